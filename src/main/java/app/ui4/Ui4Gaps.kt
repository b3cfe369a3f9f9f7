package app.ui4

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.common.RatingBars
import app.core.squadbuilder.SquadBuilderFragment
import app.draft.AppServices
import app.telderix.FatalDraftFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixSquadFragment
import app.ui5.AppFlags
import app.ui5.setInvisible
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea
import com.jaldavan.madfut.realm.Player

// Names the app/ui4 views and dispatchers call, pointed at the members that do those jobs.

/** The card face turned down (only the card's back, its bottom image, shows) or face up. */
fun CardBig.setFlipped(flipped: Boolean) {
    for (child in children) if (child !== bottomCard) child.setInvisible(flipped)
}

/** Turns the card face up: the face fades in over its back in 300 ms. */
fun CardBig.reveal() {
    for (child in children) if (child !== bottomCard) child.alpha = 0f
    setFlipped(false)
    for (child in children) if (child !== bottomCard) child.animate().alpha(1f).setDuration(300L).start()
}

/** Draft duos is on: the duos state is active (as the duos rewards view's checkmark reads it). */
val AppFlags.duosActive: Boolean get() = AppServices.getZalbeDorState().active

/** A squad card's slot: -1 is an empty slot (no base id), as the squad card taps check it. */
fun Player.getSquadIndex(): Int = baseId

/** The squad screen's chemistry area (its top area), which the swap redraws. */
fun TeldeRixSquadFragment.getPlayers(): ConstraintLayout = topArea

/** After a swap the squad's condition labels follow the new placement. */
fun TeldeRixSquadFragment.refreshSquad() = updateCardLabels()

/** Shows a squad's chemistry on its chemistry area (the fatal sim squad's top area). */
fun RatingBars.update(cards: List<CardWithPosition>, bar: ConstraintLayout) {
    if (cards.isNotEmpty()) (bar as? TeldeRixSquadTopArea)?.refresh()
}

// The bottom buttons the draft cups menu's online button is placed above (as the app/ui2 selector).
fun SquadBuilderFragment.getSquadButton(): Lazy<View> = lazyOf(saveSquadButton)
fun FatalDraftFragment.getClassicButton(): Lazy<View> = lazyOf(classicButton)
fun FatalMyClubSquadFragment.getMyClubButton(): Lazy<View> = lazyOf(playButton)
fun MelreNexFragment.getRtgButton(): View = getRootView()

// The draft duos rewards state the duos rewards view reads (as the pack duos view reads its fragment's).
/** The draft's extra points (its points counter), counted toward the level bar with the match points. */
val app.zalbedor.ZalbeDorFragment.extraPoints: app.market.ObfuscatedInt get() = points
/** The rewarded ad was already used during the match (the screen started it). */
val app.zalbedor.ZalbeDorFragment.skipRewards: Boolean get() = rewardedDone
/** The rewarded points were already claimed during the match. */
val app.zalbedor.ZalbeDorFragment.suppressRewards: Boolean get() = AppServices.zalbeDor.rewardedWatched

/** Stores the saved squads before the fatal draft's overlay shows (as the app/ui2 selector saves them). */
fun app.squad.SquadRepository.reset() = saveSquads()

/** Opens a screen of the bottom navigation by its navigator tag. */
object ViewSetup {
    fun navigationRouterBottomNav(tag: String) = app.market.FragmentNavigator.showFragment(6, tag)
}

/** The draft is ad-free (bought): the restart after the bonus needs no ad. */
val app.zallalin.ZallaLinManager.adFree: Boolean get() = app.state.AppState.isAdFree

/** Once the bonus dialog closes, the draft puzzles screen's bonus area updates (as when the screen is shown). */
fun app.cards2.DraftPuzzlesFragment.update(internet: Boolean) = updateBonusArea(internet)
