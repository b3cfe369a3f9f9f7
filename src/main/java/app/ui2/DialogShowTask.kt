/*
 * Acts as a function object whose type picks one of two actions for its RewardDialog. Type 0
 * returns the reward image view. Any other type slides the dialog in and fades it, then loads the
 * reward images.
 */
package app.ui2

import android.widget.ImageView
import app.ui3.fadeAlphaTo
import app.ui3.setTouchEnabled
import app.ui3.slideTransition
import com.jaldavan.madfut.R

class DialogShowTask(private val owner: RewardDialog, val type: Int) : () -> Any? {

    override fun invoke(): Any? {
        return when (type) {
            0 -> owner.findViewById<ImageView>(R.id.rewardImage)
            else -> {
                with (owner) {
                    // Background touches are turned off before the transition starts, and nothing
                    // in this task turns them back on.
                    background.setTouchEnabled(false)
                    slideTransition(dialog, background)
                    // loadRewardImages runs only when the fade reports done, so the images load
                    // after the dialog is visible.
                    dialog.fadeAlphaTo(200, done = ::loadRewardImages) }
                Unit }
        }
    }
}
