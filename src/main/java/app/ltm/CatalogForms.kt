package app.ltm

import app.pack.Pack
import pack.CardPack
import pack.PackManager

/** A catalog pack offered at the given price, the given number of times. */
fun CardPack.withPrice(price: Int, available: Int): CardPack = copyWithPriceAndAvailable(price, available)

/** A catalog player pick offered at the given price, the given number of times. */
fun Pack.withPrice(price: Int, available: Int): Pack = copy(price, available)

/** The store's player picks by id. */
val PackManager.playerPicks: HashMap<String, Pack> get() = pickDefinitions
