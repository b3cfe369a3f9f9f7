package com.jaldavan.madfut.customViews

import android.view.View
import app.dalmetra.PriceCalculator
import app.dalmetra.ZalbeDorManager
import app.market.ObfuscatedInt
import app.ui3.Animations
import com.jaldavan.madfut.realm.Player

// The forms ChoosePlayerCell calls on the player, the card slots and the animations.

/** The player can take the slot: it is his position or one of his alternative positions. */
fun Player.canPlay(positionId: String): Boolean = positionId == position || positionId in altPositionList

/** Clears the player a first pick showed on the slot, as a reset does. */
fun CardWithPosition.resetPreview() = resetDisplay()

/** Fades a hidden label or badge in. */
fun Animations.reveal(view: View) = fadeIn(view, onEnd = null)

/** The Draft Duos points settings of the current level, in the form the pick reads them. */
internal fun ZalbeDorManager.settings(): PriceCalculator = currentHelper()

/** The points a pick of a card with the extra-points label adds (extraPointsInPick). */
internal val PriceCalculator.extraPoints: ObfuscatedInt get() = baseValue

internal fun ObfuscatedInt.value(): Int = get()

/** The evolutions in progress: the evo manager that holds the squads of this level. */
internal val app.state.AppState.evolutionState: EvolutionState get() = EvolutionState(app.draft.AppServices.evosHelper)

/**
 * The objectives of the evolutions still running (the squads the evo manager still awards points
 * to: standard squads with players and elite squads neither complete nor expired).
 */
internal val challenge.SquadEvoManager.evolutions: List<challenge.SbcCondition>
    get() = (getStandardSquads().filter { !it.isComplete() && it.players.isNotEmpty() } +
        getEvoSquads().filter { !it.isComplete() && !it.isExpired() })
        .flatMap { it.conditions }

internal val challenge.SbcCondition.type: challenge.SbcCondition.Category get() = category

/** The objective as a bonus rule: its condition with the points it pays. */
internal val challenge.SbcCondition.rule: core.ExtraPointsRule get() = core.ExtraPointsRule(condition, pointsCounter.value)

/** The draft objective being played in objectives mode. */
internal fun app.state.AppState.objective(): app.challenge.Challenge = currentObjective

/** The past draft of the day picked from the calendar (a special draft). */
internal fun app.state.AppState.specialDraft(): app.dotd.DotdDay = currentPastDotd

/** Today's draft of the day. */
internal fun app.state.AppState.dailyDraft(): app.dotd.DotdDay = currentDotd

/** A day with no conditions (never filled in) gives no rules. */
internal fun app.dotd.DotdDay.isEmpty(): Boolean = conditions.isEmpty()

/**
 * The rules a single pick is weighed by: for each condition of the mode's squad, one point per
 * player that meets its attribute (a copy, so the squad's own conditions keep their state).
 */
private fun pickRules(conditions: List<app.sbc.SbcCondition>): List<core.ExtraPointsRule> =
    conditions.map { core.ExtraPointsRule(app.sbc.SbcCondition(it.type, "min", it.attribute, 1), 1) }

internal val app.dotd.DotdDay.extraPointRules: List<core.ExtraPointsRule> get() = pickRules(conditions)

internal val app.challenge.Challenge.extraPointRules: List<core.ExtraPointsRule> get() = pickRules(challenge)

/**
 * A picked draft card joins the squad's cards: it takes the touch of the screen that shows it
 * (its swipe gestures), as the squad's other cards do.
 */
internal fun app.zalbedor.ZalbeDorFragment.attach(card: CardSmall) = card.setOnTouchListener(squad.CardTouchListener())

/** A picked card of the draft joins its squad's cards the same way: it takes the draft screen's swipe gestures. */
internal fun app.draft2.DraftFragment.attach(card: CardSmall) = card.setOnTouchListener(squad.CardTouchListener(this))
