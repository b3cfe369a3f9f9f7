/*
 * Dispatches on caseIndex with no owner object, using app-wide services. Case 0 enters the
 * ZenneTec online mode, and case 1 flashes the points label's color. Case 2 resets the
 * packs-since-bonus counter and opens the pack opener. Cases 3 and 4 return values: the cached
 * players grouped by key and a new FormationAdapter. Every other index opens the squad builder.
 */
package app.zennetec

import app.draft.AppServices
import app.adapters.FormationAdapter
import app.core.ActionSource
import app.core.AnalyticsLogger
import app.state.AppState
import app.state.GameMode
import app.model.LoadingType
import app.model.StorageKey
import app.squad.PlayerCache
import app.ui.views.MessageDialog
import app.ui3.PrefsStore
import app.ui3.TextViewUtils
import app.util.RandomUtils
import com.jaldavan.madfut.realm.Player

class ZenneTecStartAction(val caseIndex: Int) : Function0<Any?> {

    /**
     * The source is dropped, and only caseIndex is kept.
     */
    constructor(source: ActionSource?, caseIndex: Int) : this(caseIndex)

    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                // There are three outcomes: the no-internet dialog when flagW is false, direct
                // navigation when signed in, and otherwise setup followed by the loading view.
                if (!AppState.flagW) {
                    MessageDialog.show(
                        AppServices.messageDialog,
                        "NO INTERNET",
                        "Please check your internet connection.",
                        "OK",
                        1, null, null, null, 0, null, 2032
                    )
                } else if (AppServices.onlineMenu.isSignedIn()) {
                    AppServices.loadingView.setLoadingType(LoadingType.zenneTec)
                    AppServices.onlineMenu.navigate(GameMode.zenneTec)
                } else {
                    // The mode and flags are set before the loading view is shown, so code reached
                    // through it sees them.
                    AppState.mode = GameMode.zenneTec
                    AppState.flagS = false
                    // ZenneTecCallback case 8 reads flagT to decide whether to start the timer and
                    // ring countdown.
                    AppState.flagT = true
                    AppServices.loadingView.show(LoadingType.zenneTec)
                    AnalyticsLogger.logEvent("pack_duos_selected_online")
                }
                return Unit
            }
            1 -> {
                TextViewUtils.flashColor(
                    AppServices.ltmMenu.ltmPointsLabel,
                    RandomUtils.getColor(2131034274),
                    300, 1000, null, 8
                )
                return Unit
            }
            2 -> {
                // The counter is reset to 0 before navigating.
                PrefsStore.put(0, StorageKey.numPacksSinceCompletedBonus)
                AppServices.packsMenu.navigate(GameMode.packOpener)
                return Unit
            }
            3 -> {
                // cached players grouped by their key, in list order
                return PlayerCache.players.groupBy { (it as Player).groupKey() }
            }
            4 -> return FormationAdapter(null)
            else -> {
                // Every caseIndex other than 0 to 4, negatives included, lands here.
                AppServices.squadMenu.navigate(GameMode.squadBuilder)
                return Unit
            }
        }
    }
}
