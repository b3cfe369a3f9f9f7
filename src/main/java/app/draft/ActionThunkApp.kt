package app.draft

import app.actions.ScreenFactory
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.ui2.MyClubSeriesAdapter
import app.ui2.SbcGroupAdapter
import app.ui5.OkioUtil
import app.ui2.PurchasableAdapter
import app.ui3.PackCardLayout
import app.ui3.MatchStatusBar
import app.ui4.RewardsDialogView2
import com.jaldavan.madfut.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/**
 * Deferred action. Only the kinds app code constructs are here (5, 11, 12, 15, 18, 28); the others
 * stay in ActionThunkInternals, which the build leaves out. Kind 28 is written as the else branch,
 * so any other value runs it too.
 */
class ActionThunk(val target: Any, val index: Int) : Function0<Any?> {
    /**
     * The cast of target is unchecked, so every index must be paired with its matching target
     * type; any other pairing throws ClassCastException. Results are a view, a list of views,
     * null, or Unit for action cases, so callers must know which index they passed.
     */
    override fun invoke(): Any? {
        return when (index) {
            5 -> {
                val holder = target as MyClubSeriesAdapter.MyClubSeriesViewHolder

                val series = holder.series

                // Stored before the branch, so the series is set whether the squad screen opens
                // now or the fallback path runs.
                AppState.puzzleModel = series

                // The squad fragment opens only once loading is done; otherwise the fallback path
                // runs with the same series already stored.
                if (OkioUtil.isLoaded) {
                    FragmentNavigator.showFragment(4, "FatalMyClubSquad")
                } else {
                    ClickerGuard.showBlackScreen(null) { ScreenFactory(8)() }
                }
                Unit
            }
            11 -> (target as SbcGroupAdapter.SbcGroupHolder).view.findViewById<ImageView>(R.id.ivStarIcon)
            12 -> (target as PurchasableAdapter.PurchasableHolder).rootView.findViewById<TextView>(R.id.holeRubAmount)
            15 -> (target as PackCardLayout).findViewById<ImageView>(R.id.revealCardImage)
            18 -> (target as MatchStatusBar).findViewById<View>(R.id.uploadIconMatchStatusBar)
            else /* 28 */ -> (target as RewardsDialogView2).findViewById<TextView>(R.id.chatTextText)
        }
    }
}
