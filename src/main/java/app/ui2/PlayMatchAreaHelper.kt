/*
 * Runs one step for an UpgradeDialogView: steps 0, 1 and 3 return a child view by id, step 2 hides
 * the play-match area, and any other step slides that area off the bottom.
 */
package app.ui2

import android.widget.ImageView
import android.widget.TextView
import app.ui3.setInvisible
import app.ui3.translateY
import com.jaldavan.madfut.R

class PlayMatchAreaHelper(val owner: UpgradeDialogView, val step: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (step) {
            0 -> {
                return owner.findViewById<TextView>(R.id.upgradeText)
            }
            1 -> {
                return owner.findViewById<ImageView>(R.id.cardboardBack)
            }
            2 -> {
                owner.playMatchArea.setInvisible(true)
            }
            3 -> {
                return owner.findViewById<ImageView>(R.id.inGameUpgradeArea)
            }
            else -> {
                // Moves the area from bottom-aligned to just below the view, for example from 700
                // to 1000 for a 1000 px view with a 300 px area, and then runs UpgradeDialogAction
                // step 1.
                owner.playMatchArea.translateY((owner.height - owner.playMatchArea.height).toFloat(), owner.height.toFloat(), 200,
                    onEnd = UpgradeDialogAction(owner, 1)
                )
            }
        }
        return Unit
    }
}
