/*
 * Acts for RewardsDialog by type: type 0 disables background touches and runs slideTransition on
 * the dialog and background, keeping both in their parent and ending with DuelAction(10); other
 * types return views found by id.
 */
package app.ui2

import android.widget.ImageView
import app.actions.DuelAction
import app.ui3.setTouchEnabled
import app.ui3.slideTransition
import com.jaldavan.madfut.R

class DialogToggleAction(private val owner: RewardsDialog, private val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> {
                owner.backgroundView.setTouchEnabled(false)
                owner.slideTransition(
                    owner.dialog, owner.backgroundView,
                    removeFromParent = false,
                    completion = DuelAction(10),
                )
            }

            1 -> return owner.findViewById<ImageView>(R.id.catSwapImageView)
            else -> return owner.findViewById<ImageView>(R.id.scrollView)
        }
        return Unit
    }
}
