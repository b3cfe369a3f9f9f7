/*
 * Serves BonusDialog. Types 0 to 2 and any other type besides 3 return views by id. Type 3 reports
 * the bonus, along with whether a rewarded video was watched, to packTimerHelper under the trigger
 * for the dialog's mode.
 */
package app.ui2

import android.view.View
import android.widget.TextView
import app.draft.AppServices
import app.state.RewardTrigger
import app.state.GameMode
import app.ui3.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover

class ViewFinderAction(private val owner: BonusDialog, private val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (type) {
            0 -> return owner.findViewById<View>(R.id.watchRewardedCenterView)
            1 -> return owner.findViewById<View>(R.id.dialogBackgroundView)
            2 -> return owner.findViewById<RewardCover>(R.id.bonusRewardCover)
            3 -> {
                // Modes other than draftPuzzles and packOpener report nothing; for the pack
                // opener, the blocking view is hidden before its bonus is handled.
                if (owner.mode == GameMode.draftPuzzles) {
                    AppServices.packTimerHelper.handleBonus(RewardTrigger.draftPuzzlesNewPuzzle, owner.didWatchRewarded)
                } else if (owner.mode == GameMode.packOpener) {
                    AppServices.packOpenerFragmentHelper.bonusBlockingView.setInvisible(true)
                    AppServices.packTimerHelper.handleBonus(RewardTrigger.packOpenerBonus, owner.didWatchRewarded)
                }
            }

            else -> return owner.findViewById<TextView>(R.id.timeRemainingValueLabel)
        }
        return Unit
    }
}
