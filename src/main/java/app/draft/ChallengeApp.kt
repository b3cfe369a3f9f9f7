package app.draft

import android.view.View
import app.state.GameMode
import app.state.RewardTrigger
import app.ui4.BonusDialogView
import app.ui5.setInvisible

/**
 * View lookups and actions on [receiver]. Only the kinds app code constructs are here (28); the
 * others stay in ChallengeInternals, which the build leaves out. Kind 28 is written as the else
 * branch, so any other value runs it too.
 */
class Challenge(val receiver: Any?, val arity: Int) : Function0<Any?> {
    /**
     * Each arity expects its own receiver type, and a mismatch throws ClassCastException. Lookups
     * return the view, and actions return Unit.
     */
    override fun invoke(): Any? {
        when (this.arity) {
            else /* 28 */ -> return (this.receiver as BonusDialogView).let { view ->
                when (view.mode) {
                    GameMode.draftPuzzles -> {
                        AppServices.adTransitionView.showLoading(RewardTrigger.draftPuzzlesNewPuzzle, view.didWatchRewarded)
                    }
                    GameMode.packOpener -> {
                        // The blocking view is hidden before the bonus reward is triggered.
                        AppServices.getPackOpenerFragment().bonusBlockingView.setInvisible(true)
                        AppServices.adTransitionView.showLoading(RewardTrigger.packOpenerBonus, view.didWatchRewarded)
                    }
                    else -> {}
                }
                Unit
            }
        }
    }
}
