package app.ltm

import app.cards.CardQuery
import app.market.StateHolder
import app.pack.Pack
import app.state.RewardType
import app.tokens.MarketToken
import pack.CardPack

/** The kind of a market item (pack, player pick, reward query or token). */
val StateHolder.type: RewardType
    get() = config

/** The market's display order, highest first: each item keeps it as its score (orderPriority). */
var StateHolder.sortOrder: Int
    get() = score
    set(value) {
        when (this) {
            is Pack -> score = value
            is CardPack -> score = value
            is MarketToken -> score = value
            is CardQuery -> orderPriority = value
        }
    }
