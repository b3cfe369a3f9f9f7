/*
 * Kind 0 removes the one-on-one view from its parent. It then routes the match fragment to the
 * left or right defense according to the stored one-on-one result. Kind 1 returns the left value
 * text, and other kinds return the right player image.
 */
package app.ui2

import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.galderex.DraftEventRouter
import app.ui3.detachFromParent
import com.jaldavan.madfut.R

class PlayerActionFunction(private val owner: GaldeRexOneOnOneView, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? { return when (kind) {
                0 -> {
                    owner.detachFromParent()
                    // Reads the flag set by OneOnOneResultFunction kind 0; both branches pass
                    // playerLeft.
                    if (owner.event.oneOnOneResult!!.active) {
                        DraftEventRouter.showLeftDefense(AppServices.getGaldeRexMatchFragment(), owner.playerLeft)
                    } else {
                        DraftEventRouter.showRightDefense(AppServices.getGaldeRexMatchFragment(), owner.playerLeft)
                    }
                }
                1 -> {
                    owner.findViewById<TextView>(R.id.cut_left_value)
                }
                else -> {
                    owner.findViewById<ImageView>(R.id.cut_right_player)
                }
            } }
}
