package app.market

import app.tokens.MarketToken

/** Copies of the market's purchasables, as a bought token is kept apart from the market's own. */
object Purchasables {
    /** A new token with the same rating, reward flag, price, stock and order (so the same id). */
    fun copy(purchasable: StateHolder): StateHolder = MarketToken((purchasable as MarketToken).toMap())
}
