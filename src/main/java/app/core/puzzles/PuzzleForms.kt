package app.core.puzzles

import app.challenge.Challenge
import app.market.PlayerFilter
import app.sbc.SbcCondition
import app.state.AppState
import app.tokens.MarketState
import com.jaldavan.madfut.realm.Player

/** A special card (not of a standard colour, unpackable, or a top-rated uncached card): never given in a puzzle. */
fun Player.isSpecialItem(): Boolean = isSpecialCard()

/** A card of a standard colour (bronze, silver, gold, rare or not). */
fun Player.isStandard(): Boolean = isStandardColor

/** The player's base card (its id is the base id), not one of its variants. */
fun Player.isBaseCard(): Boolean = id == "id$baseId"

/** The objective's squad conditions, one of which an objective puzzle takes as its bonus condition. */
val Challenge.challengeConditions: List<SbcCondition> get() = progressSteps

/** The players' filter of the card lists, which a new puzzle clears while the filters are limited to the puzzle. */
var MarketState.zenneTecHelper: PlayerFilter
    get() = AppState.tokenModel
    set(value) { AppState.tokenModel = value }
