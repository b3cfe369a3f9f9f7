/*
 * Runs one step on the view or dialog passed as target, chosen by the action number.
 * UiActionRunner is a callable, so a step can be stored and run later. Its invoke casts target to
 * the type that action expects. Actions 1, 5, 13 and 28 act and return Unit; 18 and 21 return the
 * target's dialogView; any other number does nothing.
 */
package app.ui4

import app.util.runDelayed
import app.ui2.PromotionsDialogView
import app.ui2.RewardPromptView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne
import com.jaldavan.madfut.customViews.CellSuperRound
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.realm.Player
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cards.CardQuery
import app.core.players.collectUniqueIds
import app.draft.AppServices
import app.backup2.AdManager
import app.fragments.CollectionsPlayersFragment
import app.state.AppState
import app.state.GameMode
import app.state.RatingStage
import app.state.RewardTrigger
import app.state.ScreenMetrics
import app.state.StorageKey
import app.state.Transition
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.animateCounter
import app.ui5.animateProgressDefault
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.overshootScale
import app.ui5.translateX

/**
 * target must be the type its action casts to; any other type makes the cast throw
 * ClassCastException.
 */
class UiActionRunner(val target: Any, val action: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (action) { 
            // Counts the right score label up from 0 to totalScoreRight, with duration 1000.
            1 -> (target as ChooseDirectionView).let { v ->
                v.scoreRight.animateCounter(0, v.totalScoreRight, duration = 1000)
                Unit
            }
            5 -> (target as GaldeRexMatchDialog).let { dialog ->
                dialog.numCorrect = 0
                AppServices.galdeRexMatchFragment.actionBackground.fadeAlpha(200)
                // Slides the dialog out by the view width; the back handler is removed and
                // PanelActionTask kind 7 runs only when this slide ends.
                dialog.translateX(0, ScreenMetrics.getViewWidth(), 200) {
                    AppServices.backButtonHandler.remove()
                    // The shot's result goes back to the match.
                    PanelActionTask(dialog, 7)()
                }
                Unit
            }
            13 -> (target as JalveToResultView).let { v ->
                if (AppServices.adsHelper.isRewardedLoaded()) {
                    val button = v.rewardedButton
                    button.clearPulse()
                    // Only the super-round reward resets the stored jalveToSuperRoundCounter to 0;
                    // the extra-points reward leaves it.
                    if (v.superRound) {
                        AppServices.adsHelper.showRewardedAd(RewardTrigger.jalveToSuperRound)
                        PreferenceStore.put(0, StorageKey.jalveToSuperRoundCounter)
                    } else {
                        AppServices.adsHelper.showRewardedAd(RewardTrigger.jalveToExtraPoints)
                    }
                } else {
                    // Without a loaded ad the button keeps its pulse and a banner shows the load
                    // error for 2000.
                    AppServices.messageBanner.show(2000L, AdManager.getAdLoadErrorMessage())
                }
                Unit
            }
            // These two return the found dialogView, null when the id is absent, so the caller can
            // act on it.
            18 -> (target as OnlineLoadingDialog).findViewById<View>(R.id.dialogView)
            21 -> (target as RatingDialogView).findViewById<View>(R.id.dialogView)
            // target is run as a plain callable and its result is dropped.
            28 -> {
                (target as () -> Any?).invoke()
                Unit
            }
            else -> Unit
        }
    }
}
