/*
 * Groups GameModeSelectorView actions for the offline path, chosen by caseIndex. Case 0 hides the
 * buttons, copies the selector's mode into AppState and marks offline as selected. It then
 * prepares the helper according to the mode and logs the choice. Cases 1 to 3 dismiss the selector
 * or hide one control, and other indexes return the offline button.
 */
package app.ui2

import android.widget.ImageView
import app.draft.AppServices
import app.autoclick.logAnalyticsEvent
import app.state.AppState
import app.state.GameMode
import app.ui3.setHidden
import app.ui3.setInvisible
import com.jaldavan.madfut.R

class OfflineSelectAction(private val owner: GameModeSelectorView, private val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
            owner.hideButtons()
            AppState.mode = owner.mode
            AppState.onlineSelected = false
            AppState.offlineSelected = true
            val x = owner.mode
            // Only fatalDraft saves squads, records the return screen and sets selectorDismissed.
            // fatalMyClub and melreNex only prepare, then hide through OfflineModeAction case 1.
            // Any other mode skips preparation but is still logged.
            if (x == GameMode.fatalDraft) {
                AppServices.tradingHelper.returnScreen = if (AppState.lastValue == "DraftSummary") "Draft" else AppState.lastValue
                AppServices.savedSquadsHelper.save()
                AppServices.fatalHelper.prepare { AppState.selectorDismissed = true; owner.setHidden(true) }
            }
            else if (x == GameMode.fatalMyClub || x == GameMode.melreNex) AppServices.fatalHelper.prepare { OfflineModeAction(owner, 1).invoke() }

            val aMode = AppState.mode.toString().lowercase()
            logAnalyticsEvent("${aMode}_selected_offline")
            Unit
        }
        1 -> {
            // Dismissal is flagged before hiding, so the flag is set even if the hide triggers
            // other work.
            AppState.selectorDismissed = true
            owner.setHidden(true)
            Unit
        }
        2 -> {
            owner.offlineButton.setInvisible(true)
            Unit
        }
        3 -> {
            owner.onlineButton.setInvisible(true)
            Unit
        }
        else -> owner.findViewById<ImageView>(R.id.offline_button)
    }
}
