/*
 * Works as a lookup table keyed by cover. invoke casts target to the type that case expects and
 * returns a view, a list of views, Unit after an action, or a session value. Most views come from
 * fixed resource ids, but cases 9, 16 and 21 build names at runtime and resolve each one through
 * viewIdOf. A cover paired with the wrong target type fails at the cast with ClassCastException,
 * and because nothing is cached, each call repeats the lookups.
 */
package app.draft2

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.builder.SquadBuilderHost
import app.callbacks.SbcGroupsFragment
import app.draft.AppServices
import app.draft3.GaldeRexFragment
import app.draft3.GaldeRexSquadsFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMyClubFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixFragment
import app.telderix.TeldeRixLtmMenuFragment
import app.telderix.TeldeRixSquadFragment
import app.telderix.PlayerPickFragment
import app.objectives.ObjectivesFragment
import app.zennetec.ZenneTecSquadFragment
import app.picks.PickHost
import app.cards2.DraftPuzzlesFragment
import app.puzzles.KnockoutHost
import app.rewards.RewardHost
import app.state.AppState
import app.toolbar.ToolbarHost
import app.trading.TradingFriendsFragment
import app.ui.filters.PositionsFilterFragment
import app.ui4.UiAction
import app.ui5.fadeAlpha
import app.ui5.fadeOut
import app.ui5.viewIdOf
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.RewardCover

/**
 * Lazily resolves views and runs small screen actions; [cover] picks the case and
 * [target] is the object it works on.
 */
class ViewResolverInternals(@JvmField val target: Any, @JvmField val cover: Int) : () -> Any? {
    override fun invoke(): Any? =
        when (cover) {
            0 -> (target as DraftLeaguesFragment).listContainer.findViewById<RecyclerView>(2131296393)
            1 -> (target as DraftOverviewFragment).root.findViewById<View>(2131298168)
            2 -> (target as DraftListFragment).root.findViewById<RecyclerView>(2131298423)
            3 -> (target as DraftTeamHolder).root.findViewById<ImageView>(2131297134)
            4 -> {
                val fragment = target as DraftSummaryFragment
                // The icons come back in the same order as the three ids listed.
                listOf(2131298540, 2131298541, 2131298542).map {
                    fragment.iconRow.findViewById<ImageView>(it)
                }
            }
            5 -> (target as GaldeRexFragmentHolder).root.findViewById<View>(2131296485)
            6 -> (target as GaldeRexFragment).rootView.findViewById<ViewPager>(2131299028)
            7 -> (target as GaldeRexSquadsFragment).rootView.findViewById<GradientView>(2131298943)
            8 -> (target as DraftPuzzlesFragment).rootView.findViewById<TextView>(2131296856)
            9 -> {
                val knockoutHost = target as KnockoutHost
                // Names are built from a zero-based index plus one, giving marketCover1 to
                // marketCover3, and the list keeps that order.
                Array(3) { "marketCover" + (it + 1) }.map {
                    knockoutHost.root.findViewById<RewardCover>(viewIdOf(it))
                }
            }
            10 -> (target as PickHost).root.findViewById<ImageView>(2131298311)
            11 -> (target as FatalMatchFragment).rootView.findViewById<FrameLayout>(2131297841)
            12 -> (target as FatalMyClubFragment).root.findViewById<View>(2131296408)
            13 -> {
                val melreNexFragment = target as MelreNexFragment
                // Rewards are cleared and the cards updated before the search. first throws
                // NoSuchElementException when no card has fatalCardType "f", and in that case
                // nothing is saved.
                melreNexFragment.clearRewards()
                melreNexFragment.rewardsView.reset()
                melreNexFragment.updateCards()
                val cardWithPosition = melreNexFragment.cards.first {
                    it.card.fatalCardType == "f"
                }
                // The found card is stored in the shared AppState.blinkingCard before progress is
                // saved.
                AppState.blinkingCard = cardWithPosition.card
                melreNexFragment.saveProgress()
                val overlay = AppServices.mainActivity().loadingOverlay
                // Without a loading overlay nothing fades and the follow-up UiAction with selector
                // 18 never runs; with an overlay, that action runs from the fade's callback.
                if (overlay != null) {
                    fadeAlpha(overlay, 300, 100, ending = 0.0f, updateVis = false, callback = { UiAction(melreNexFragment, 18)() })
                }
                Unit
            }
            14 -> (target as PlayerPickFragment).root.findViewById<TextView>(2131296902)
            15 -> (target as TeldeRixFragment).root.findViewById<ImageView>(2131297655)
            16 -> {
                val teldeRixLtmMenuFragment = target as TeldeRixLtmMenuFragment
                // Resolves ltmCard1 to ltmCard3, in that order.
                Array(3) { "ltmCard" + (it + 1) }.map {
                    teldeRixLtmMenuFragment.root.findViewById<CardSmall>(viewIdOf(it))
                }
            }
            17 -> {
                (target as TeldeRixSquadFragment).isRefreshing = false
                Unit
            }
            19 -> {
                (target as ToolbarHost).listener?.onClose()
                Unit
            }
            20 -> (target as ObjectivesFragment).root.findViewById<View>(2131298945)
            21 -> {
                val zenneTecSquadFragment = target as ZenneTecSquadFragment
                ZenneTecSquadFragment.screenParams
                // Eleven names, card1 to card11, are resolved in order.
                Array(11) { "card" + (it + 1) }.map {
                    zenneTecSquadFragment.rootView.findViewById<CardWithPosition>(viewIdOf(it))
                }
            }
            22 -> (target as SquadBuilderHost).view.findViewById<ProgressBar>(2131298713)
            23 -> (target as SbcGroupsFragment).rootView.findViewById<RecyclerView>(2131298423)
            24 -> (target as TradingFriendsFragment).rootView.findViewById<ViewPager>(2131299028)
            25 -> androidx.activity.h.c(target as androidx.activity.h)
            else -> {
                val controller = (target as RewardHost).controller
                // Returns null while the session delegate is not initialized, and reads the
                // session's current value only after that check passes.
                if (controller.sessionDelegate.isInitialized()) controller.session.current() else null
            }
        }
}
