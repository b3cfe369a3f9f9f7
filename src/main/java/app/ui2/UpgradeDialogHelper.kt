package app.ui2

import android.widget.ImageView
import app.draft.AppServices
import app.state.GameMode
import app.resources.resolveColor
import app.ui3.animateTextColor
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

/**
 * Steps 0 and 1 return a looked-up view. The other steps act on the dialog and return Unit.
 */
class UpgradeDialogHelper(val owner: UpgradeDialogView, val step: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (step) {
            0 -> {
                return owner.findViewById<CardSmall>(R.id.player)
            }
            1 -> {
                return owner.findViewById<ImageView>(R.id.playMatch)
            }
            2 -> {
                owner.upgradeButtonLabel.animateTextColor(resolveColor(R.color.gray), 300, 500)
            }
            3 -> {
                owner.show()
            }
            else -> {
                // The dialog is shown before the melreNex game mode starts, which is the same call
                // step 3 makes on its own.
                owner.show()
                AppServices.playerHelper.startGameMode(GameMode.melreNex)
            }
        }
        return Unit
    }
}
