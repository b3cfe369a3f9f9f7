/*
 * Wraps a target object and an integer type as a no-argument function whose call takes the result
 * of Entry() on the target, cast to RealmStore, whatever the type is.
 */
package app.draft2

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.backup2.AdManager
import app.callbacks.SbcFragment
import app.callbacks.SbcMenuFragment
import app.core.players.cardPositionsToPlayers
import app.core.realm.RealmStore
import app.core.squadbuilder.SquadBuilderFragment
import app.draft.AppServices
import app.draft3.DraftCupsFragment
import app.zalbedor.ZalbeDorFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.zalbedor.ZalbeDorRanksFragment
import app.evolutions.EvolutionsFragment
import app.evolutions.EvosMenuFragment
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.TeldeRixFragment
import app.telderix.PlayerPickFragment
import app.jalveto.JalveToFragment2
import app.zennetec.ZenneTecFragment
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecSquadFragment
import app.state.AppState
import app.trading.TradingFragment
import app.ui.filters.LeagueFilterFragment
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.setInteractive
import app.ui5.slideIn
import com.jaldavan.madfut.customViews.CardWithPosition

// Shared supplier for lazy view lookups and deferred actions; [type] selects what runs on [target].
class ViewSupplierInternals(@JvmField val target: Any, @JvmField val type: Int) : () -> Any? {
    override fun invoke(): Any? {
        // The when has only an else branch, so every type value, including ones no other code
        // uses, takes the same path.
        when (type) {
            else -> {
                // The target must be a RealmStore. Any other object makes the cast throw
                // ClassCastException, and the call then yields no result.
                return (target as RealmStore).Entry()
            }
        }
        return Unit
    }
}
