/*
 * Picks one fixed UI lookup or action against a target object by an integer selector, and
 * implements () -> Any? so it can be passed wherever a no-argument function is expected. invoke
 * casts target to the type that selector expects. It then finds a single view by id, resolves an
 * ordered list of views by resource name, returns an iterator, or runs a short UI step and yields
 * Unit. Each selector must be paired with a target of the matching type, because a mismatch throws
 * ClassCastException only when invoke runs, not at construction.
 */
package app.fragments

import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import app.backup.BackupConfirmFragment
import app.backup2.SocialLinkOpener
import app.core.players.cardPositionsToPlayers
import app.core.puzzles.PuzzlesMenuFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.draft.AppServices
import app.draft2.DraftFragment
import app.draft2.DraftMenuFragment
import app.draft2.LeagueTableFragment
import app.draft2.SimulationFragment
import app.draft3.GaldeRexFragment
import app.draft3.DraftCupsFragment
import app.zalbedor.ZalbeDorFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.cards2.DraftPuzzlesFragment
import app.evolutions.EvosMenuFragment
import app.telderix.BannerHolder
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixFragment
import app.telderix.TeldeRixSquadFragment
import app.jalveto.JalveToFragment2
import app.market.ClickerGuard
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecSquadFragment
import app.screens.NationUsernameFragment
import app.state.AppState
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.getIntTag
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall

/** Looks up a view or runs a small UI action on [target], chosen by [selector]. */
class ViewLookupInternals(val target: Any, val selector: Int) : () -> Any? {
    /**
     * Fixes the selector to 1, so invoking runs the social-link branch against the given view.
     */
    constructor(screen: SocialLinksScreen, view: View) : this(view, 1)

    /**
     * Results differ by branch (a View, a List of views, an Iterator, or Unit), so callers must
     * know which selector they built to cast the Any? result.
     */
    override operator fun invoke(): Any? = when (selector) {
        0 -> (target as AppState).view.findViewById<ListView>(R.id.listview)
        1 -> {
            // The view's int tag selects which social link to open
            when ((target as View).getIntTag()) {
                0 -> {
                    AppServices.prepareExternalLink()
                    SocialLinkOpener.open(SocialLinkOpener.LinkType.instagram)
                }
                1 -> {
                    AppServices.prepareExternalLink()
                    SocialLinkOpener.open(SocialLinkOpener.LinkType.reddit)
                }
                2 -> {
                    AppServices.prepareExternalLink()
                    SocialLinkOpener.open(SocialLinkOpener.LinkType.appStore)
                }
            }
            // Tags other than 0, 1 and 2 match no case and open nothing, but the branch still
            // returns Unit.
            Unit
        }
        2 -> (target as ScreenHost).view.findViewById<View>(R.id.background)
        3 -> (target as GestureTouchListener).view.findViewById<View>(R.id.swipeToClose)
        // Unlike the other branches, this one touches no view and only exposes the target's
        // iterator.
        5 -> (target as Iterable<*>).iterator()
        6 -> (target as BackupConfirmFragment).rootView.findViewById<TextView>(R.id.confirmButton)
        // Switches the tutorial hint to the bench-closing gesture; the 180-degree rotation flips
        // the animation to point the other way before both views fade.
        7 -> (target as DraftFragment).run {
            tutorialLabel.text = "Swipe down to close Bench"
            tutorialLottie.rotation = 180f
            tutorialLabel.fadeTo(200)
            tutorialLottie.fadeTo(200)
            Unit
        }
        8 -> (target as DraftMenuFragment).rootView.findViewById<View>(R.id.logo)
        // Haptic feedback fires first, then the win animation's progress is reset to 0 so it
        // starts from its beginning before its area fades in.
        10 -> (target as SimulationFragment).run {
            rootView.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            winLottie.run {
                e()
                progress = 0f
            }
            winLottieArea.fadeTo(200)
            winLottie.f()
            Unit
        }
        11 -> (target as GaldeRexFragment).rootView.findViewById<TextView>(R.id.openClubContainer)
        13 -> (target as ZalbeDorFragment).rootView.findViewById<RatingChemistryBarSmall>(R.id.squadChemistry)
        14 -> (target as ZalbeDorMenuFragment).rootView.findViewById<TextView>(R.id.duosTitle)
        15 -> (target as DraftPuzzlesFragment).rootView.findViewById<View>(R.id.menu)
        16 -> (target as EvosMenuFragment).run {
            // Ids are resolved by name at runtime, and map keeps list order, so index 0 of the
            // result is eliteCard1.
            listOf("eliteCard1", "eliteCard2", "eliteCard3").map {
                rootView.findViewById<CardSmall>(ResourceUtils.getViewId(it))
            }
        }
        17 -> (target as FatalDraftFragment).rootView.findViewById<TextView>(R.id.loadingText)
        18 -> (target as FatalMatchFragment).run {
            // Yields eleven CardWithPosition views in order, so index i holds cardLeft(i+1), for
            // example index 10 is cardLeft11.
            listOf(
                "cardLeft1",
                "cardLeft2",
                "cardLeft3",
                "cardLeft4",
                "cardLeft5",
                "cardLeft6",
                "cardLeft7",
                "cardLeft8",
                "cardLeft9",
                "cardLeft10",
                "cardLeft11"
            ).map { rootView.findViewById<CardWithPosition>(ResourceUtils.getViewId(it)) }
        }
        // Yields the seven reward image views in order, index 0 being myClubRewardImage1.
        19 -> (target as FatalMenuFragment).run {
            listOf(
                "myClubRewardImage1",
                "myClubRewardImage2",
                "myClubRewardImage3",
                "myClubRewardImage4",
                "myClubRewardImage5",
                "myClubRewardImage6",
                "myClubRewardImage7",
            ).map { rootView.findViewById<ImageView>(ResourceUtils.getViewId(it)) }
        }
        20 -> (target as FatalMyClubSquadFragment).rootView.findViewById<FatalMyClubSquadTopArea>(R.id.topArea)
        21 -> {
            (target as MelreNexFragment).showIntroAnimation()
            Unit
        }
        // Same pattern as the elite cards: three CardSmall views, ltmCard1 first.
        22 -> (target as BannerHolder).run {
            listOf("ltmCard1", "ltmCard2", "ltmCard3").map { it -> rootView.findViewById<CardSmall>(ResourceUtils.getViewId(it)) }
        }
        23 -> (target as TeldeRixFragment).rootView.findViewById<View>(R.id.simContainer)
        // Returns the four boost image views, index 3 being boostAmount4.
        24 -> (target as TeldeRixSquadFragment).run {
            listOf("boostAmount1", "boostAmount2", "boostAmount3", "boostAmount4")
                .map { rootView.findViewById<ImageView>(ResourceUtils.getViewId(it)) }
        }
        25 -> (target as JalveToFragment2).rootView.findViewById<View>(R.id.nextRound)
        26 -> (target as ZenneTecMenuFragment).rootView.findViewById<ImageView>(R.id.start)
        27 -> (target as ZenneTecSquadFragment).run {
            ZenneTecSquadFragment.savedState
            rootView.findViewById<View>(R.id.squad)
        }
        28 -> (target as PuzzlesMenuFragment).rootView.findViewById<TextView>(R.id.set)
        else -> (target as SquadBuilderFragment).run {
            AppServices.playerPicker.showFormation(
                cardPositionsToPlayers(cards),
                squadName,
                null
            )
            Unit
        }
    }
}
