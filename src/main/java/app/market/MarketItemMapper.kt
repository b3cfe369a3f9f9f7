package app.market

import app.cards.CardQuery
import app.tokens.MarketToken
import pack.CardPack

/** The stored map form of a market item, as each kind writes it (read back by its map constructor). */
object MarketItemMapper {
    fun toMap(item: StateHolder): Map<String, Any?> = when (item) {
        is CardPack -> item.toMap()
        is CardQuery -> item.toMap()
        is MarketToken -> item.toMap()
        else -> throw IllegalArgumentException("no stored form for ${item.javaClass.name}")
    }
}
