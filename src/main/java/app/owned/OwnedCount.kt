package app.owned

import app.autoclick.XorMaskedInt

/** How many of a card the player holds; kept masked in memory like the other owned counts. */
typealias OwnedCount = XorMaskedInt
