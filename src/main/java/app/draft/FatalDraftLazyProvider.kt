/*
 * Supplies views of a DraftSummaryFragment for the fatal draft area and runs its fatal draft
 * actions, chosen by the kind number fixed at construction. Kind 2 is the tap action: it animates
 * both mode buttons, then shows a season finished alert, starts the fatal draft game mode, or
 * opens the FatalDraft screen by name. Kind 7 is the fade-end step DraftButtonsLazyProvider
 * attaches to fatalButton.
 */
package app.draft

import android.widget.ProgressBar
import android.widget.TextView

import com.jaldavan.madfut.R

import app.market.ClickerGuard
import app.market.FragmentNavigator

import common.showAlert

import app.state.AppState
import app.state.GameMode

import app.backup.MenuCallback

import app.draft.AppServices

import timing.formatCountdown

import ui.fadeAlpha
import ui.fadeScaleImage
import ui.pulseView
import ui.setTouchEnabled

import kotlin.Unit

class FatalDraftLazyProvider(val target: DraftSummaryFragment, val kind: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> target.rootView.findViewById<ProgressBar>(R.id.fatalProgress)
            1 -> target.rootView.findViewById<TextView>(R.id.draftPoints)
            2 -> {
                val adsHelper = AppServices.getAdsHelper()
                // When the ads helper reports 7 as locked, the tap does nothing at all.
                if (!adsHelper.isLocked(7)) {
                    target.galdeRexButton.fadeScaleImage()
                    target.fatalButton.fadeScaleImage()

                    if (ClickerGuard.isPackageListed("FatalDraft")) {
                        // A finished season blocks the mode, and the alert offers a friendly match
                        // through MenuCallback(3) instead.
                        if (AppServices.getFatalDraftHelper().season.isFinished()) {
                            // The countdown is endsAt minus elapsed seconds, so endsAt 5000 at
                            // 4400 elapsed formats 600 seconds.
                            AppServices.getSquadHelper().showAlert("SEASON FINISHED", "New season will start in ${(AppServices.getFatalDraftHelper().season.endsAt - AppState.getElapsedSeconds()).formatCountdown()}. In the meantime, you can play a Friendly Match.", "Friendly Match", 2, onConfirm = MenuCallback(3))
                        } else {
                            AppServices.getPlayerHelper().startMode(GameMode.fatalDraft)
                        }
                    } else {
                        FragmentNavigator.showFragment(6, "FatalDraft")
                    }
                }
                Unit
            }
            3 -> target.rootView.findViewById<TextView>(R.id.seasonTitle)
            4 -> target.rootView.findViewById<TextView>(R.id.topText)
            5 -> target.rootView.findViewById<TextView>(R.id.worldDraftsText)
            6 -> {
                target.percent.fadeAlpha(500)
                target.percentWord.fadeAlpha(500)
                Unit
            }
            7 -> {
                target.fatalButton.setTouchEnabled(true)
                target.fatalButton.pulseView(1.03f, 1000L)
                Unit
            }
            else -> target.rootView.findViewById<TextView>(R.id.point)
        }
    }
}
