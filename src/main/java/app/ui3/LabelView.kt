/*
 * Container view that inflates the label layout into itself and exposes its text view, looked up
 * on first access.
 */
package app.ui3

import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class LabelView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val label: TextView by lazy { findViewById(R.id.label) }

    init {
        LayoutInflater.from(activity).inflate(R.layout.view_label, this)
    }
}
