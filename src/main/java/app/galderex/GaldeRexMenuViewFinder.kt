/*
 * Maps each kind value to a view lookup in the draft cup fragment's root view. The exception is
 * kind 4, which disables the knockout button's touch and is passed as the chemistry check callback
 * by GaldeRexMenuElements kind 0.
 */
package app.galderex

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GaldeRexButton

/** View lookups of the draft cup screen and disabling of the knockout button. */
internal class GaldeRexMenuViewFinder(
    private val fragment: GaldeRexFragment,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> fragment.rootView.findViewById<ConstraintLayout>(R.id.knockoutPlayOverlay)
        1 -> fragment.rootView.findViewById<ImageView>(R.id.cupBgImage)
        2 -> fragment.rootView.findViewById<ImageView>(R.id.knockoutWalkover)
        3 -> fragment.rootView.findViewById<ImageView>(R.id.trophyIcon)
        4 -> {
            fragment.knockoutButton.setTouchEnabled(false)
            Unit
        }
        else -> fragment.rootView.findViewById<GaldeRexButton>(R.id.cupDisplay)
    }
}
