package app.owned

import app.autoclick.XorMaskedInt

/** How many of a card the player holds; kept masked in memory like the other owned counts. */
class OwnedCount(count: Int) {
    private val masked = XorMaskedInt(count)

    var count: Int
        get() = masked.get()
        set(value) = masked.set(value)
}
