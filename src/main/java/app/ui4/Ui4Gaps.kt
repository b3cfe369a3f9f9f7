package app.ui4

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.common.RatingBars
import app.core.squadbuilder.SquadBuilderFragment
import app.draft.AppServices
import app.draft3.resetViews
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

/** The RTG season ends: the state starts the next season (record and points cleared) and the top area shows it. */
fun MelreNexFragment.onSeasonEnded() {
    AppServices.draftLeaguesHelperInstance.endSeason()
    topArea.updateLabels()
}

/** The end-season prompt was confirmed: the final team's remaining matches are skipped and the season ends. */
fun MelreNexFragment.onSkipMatchesConfirmed() = onSeasonEnded()

/** The jalmenex background comes in: shown and faded up over 200 ms (as the pack opener fades its list shadow in). */
fun app.jalmenex.PackOpenerFragment.animateJalmenexIn() = app.jalmenex.fadeAlpha(jalmenexBackgroundView, 200, makeVisible = true)

/** The draft bonus dialog closed: the draft's card selection is put away while the draft waits to continue or restart (as the twin dialog pauses it). */
fun app.zallalin.ZallaLinManager.onBonusClosed() = AppServices.getSwitchCardsHelper().hideSelection()

/** The draft continues after its bonus dialog: the finished draft is submitted, as it is when no rank bonus was reached. */
fun app.zallalin.ZallaLinManager.continueDraft() = AppServices.draftFragment.submitLeaderboard()

/** The fatal duos match is reset once its rewards close: its pending timers stop and the duels, winners and focus wins count from zero again. */
fun app.telderix.FatalMatchFragment.reset() {
    stopTimers()
    picksMade = 0
    duelWinners.clear()
    attackWins.value = 0
    controlWins.value = 0
    defenseWins.value = 0
}

/** The duos rewards view was dismissed: the results view's container slides away, over 200 ms after the extra-points choice, at once otherwise (as the rewards view's own slide-out). */
fun TeamComparisonView.onDismissed(extraPoints: Boolean) = fadeContainer(extraPoints)

/**
 * The puzzle reward dialog's step chained after its points labels fade out (kind 21, the only one
 * posted): the reward bound to the cover is flipped into view over 800 ms.
 */
class LazyViewLoader(private val target: RewardDialogView3, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        target.flipReward(false)
        return Unit
    }
}

/** The penalty dialog's next shot, after it slid out: the cards, chance and targets are hidden again. */
fun PenaltyShootoutDialog.reset() = resetViews()
/** The shot's left and right players (the shooter or the keeper on each side). */
val PenaltyShootoutDialog.leftPlayer: com.jaldavan.madfut.realm.Player get() = playerLeft
val PenaltyShootoutDialog.rightPlayer: com.jaldavan.madfut.realm.Player get() = playerRight
/** The shot's cards fade in, then its chance and targets follow. */
fun PenaltyShootoutDialog.layoutCards() = animateCards()
/** Shows the player on the big card (bindPlayer under the name the penalty dialog's next shot calls). */
fun CardBig.setPlayer(player: Player, evoFaceStay: Boolean = false) = bindPlayer(player, evoFaceStay)
