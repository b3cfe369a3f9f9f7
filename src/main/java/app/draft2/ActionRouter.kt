/*
 * Maps an integer selector to one small job on a screen object. invoke casts target to the type
 * that selector expects, then either looks up a view or a list of views by resource id and returns
 * it, or runs an action and returns Unit. A selector paired with a target of another type fails at
 * the cast with ClassCastException. The file-level suppression lets the code reach internal
 * declarations of Realm's interop module, which the fallback branch uses.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.draft2

import app.ui2.SquadTutorialView
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ads.RewardedAds
import app.storage.Analytics
import app.core.players.PlayerUtils
import app.draft.AppServices
import app.draft3.GaldeRexFragment
import app.draft3.GaldeRexSquadsFragment
import app.draft3.DraftCupsFragment
import app.draft4.DraftLeague
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubFragmentHost
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixFragment
import app.telderix.TeldeRixLtmMenuFragment
import app.zennetec.ZenneTecSquadFragment
import app.cards2.DraftPuzzlesFragment
import app.realmquery.QueryResults
import app.squads.SavedSquad
import app.state.AdPlacement
import app.state.AppState
import app.trading.TradingFragment
import app.trading.TradingMenuFragment
import view.traversal.ViewChildrenSequence
import app.ui.filters.PositionsFilterFragment
import app.ui.predicates.ChildViewPredicate
import app.ui5.setDimmed
import app.ui5.setLocked
import app.ui3.stopPulse
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.realm.Player
import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.RealmResultsT
import io.realm.kotlin.internal.interop.realmcJNI

/**
 * Lazily resolves views and runs small screen actions; [selector] picks the case and
 * [target] is the object it works on.
 */
class ActionRouterInternals(@JvmField val target: Any, @JvmField val selector: Int) : () -> Any? {
    /**
     * Nothing is cached: each call repeats the cast and the lookup, so a view is found again every
     * time.
     */
    override fun invoke(): Any? =
        when (selector) {
            0 -> {
                val fragment = target as DraftLeaguesFragment
                // The list keeps a fixed order of title, content, then list container, so callers
                // that read it by position depend on that order.
                listOf<View>(fragment.titleView, fragment.contentView, fragment.listContainer)
            }
            1 -> (target as DraftTeamHolder).root.findViewById<TextView>(2131297694)
            2 -> (target as DraftSummaryFragment).fragmentView.findViewById<View>(2131297781)
            3 -> (target as GaldeRexFragmentHolder).root.findViewById<View>(2131298910)
            4 -> (target as GaldeRexFragment).rootView.findViewById<View>(2131299128)
            7 -> (target as DraftPuzzlesFragment).rootView.findViewById<View>(2131296407)
            8 -> {
                (target as FatalMatchFragment).finishMatch()
                Unit
            }
            9 -> (target as FatalMenuFragment).root.findViewById<ImageView>(2131298683)
            10 -> {
                val fragment = target as FatalMyClubSquadFragment
                // Converts the fragment's card positions to players and passes them, with the
                // fragment's formation name, to the shared player picker.
                val picker = AppServices.playerPicker()
                val players = PlayerUtils.cardPositionsToPlayers(fragment.cards)
                val formation = fragment.formationName
                SquadTutorialView.defaultIndex
                picker.showFormation(players, formation, null)
                Unit
            }
            12 -> (target as FatalMyClubFragmentHost).root.findViewById<View>(2131297870)
            13 -> (target as TeldeRixFragment).root.findViewById<LottieAnimationView>(2131297004)
            14 -> {
                val fragment = target as TeldeRixLtmMenuFragment
                // If no rewarded ad is ready, a banner with the unavailable message shows for 2000
                // ms and the button is left as it was; otherwise the button is locked and its
                // pulse stopped before the ad for the ltmMenuFreePoints placement is requested.
                if (!AppServices.ads().isRewardedReady()) {
                    val banner = AppServices.messageBanner()
                    AppServices.ads()
                    banner.show(RewardedAds.unavailableMessage(), 2000L)
                } else {
                    setLocked(fragment.rewardedButton, true)
                    stopPulse(fragment.rewardedButton)
                    AppServices.ads().showRewarded(AdPlacement.ltmMenuFreePoints)
                }
                Unit
            }
            16 -> {
                val fragment = target as ZenneTecSquadFragment
                ZenneTecSquadFragment.screenParams
                fragment.rootView.findViewById<View>(2131296853)
            }
            17 -> (target as TradingFragment).rootView.findViewById<View>(2131298415)
            18 -> {
                target as TradingMenuFragment
                AppServices.friends().refresh()
                Unit
            }
            else -> {
                val query = (target as QueryResults).queryPointer
                val pointer = query.ptr
                io.realm.kotlin.internal.interop.D_2.a
                // Runs the query behind the native pointer through the Realm C API and wraps the
                // returned raw handle as a results pointer, which this branch returns.
                val resultsPointer = realmcJNI.realm_query_find_all(pointer)
                LongPointerWrapper<RealmResultsT>(resultsPointer)
            }
        }
}
