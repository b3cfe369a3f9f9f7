/*
 * Tag-dispatched callback for the player chemistry dialog: tag 0 returns the avatar1 image view,
 * and any other tag re-enables touch on background and dialog.
 */
package app.ui2

import android.widget.ImageView
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R

class ConfirmViewsLambda(val owner: PlayerChemistryDialog, val tag: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (tag) {
            0 -> owner.findViewById<ImageView>(R.id.avatar1)
            else -> {
                owner.background.setTouchEnabled(true)
                owner.dialog.setTouchEnabled(true)
                Unit
            }
        }
}
