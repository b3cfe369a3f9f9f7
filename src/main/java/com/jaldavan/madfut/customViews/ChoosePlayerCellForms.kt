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
