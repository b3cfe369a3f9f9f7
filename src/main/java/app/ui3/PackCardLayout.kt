/*
 * A ConstraintLayout that inflates pack_card into itself when it is constructed and exposes four
 * image views from that layout. Each view is resolved lazily on first access through a helper
 * object built with this layout and a number, then cast to ImageView.
 */
package app.ui3

import android.view.LayoutInflater
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.ActionThunk
import app.draft.ViewLookup2
import app.ui2.ViewBinder
import app.ui2.ViewSupplier
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class PackCardLayout(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val backgroundView: ImageView by lazy { ViewSupplier(this, 12).invoke() as ImageView }
    val card: ImageView by lazy { ViewBinder(this, 12).invoke() as ImageView }
    val percent: ImageView by lazy { ViewLookup2(this, 14).invoke() as ImageView }
    val overlayView: ImageView by lazy { ActionThunk(this, 15).invoke() as ImageView }

    init {
        val themedContext = activity
        LayoutInflater.from(themedContext).inflate(R.layout.pack_card, this)
    }
}
