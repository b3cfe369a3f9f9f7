package app.core.puzzles

import app.challenge.Challenge
import app.market.PlayerFilter
import app.state.AppState
import app.tokens.MarketState
import com.jaldavan.madfut.realm.Player

/** A special card (not of a standard colour, unpackable, or a top-rated uncached card): never given in a puzzle. */
fun Player.isSpecialItem(): Boolean = isSpecialCard()

/** A card of a standard colour (bronze, silver, gold, rare or not). */
fun Player.isStandard(): Boolean = isStandardColor

/** The player's base card (its id is the base id), not one of its variants. */
fun Player.isBaseCard(): Boolean = id == "id$baseId"

/** One of an objective's squad conditions as a puzzle's bonus condition copies it: type, min or max, attribute, number. */
class ObjectiveCondition(val type: String, val operation: String, val value: String, val count: Int)

/** The objective's squad conditions, one of which an objective puzzle takes as its bonus condition. */
val Challenge.challengeConditions: List<ObjectiveCondition>
    get() = progressSteps.map { ObjectiveCondition(it.type, it.minmax, it.attribute, it.value) }

/** The players' filter of the card lists, which a new puzzle clears while the filters are limited to the puzzle. */
var MarketState.zenneTecHelper: PlayerFilter
    get() = AppState.tokenModel
    set(value) { AppState.tokenModel = value }

/** The ads session, whose rewarded ad pays a puzzle's gift. */
fun app.draft.AppServices.getSession(): app.backup2.AdManager = app.draft.AppServices.adsHelper

/** Whether ads can be shown, so the puzzle's gift (paid through a rewarded ad) can be offered. */
fun app.backup2.AdManager.isEnabled(): Boolean = canShowAds()
