/*
 * Groups five GameModeSelectorView actions chosen by caseIndex. Case 2 starts the fatalDraft
 * simulation. It records the screen to return to, saves squads and sets the mode. Behind an
 * overlay, it then prepares the helper and hides the selector only when preparation calls back.
 */
package app.ui2

import android.widget.ImageView
import app.draft.AppServices
import app.market.ClickerGuard
import app.autoclick.logAnalyticsEvent
import app.state.AppState
import app.state.GameMode
import app.ui3.setHidden
import app.ui3.setInvisible
import com.jaldavan.madfut.R

class OfflineModeAction(private val owner: GameModeSelectorView, private val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
            owner.showButtons()
            Unit
        }
        1 -> {
            owner.setHidden(true)
            Unit
        }
        2 -> {
            // DraftSummary maps back to Draft; any other last screen value is kept as the return
            // screen.
            AppServices.tradingHelper.returnScreen = if (AppState.lastValue == "DraftSummary") "Draft" else AppState.lastValue
            AppServices.savedSquadsHelper.save()
            AppState.mode = GameMode.fatalDraft
            ClickerGuard.showOverlay { AppServices.fatalHelper.prepare { owner.setHidden(true) } }

            // The analytics event name is built from the mode just set, so it always reflects
            // fatalDraft here.
            val aMode = AppState.mode.toString().lowercase()
            logAnalyticsEvent("${aMode}_selected_sim")
            Unit
        }
        3 -> {
            owner.offlineButton.setInvisible(true)
            Unit
        }
        else -> owner.findViewById<ImageView>(R.id.sim_mode_button)
    }
}
