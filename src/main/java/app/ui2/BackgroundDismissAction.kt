/*
 * Dismiss callback for RewardDialogView, switched by mode: modes 0 and 1 return views for lazy
 * lookups, and any other mode disables the backdrop and slides the dialog out.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import app.actions.DuelAction
import app.ui3.ViewExtensions
import app.ui3.slideTransition
import com.jaldavan.madfut.R

// Modes 0 and 1 look up views; any other mode closes the dialog.
class BackgroundDismissAction(
        val owner: RewardDialogView, val mode: Int)
    : Function0<Any?> {

    override fun invoke(): Any? {

        return when (mode) {

            0 -> owner.findViewById<View>(R.id.middlegroundContainer)

            1 -> owner.findViewById<ImageView>(R.id.rewardImg)

            else -> {

                // Backdrop touches are cut before the slide starts, so taps during the transition
                // do not reach it.
                ViewExtensions.setTouchEnabled(owner.backdrop, false)
                owner.slideTransition(owner.dialog, owner.backdrop, null, 0L, false, null, DuelAction(14))
                Unit
            }
        }
    }
}
