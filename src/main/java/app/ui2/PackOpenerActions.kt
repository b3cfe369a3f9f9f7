/*
 * Maps an index to a view lookup or an action on the pack duos rewards screen; lookups return the
 * view and actions return Unit. Index 5 and the offline branch of index 4 do not act at once. They
 * pass another index, wrapped as a callable, to ClickerGuard.showOverlay, which runs it.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import app.draft.AppServices
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.model.RoomType
import app.ui3.fade
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R

// Looks up a view or runs an action of the pack duos screen, chosen by index.
class PackOpenerActions(private val view: ZenneTecRewardsView, private val actionIndex: Int) : () -> Any? {

    override fun invoke(): Any? = with(view) {
        when(actionIndex) {
        0 -> findViewById<View>(R.id.background)
        1 -> findViewById<ImageView>(R.id.continueButton)
        2 -> findViewById<ImageView>(R.id.myProfileButton)
        3 -> findViewById<ImageView>(R.id.pendingOfferButton)
        4 -> {
            // The online path picks the zenneTec room; the offline path runs
            // ZenneTecExplosionAction index 7 behind the overlay.
            if (AppState.onlineAvailable) { AppState.offlineSelected = false; AppState.onlineAvailable = true; AppServices.playerStatsHelper.selectRoomType(RoomType.zenneTec); FragmentNavigator.logAnalyticsEvent("pack_duos_selected_online") } else {
                ClickerGuard.showOverlay(ZenneTecExplosionAction(this, 7))
            }
            Unit
        }
        // Queues index 7 of this class behind the overlay, which hides the dialog, reloads the
        // player list and restarts the pack duos fragment helper.
        5 -> { ClickerGuard.showOverlay(PackOpenerActions(this, 7)); Unit }
        6 -> findViewById<ImageView>(R.id.leagueRanksButton)
        7 -> { hideDialog(); AppServices.playerListHelper.reload(); AppServices.zenneTecFragmentHelper.restart(); Unit }
        // Both buttons fade over 300 ms and end hidden.
        8 -> { playAgainButton.fade(300, hide = true); exitButton.fade(300, hide = true); Unit }
        9 -> { noThanksButton.setTouchEnabled(true); Unit }
        else -> findViewById<ImageView>(R.id.xButton)
        }
    }
}
