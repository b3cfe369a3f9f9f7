/*
 * Runs one of five steps, chosen by the kind given at construction, against the shared
 * PackOpenerFragment and app-wide AppState and AppServices. Kinds 1 to 3 return a view found in
 * the root view. The other kinds return Unit after changing state, so a caller that wants a view
 * must cast the Any? result.
 */
package app.jalmenex

import android.view.View
import android.widget.ImageView
import app.draft.AppServices
import app.challenge.Challenge
import app.state.AppState
import app.state.PackSource
import app.ui5.*
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView

// Jalmenex screen callbacks, chosen by kind: offer cleanup, lazy view lookups and re-enabling the pack controls.
class JalmenexCleanupAction(val screen: PackOpenerFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            // On a null offer the safe call skips the stop, and clearing the field is then
            // harmless.
            screen.surpriseOffer?.stopAnimation()
            screen.surpriseOffer = null
            Unit
        }
        1 -> screen.rootView.findViewById<View>(R.id.teamShirt)
        2 -> screen.rootView.findViewById<ImageView>(R.id.jalmenexBackground)
        3 -> screen.rootView.findViewById<ImageView>(R.id.coin)
        4 -> {
            AppServices.alertDialog.reset()
            // Store packs get buyPack, and every other plan type, including free, gets openPack.
            AppServices.alertDialog.setRewardType(when {
                AppState.planType == PackSource.store -> LevelBarView.RewardType.buyPack
                else -> LevelBarView.RewardType.openPack
            })
            // Challenge progress counts only for a free plan whose model id is "free".
            if (AppState.planType == PackSource.free && AppState.dotdModel.id == "free")
                AppServices.challengeHelper.recordProgress(Challenge.Category.pack)
            // The action buttons, small cards and both rewarded buttons all become interactive
            // again.
            PackOpenerAnimations.updateActionButtons(screen, true)
            screen.smallCards.forEach { it.setInteractive(true) }
            screen.rewardedButtonSuperRound.setInteractive(true)
            screen.rewardedButtonPack.setInteractive(true)
            Unit
        }
        else -> {
            screen.jalmenexGeoCutoutBackground.fadeAlphaImmediate(AppUtils.framesToMillis(25), AppUtils.framesToMillis(35))
            Unit
        }
    }
}
