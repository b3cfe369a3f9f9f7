package app.ui3

import android.widget.TextView
import app.draft.AppServices
import app.ui5.ResourceUtils
import app.ui5.setInvisible
import com.jaldavan.madfut.customViews.FatalPickScreen

class PickScreenRightFunction0(val screen: FatalPickScreen, val kind: Int) : () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> { // boost labels on the right
                val labelIds = Array(3) { "boostLabelRight" + (it + 1) }
                return labelIds.map { id -> screen.findViewById<TextView>(ResourceUtils.getViewId(id)) }
            }
            else -> {
                // The point is scored first, so scoreDiff includes this round. For example, a diff
                // of 3 with 2 picks left shows the button.
                AppServices.zalbeDorHelper.topBar.scorePoint(screen.winnerSide)

                // hidden after ten rounds or while the score difference does not exceed the picks left
                val hideJumpButton = AppServices.zalbeDorHelper.mistakeCount >= 10 ||
                        AppServices.zalbeDorHelper.topBar.scoreDiff <= screen.picksLeft

                AppServices.zalbeDorHelper.jumpToResultButton.setInvisible(hideJumpButton)
                return Unit
            }
        }
    }
}
