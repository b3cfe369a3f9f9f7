/*
 * Maps an integer key to one deferred view lookup. Invoking the callback casts the stored owner to
 * the type that key expects and returns the matching child view. Any other key yields Unit.
 */
package app.ui4

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.backup.BackupConfirmFragment
import app.cards2.LtmPointsHolder
import app.core.puzzles.PuzzlesMenuFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.draft.AppServices
import app.draft2.DraftFragment
import app.draft2.DraftMenuFragment
import app.draft2.LeagueTableFragment
import app.draft2.SimulationFragment
import app.draft3.GaldeRexFragment
import app.draft3.GaldeRexSquadsFragment
import app.zalbedor.ZalbeDorFragment
import app.match.MatchEvent
import app.evolutions.EvolutionsFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.TeldeRixFragment
import app.telderix.TeldeRixSquadFragment
import app.fragments.CollectionsPlayersFragment
import app.fragments.MyCardsFragment
import app.fragments.PlayerPickFragment
import app.jalveto.JalveToFragment
import app.market.FragmentNavigator
import app.models.OpponentRecord
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecRanksFragment
import app.screens.LazyLookup
import app.state.AppState
import app.state.InviteType
import app.state.ScreenMetrics
import app.model.Location
import app.trading.TradingFragment
import app.trading.TradingFriendsFragment
import app.ui.filters.ColorFilterFragment
import app.ui3.DeferredViewAction
import app.ui5.ResourceUtils
import app.ui5.animateIntValue
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.setGone
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.translateX
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardWithPosition

/** Shared callback whose behaviour is selected by [key]; [context] is the owner it acts on. */
class ViewLookupFunction(val context: Any, val key: Int) : () -> Any? {
    /**
     * Key 2 reads the overlay's subtitle text view and key 22 reads the fragment's base progress
     * bar. Each cast assumes the caller paired the key with the matching owner type, so a
     * mismatched pair throws ClassCastException.
     */
    override fun invoke(): Any? {
        when (key) {
            2 -> return (context as ConnectingOverlay).findViewById<TextView>(R.id.subtitleText)
            // requireView throws IllegalStateException when the fragment has no view, before its
            // layout is created or after it is destroyed. So this lookup only works while the
            // fragment's layout exists.
            22 -> return (context as ColorFilterFragment).requireView().findViewById<ProgressBar>(
                R.id.baseView
            )

        }
        // Every key without a branch ends here and returns Unit, not null or a view, so only keys
        // 2 and 22 give a view back.
        return Unit
    }
}
