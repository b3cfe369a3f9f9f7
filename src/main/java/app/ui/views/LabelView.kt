/*
 * Inflates R.layout.label_view into itself when constructed; label is looked up lazily, so the
 * lookup only happens after inflation has run.
 */
package app.ui.views

import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class LabelView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val label: TextView by lazy { findViewById(R.id.label) }

    init {
        LayoutInflater.from(activity).inflate(R.layout.label_view, this)
    }
}
