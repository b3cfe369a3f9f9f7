/*
 * Defines every card pack a player can buy and the odds data each one hands to its opener. A
 * PackCatalog instance first builds shared rating-band lists as properties. buildPacks then
 * combines those lists with per-pack literals into CardPack objects, each holding display text,
 * icon resource names, a coin price and a PackOpener. A PackOpener pairs a list of GuaranteedSlot
 * entries with a CardPool made of color-group odds and rating bands. The same band lists and pool
 * objects are passed into many packs, so editing one of those definitions in source changes every
 * pack that references it.
 */
package pack

import java.util.Arrays as ArrayUtils
import app.data.wrapInList
import pool.CardPool

/**
 * Every property is a val initialized once per instance, in declaration order, before buildPacks
 * can be called. buildPacks only reads them. The band lists come from Arrays.asList, so each is a
 * fixed-size list over an array, and through the Kotlin List type callers can only read it. Each
 * band list runs from the highest rating range down to the lowest, and a higher range always
 * carries a larger chance value than any range below it.
 */
class PackCatalog {
    /**
     * Seven bands that cover every rating from 0 to 99 with no gaps or overlaps. The 93–99 band
     * carries a chance of 100, one hundred times the 1 on the catch-all 0–81 band. buildPacks
     * passes this list as the guaranteed-slot odds of op_special, of future_icon_10 through
     * future_icon_100 and of every toty pack, so a change here reaches thirteen packs at once.
     */
    val commonRates: List<RatingBand> = ArrayUtils.asList(
        RatingBand(minRating = 93, maxRating = 99, chance = 100),
        RatingBand(minRating = 91, maxRating = 92, chance = 50),
        RatingBand(minRating = 89, maxRating = 90, chance = 15),
        RatingBand(minRating = 87, maxRating = 88, chance = 5),
        RatingBand(minRating = 84, maxRating = 86, chance = 3),
        RatingBand(minRating = 82, maxRating = 83, chance = 3),
        RatingBand(minRating = 0, maxRating = 81, chance = 1)
    )

    /**
     * Uses the same seven band boundaries as commonRates but with larger chance values in the
     * upper ranges: 150 against 100 at 93–99 and 80 against 50 at 91–92. The lowest three bands
     * keep the small values 7, 3 and 1. It is the rating list of every gold_special color entry
     * except those of free and gold_super. It also serves as the guaranteed-slot odds of special,
     * double_special, triple_special, rainbow and future_icon_5, which makes it the most widely
     * referenced list in the class.
     */
    val goldRates: List<RatingBand> = ArrayUtils.asList(
        RatingBand(minRating = 93, maxRating = 99, chance = 150),
        RatingBand(minRating = 91, maxRating = 92, chance = 80),
        RatingBand(minRating = 89, maxRating = 90, chance = 40),
        RatingBand(minRating = 87, maxRating = 88, chance = 15),
        RatingBand(minRating = 84, maxRating = 86, chance = 7),
        RatingBand(minRating = 82, maxRating = 83, chance = 3),
        RatingBand(minRating = 0, maxRating = 81, chance = 1)
    )

    /**
     * Same seven boundaries as goldRates. The top four chances are raised to 200, 150, 70 and 30,
     * while the bottom three keep 7, 3 and 1, so only ratings 87 and up differ from goldRates.
     * buildPacks uses it in a single place, the gold_special color entry of gold_super.
     */
    val superGoldRates: List<RatingBand> = ArrayUtils.asList(
        RatingBand(minRating = 93, maxRating = 99, chance = 200),
        RatingBand(minRating = 91, maxRating = 92, chance = 150),
        RatingBand(minRating = 89, maxRating = 90, chance = 70),
        RatingBand(minRating = 87, maxRating = 88, chance = 30),
        RatingBand(minRating = 84, maxRating = 86, chance = 7),
        RatingBand(minRating = 82, maxRating = 83, chance = 3),
        RatingBand(minRating = 0, maxRating = 81, chance = 1)
    )

    /**
     * Six bands that still cover 0–99 without gaps. Below the top band the boundaries shift to
     * 90–92 and 87–89, so the ranges do not line up with commonRates there. The top band carries
     * 370, the largest top value of the seven-or-fewer-band lists above. The only use is the
     * gold_special color entry of the free pack.
     */
    val silverRates: List<RatingBand> = ArrayUtils.asList(
        RatingBand(minRating = 93, maxRating = 99, chance = 370),
        RatingBand(minRating = 90, maxRating = 92, chance = 180),
        RatingBand(minRating = 87, maxRating = 89, chance = 90),
        RatingBand(minRating = 84, maxRating = 86, chance = 25),
        RatingBand(minRating = 82, maxRating = 83, chance = 8),
        RatingBand(minRating = 0, maxRating = 81, chance = 1)
    )

    /**
     * Covers only 80–99: the lowest band starts at 80, and no band reaches ratings below that.
     * Ratings 87 through 90 each get their own single-value band with chances 7, 30, 45 and 60.
     * All of 91–99 shares one band with 1100. buildPacks passes it as the main ratings of
     * gold_super and nowhere else.
     */
    val specialRates: List<RatingBand> = ArrayUtils.asList(
        RatingBand(minRating = 91, maxRating = 99, chance = 1100),
        RatingBand(minRating = 90, maxRating = 90, chance = 60),
        RatingBand(minRating = 89, maxRating = 89, chance = 45),
        RatingBand(minRating = 88, maxRating = 88, chance = 30),
        RatingBand(minRating = 87, maxRating = 87, chance = 7),
        RatingBand(minRating = 84, maxRating = 86, chance = 1),
        RatingBand(minRating = 80, maxRating = 83, chance = 1)
    )

    /**
     * Twelve bands that cover 0–99. Every rating from 81 through 90 has its own band, with chances
     * rising from 2 at 81 to 140 at 90. 91–99 shares one band of 1900, and 0–80 shares the bottom
     * band of 1. It is the main rating list of both gold and rare, and the odds of the first
     * rare_gold slot in rainbow.
     */
    val bronzeRates: List<RatingBand> = ArrayUtils.asList(
        RatingBand(minRating = 91, maxRating = 99, chance = 1900),
        RatingBand(minRating = 90, maxRating = 90, chance = 140),
        RatingBand(minRating = 89, maxRating = 89, chance = 110),
        RatingBand(minRating = 88, maxRating = 88, chance = 60),
        RatingBand(minRating = 87, maxRating = 87, chance = 40),
        RatingBand(minRating = 86, maxRating = 86, chance = 32),
        RatingBand(minRating = 85, maxRating = 85, chance = 21),
        RatingBand(minRating = 84, maxRating = 84, chance = 10),
        RatingBand(minRating = 83, maxRating = 83, chance = 5),
        RatingBand(minRating = 82, maxRating = 82, chance = 3),
        RatingBand(minRating = 81, maxRating = 81, chance = 2),
        RatingBand(minRating = 0, maxRating = 80, chance = 1)
    )

    /**
     * Three bands covering 0–99. 97–99 carries 12, 96 alone carries 5, and everything from 0
     * through 95 shares a single band of 1. Only the toty color entries in the six toty packs
     * receive this list.
     */
    val totyRates: List<RatingBand> = ArrayUtils.asList(
        RatingBand(minRating = 97, maxRating = 99, chance = 12),
        RatingBand(minRating = 96, maxRating = 96, chance = 5),
        RatingBand(minRating = 0, maxRating = 95, chance = 1)
    )

    /**
     * Covers 81–99: the lowest band is 81–85, and nothing below 81 is listed. The single-value
     * bands for 86 through 90 have chances 2, 6, 15, 35 and 50, and 91–99 carries 1000. It is the
     * main rating list of all twelve future_icon and toty packs.
     */
    val futureRates: List<RatingBand> = ArrayUtils.asList<RatingBand>(
        RatingBand(minRating = 91, maxRating = 99, chance = 1000),
        RatingBand(minRating = 90, maxRating = 90, chance = 50),
        RatingBand(minRating = 89, maxRating = 89, chance = 35),
        RatingBand(minRating = 88, maxRating = 88, chance = 15),
        RatingBand(minRating = 87, maxRating = 87, chance = 6),
        RatingBand(minRating = 86, maxRating = 86, chance = 2),
        RatingBand(minRating = 81, maxRating = 85, chance = 1)
    )

    /**
     * A CardPool built once per PackCatalog, with an empty color-odds list and three bands
     * covering 80–99 with chances 550, 55 and 1. buildPacks does not make a new pool for each
     * random_special pack. The same instance goes to all nine of them and is reused on every call.
     */
    val randomSpecialOdds // Odds for random special packs
            : CardPool = CardPool(
        emptyList(), ArrayUtils.asList(
            RatingBand(91, 99, 550),
            RatingBand(89, 90, 55),
            RatingBand(80, 88, 1)
        )
    )

    /**
     * Creates a new HashMap on each call and fills it with 47 packs, each stored under a key
     * identical to its CardPack id. The property lists and randomSpecialOdds are passed by
     * reference, so every call hands out the same instances. specialPackPool is created fresh on
     * each call and shared by the twelve NN_special packs of that call. HashMap keeps no insertion
     * order, so the order of the put calls below does not decide iteration order. A later put with
     * an existing key would replace the earlier entry, and every key written here is distinct.
     */
    fun buildPacks(): HashMap<String, CardPack> {
        // The map is local and returned at the end, so each caller gets its own map.
        // specialPackPool, defined next, holds one gold_special entry with chance 6 and goldRates.
        // Its main ratings cover 82–99 with chances 600, 50, 35, 15, 6, 2 and 1. Because
        // specialPackPool is built inside this method, changing its numbers affects only the
        // NN_special packs that receive it.
        val packStore = HashMap<String, CardPack>()
        // Shared by all the "NN+ Special" packs
        val specialPackPool = CardPool(
            wrapInList<ColorOdds>(
                ColorOdds(
                    colorGroup = "gold_special",
                    chance = 6,
                    ratings = goldRates
                )
            ),
            ArrayUtils.asList<RatingBand>(
                RatingBand(minRating = 91, maxRating = 99, chance = 600),
                RatingBand(minRating = 90, maxRating = 90, chance = 50),
                RatingBand(minRating = 89, maxRating = 89, chance = 35),
                RatingBand(minRating = 88, maxRating = 88, chance = 15),
                RatingBand(minRating = 87, maxRating = 87, chance = 6),
                RatingBand(minRating = 86, maxRating = 86, chance = 2),
                RatingBand(minRating = 82, maxRating = 85, chance = 1)
            )
        )
        // The only pack priced at 0 coins. It adds two extra slots, for silver and bronze, each
        // with min = 1 and an empty odds list. Its color odds give gold_special a chance of 110,
        // paired with silverRates, against 1 each for silver and bronze, and that gold_special
        // entry is the only place silverRates appears. The main ratings use fourteen bands
        // covering 0–99, with single-value bands from 79 through 90 and 3300 on 91–99. All three
        // lists are built with nullable element types.
        packStore.put(
            "free",
            CardPack(
                id = "free",
                name = "Free Pack",
                description = "Open free and unlimited packs",
                iconResName = "pack_cover_free",
                priceCoins = 0,
                packOpener = PackOpener(
                    extraSlots = ArrayUtils.asList<GuaranteedSlot?>(
                        GuaranteedSlot(colorGroup = "silver", min = 1, odds = emptyList()),
                        GuaranteedSlot(colorGroup = "bronze", min = 1, odds = emptyList())
                    ),
                    cardPool = CardPool(
                        colorOdds = ArrayUtils.asList<ColorOdds?>(
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 110,
                                ratings = silverRates
                            ),
                            ColorOdds(
                                colorGroup = "silver",
                                chance = 1,
                                ratings = emptyList()
                            ),
                            ColorOdds(
                                colorGroup = "bronze",
                                chance = 1,
                                ratings = emptyList()
                            )
                        ),
                        ratings = ArrayUtils.asList<RatingBand?>(
                            RatingBand(
                                minRating = 91,
                                maxRating = 99,
                                chance = 3300
                            ),
                            RatingBand(
                                minRating = 90,
                                maxRating = 90,
                                chance = 1100
                            ),
                            RatingBand(
                                minRating = 89,
                                maxRating = 89,
                                chance = 930
                            ),
                            RatingBand(
                                minRating = 88,
                                maxRating = 88,
                                chance = 550
                            ),
                            RatingBand(
                                minRating = 87,
                                maxRating = 87,
                                chance = 310
                            ),
                            RatingBand(
                                minRating = 86,
                                maxRating = 86,
                                chance = 180
                            ),
                            RatingBand(
                                minRating = 85,
                                maxRating = 85,
                                chance = 110
                            ),
                            RatingBand(
                                minRating = 84,
                                maxRating = 84,
                                chance = 55
                            ),
                            RatingBand(
                                minRating = 83,
                                maxRating = 83,
                                chance = 40
                            ),
                            RatingBand(
                                minRating = 82,
                                maxRating = 82,
                                chance = 25
                            ),
                            RatingBand(
                                minRating = 81,
                                maxRating = 81,
                                chance = 17
                            ),
                            RatingBand(
                                minRating = 80,
                                maxRating = 80,
                                chance = 10
                            ),
                            RatingBand(
                                minRating = 79,
                                maxRating = 79,
                                chance = 1
                            ),
                            RatingBand(
                                minRating = 0,
                                maxRating = 78,
                                chance = 1
                            )
                        )
                    )
                )
            )
        )
        // Priced at 2000 coins, with no extra slots. The single bronze color entry has the
        // fractional chance 0.111 instead of a whole number, and an empty rating list. The pool's
        // only band spans 0–64, which keeps the listed ratings below the silver pack's 65–74 band.
        packStore.put(
            "bronze",
            CardPack(
                id = "bronze",
                name = "Bronze Pack",
                description = "9 randomly selected Bronze cards. Best way to build your Bronze card collection.",
                iconResName = "pack_cover_bronze",
                priceCoins = 2000,
                packOpener = PackOpener(
                    extraSlots = emptyList(),
                    cardPool = CardPool(
                        colorOdds = wrapInList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "bronze",
                                chance = 0.111,
                                ratings = emptyList()
                            )
                        ),
                        ratings = wrapInList<RatingBand>(RatingBand(minRating = 0, maxRating = 64, chance = 1))
                    )
                )
            )
        )
        // Priced at 3000 coins, with no extra slots. Two color entries, silver_special with 200
        // and silver with the fractional 0.111, both carry empty rating lists. The single main
        // band spans 65–74 and starts exactly one above the bronze pack's upper bound of 64, so
        // the two packs' main bands do not overlap.
        packStore.put(
            "silver",
            CardPack(
                id = "silver",
                name = "Silver Pack",
                description = "9 randomly selected Silver cards with a chance of Silver Special card. Best way to build the Silver card collection.",
                iconResName = "pack_cover_silver",
                priceCoins = 3000,
                packOpener = PackOpener(
                    extraSlots = emptyList(),
                    cardPool = CardPool(
                        colorOdds = ArrayUtils.asList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "silver_special",
                                chance = 200,
                                ratings = emptyList()
                            ),
                            ColorOdds(
                                colorGroup = "silver", chance = 0.111,
                                ratings = emptyList()
                            )
                        ),
                        ratings = wrapInList<RatingBand>(RatingBand(minRating = 65, maxRating = 74, chance = 1))
                    )
                )
            )
        )
        // Priced at 4000 coins, with no extra slots. The one color entry is gold_special with
        // chance 40 and goldRates. The main ratings are bronzeRates, so the full 0–99 range is
        // listed with single-value bands from 81 to 90.
        packStore.put(
            "gold",
            CardPack(
                id = "gold",
                name = "Gold Pack",
                description = "9 Gold cards, and much better chances of higher-rated and Special cards than the Free Pack.",
                iconResName = "pack_cover_gold",
                priceCoins = 4000,
                packOpener = PackOpener(
                    extraSlots = emptyList(),
                    cardPool = CardPool(
                        colorOdds = wrapInList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 40,
                                ratings = goldRates
                            )
                        ),
                        ratings = bronzeRates
                    )
                )
            )
        )
        // Apart from the key and id, every value here matches the gold entry: the name "Gold
        // Pack", the description, the icon, the price of 4000 and the pool numbers, including
        // bronzeRates. The two entries are separate literals, so a change to one does not carry
        // over to the other.
        packStore.put(
            "rare",
            CardPack(
                id = "rare",
                name = "Gold Pack",
                description = "9 Gold cards, and much better chances of higher-rated and Special cards than the Free Pack.",
                iconResName = "pack_cover_gold",
                priceCoins = 4000,
                packOpener = PackOpener(
                    extraSlots = emptyList(),
                    cardPool = CardPool(
                        colorOdds = wrapInList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 40,
                                ratings = goldRates
                            )
                        ),
                        ratings = bronzeRates
                    )
                )
            )
        )
        // Priced at 6000 coins. The gold_special entry drops to 25 and keeps goldRates. The main
        // ratings list nine bands covering 80–99 and none below 80, which matches the 80 in the
        // key. Single-value bands cover 84 through 90, and the top band of 1400 covers 91–99.
        packStore.put(
            "80+",
            CardPack(
                id = "80+",
                name = "80+ Gold Pack",
                description = "All Gold cards are 80+. Overall better pack luck than the standard Gold pack.",
                iconResName = "pack_cover_80_plus",
                priceCoins = 6000,
                packOpener = PackOpener(
                    extraSlots = emptyList(),
                    cardPool = CardPool(
                        colorOdds = wrapInList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 25,
                                ratings = goldRates
                            )
                        ),
                        ratings = ArrayUtils.asList<RatingBand>(
                            RatingBand(minRating = 91, maxRating = 99, chance = 1400),
                            RatingBand(minRating = 90, maxRating = 90, chance = 150),
                            RatingBand(minRating = 89, maxRating = 89, chance = 120),
                            RatingBand(minRating = 88, maxRating = 88, chance = 50),
                            RatingBand(minRating = 87, maxRating = 87, chance = 24),
                            RatingBand(minRating = 86, maxRating = 86, chance = 16),
                            RatingBand(minRating = 85, maxRating = 85, chance = 5),
                            RatingBand(minRating = 84, maxRating = 84, chance = 2),
                            RatingBand(minRating = 80, maxRating = 83, chance = 1)
                        )
                    )
                )
            )
        )
        // Priced at 7500 coins. The gold_special entry has chance 10 and is paired with
        // superGoldRates rather than goldRates, and the main ratings are specialRates, so the main
        // list starts at 80. This is the only pack that uses either of those two properties.
        packStore.put(
            "gold_super",
            CardPack(
                id = "gold_super",
                name = "Gold Super Pack",
                description = "Great pack luck, very high chance of packing Special cards and higher-rated gold cards.",
                iconResName = "pack_cover_gold_super",
                priceCoins = 7500,
                packOpener = PackOpener(
                    extraSlots = emptyList(),
                    cardPool = CardPool(
                        colorOdds = wrapInList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 10,
                                ratings = superGoldRates
                            )
                        ),
                        ratings = specialRates
                    )
                )
            )
        )
        // Priced at 10000 coins. Its one extra slot is built with positional arguments: the color
        // group "latest_totw", an empty band list, and the integers 1 and 0. No other slot names
        // that group. The pool gives gold_special 22 with goldRates, and the main ratings cover
        // 79–99, with the lowest band spanning 79–85.
        packStore.put(
            "totw",
            CardPack(
                id = "totw",
                name = "TOTW Pack",
                description = "Guaranteed card from the current Team Of The Week (randomly selected) and good pack luck.",
                iconResName = "pack_cover_totw",
                priceCoins = 10000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "latest_totw",
                            emptyList(),
                            1,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = wrapInList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 22,
                                ratings = goldRates
                            )
                        ),
                        ratings = ArrayUtils.asList<RatingBand>(
                            RatingBand(minRating = 91, maxRating = 99, chance = 1000),
                            RatingBand(minRating = 90, maxRating = 90, chance = 70),
                            RatingBand(minRating = 89, maxRating = 89, chance = 55),
                            RatingBand(minRating = 88, maxRating = 88, chance = 30),
                            RatingBand(minRating = 87, maxRating = 87, chance = 20),
                            RatingBand(minRating = 86, maxRating = 86, chance = 10),
                            RatingBand(minRating = 79, maxRating = 85, chance = 1)
                        )
                    )
                )
            )
        )
        // Priced at 15000 coins. The extra slot passes "gold_special", goldRates, 1 and 0. In
        // double_special and triple_special the third argument becomes 2 and 3, matching the count
        // in those keys. The pool gives gold_special 20 with goldRates. The main ratings cover
        // 80–99 with chances 700, 65, 45, 18, 6, 6 and 1, so 86 and 87 share the same value.
        packStore.put(
            "special",
            CardPack(
                id = "special",
                name = "Special Pack",
                description = "Guaranteed Special card (can be any card type and rating), and higher-rated Gold cards.",
                iconResName = "pack_cover_special",
                priceCoins = 15000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            goldRates,
                            1,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = wrapInList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 20,
                                ratings = goldRates
                            )
                        ),
                        ratings = ArrayUtils.asList<RatingBand>(
                            RatingBand(minRating = 91, maxRating = 99, chance = 700),
                            RatingBand(minRating = 90, maxRating = 90, chance = 65),
                            RatingBand(minRating = 89, maxRating = 89, chance = 45),
                            RatingBand(minRating = 88, maxRating = 88, chance = 18),
                            RatingBand(minRating = 87, maxRating = 87, chance = 6),
                            RatingBand(minRating = 86, maxRating = 86, chance = 6),
                            RatingBand(minRating = 80, maxRating = 85, chance = 1)
                        )
                    )
                )
            )
        )
        // Priced at 25000 coins. Unlike special, the guaranteed slot uses commonRates rather than
        // goldRates. The gold_special color entry drops to 6. The main ratings use the same bands
        // as specialPackPool, 82–99, and the same chances except the top band, which is 450 here
        // against 600 there.
        packStore.put(
            "op_special",
            CardPack(
                id = "op_special",
                name = "OP Special Pack",
                description = "Overpowered version of the Special Pack. Better odds of multiple Specials, and higher average rating.",
                iconResName = "pack_cover_op_special",
                priceCoins = 25000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            commonRates,
                            1,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = wrapInList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 6,
                                ratings = goldRates
                            )
                        ),
                        ratings = ArrayUtils.asList<RatingBand>(
                            RatingBand(minRating = 91, maxRating = 99, chance = 450),
                            RatingBand(minRating = 90, maxRating = 90, chance = 50),
                            RatingBand(minRating = 89, maxRating = 89, chance = 35),
                            RatingBand(minRating = 88, maxRating = 88, chance = 15),
                            RatingBand(minRating = 87, maxRating = 87, chance = 6),
                            RatingBand(minRating = 86, maxRating = 86, chance = 2),
                            RatingBand(minRating = 82, maxRating = 85, chance = 1)
                        )
                    )
                )
            )
        )
        // Priced at 25000 coins, the same as op_special and rainbow. The guaranteed slot's third
        // positional argument is 2, and its odds are goldRates. The gold_special color entry is
        // 100, five times the special pack's 20. The main ratings 700, 65, 45, 20, 7, 7 and 1 over
        // 80–99 are repeated exactly in triple_special.
        packStore.put(
            "double_special",
            CardPack(
                id = "double_special",
                name = "Double Special Pack",
                description = "2 guaranteed Special cards in one pack. Plus, better overall pack luck.",
                iconResName = "pack_cover_double_special",
                priceCoins = 25000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            goldRates,
                            2,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = wrapInList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 100,
                                ratings = goldRates
                            )
                        ),
                        ratings = ArrayUtils.asList<RatingBand>(
                            RatingBand(minRating = 91, maxRating = 99, chance = 700),
                            RatingBand(minRating = 90, maxRating = 90, chance = 65),
                            RatingBand(minRating = 89, maxRating = 89, chance = 45),
                            RatingBand(minRating = 88, maxRating = 88, chance = 20),
                            RatingBand(minRating = 87, maxRating = 87, chance = 7),
                            RatingBand(minRating = 86, maxRating = 86, chance = 7),
                            RatingBand(minRating = 80, maxRating = 85, chance = 1)
                        )
                    )
                )
            )
        )
        // Priced at 25000 coins. Nine extra slots, each with min = 1, follow the order of the
        // description: three gold_special slots with goldRates, two rare_gold, two rare_silver and
        // two rare_bronze. The first rare_gold slot carries bronzeRates, and the other five
        // non-special slots carry empty lists. The pool gives gold_special 15. The main ratings
        // match specialPackPool's bands and chances except the top value, which is 150 here.
        packStore.put(
            "rainbow",
            CardPack(
                id = "rainbow",
                name = "Rainbow Pack",
                description = "3 Special cards (of any type), 2 Gold Rare, 2 Silver Rare, and 2 Bronze Rare in one pack.",
                iconResName = "pack_cover_rainbow",
                priceCoins = 25000,
                packOpener = PackOpener(
                    extraSlots = ArrayUtils.asList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            colorGroup = "gold_special",
                            min = 1,
                            odds = goldRates
                        ),
                        GuaranteedSlot(
                            colorGroup = "gold_special",
                            min = 1,
                            odds = goldRates
                        ),
                        GuaranteedSlot(
                            colorGroup = "gold_special",
                            min = 1,
                            odds = goldRates
                        ),
                        GuaranteedSlot(
                            colorGroup = "rare_gold",
                            min = 1,
                            odds = bronzeRates
                        ),
                        GuaranteedSlot(
                            colorGroup = "rare_gold",
                            min = 1,
                            odds = emptyList()
                        ),
                        GuaranteedSlot(
                            colorGroup = "rare_silver",
                            min = 1,
                            odds = emptyList()
                        ),
                        GuaranteedSlot(
                            colorGroup = "rare_silver",
                            min = 1,
                            odds = emptyList()
                        ),
                        GuaranteedSlot(
                            colorGroup = "rare_bronze",
                            min = 1,
                            odds = emptyList()
                        ),
                        GuaranteedSlot(
                            colorGroup = "rare_bronze",
                            min = 1,
                            odds = emptyList()
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = wrapInList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 15,
                                ratings = goldRates
                            )
                        ),
                        ratings = ArrayUtils.asList<RatingBand>(
                            RatingBand(minRating = 91, maxRating = 99, chance = 150),
                            RatingBand(minRating = 90, maxRating = 90, chance = 50),
                            RatingBand(minRating = 89, maxRating = 89, chance = 35),
                            RatingBand(minRating = 88, maxRating = 88, chance = 15),
                            RatingBand(minRating = 87, maxRating = 87, chance = 6),
                            RatingBand(minRating = 86, maxRating = 86, chance = 2),
                            RatingBand(minRating = 82, maxRating = 85, chance = 1)
                        )
                    )
                )
            )
        )
        // Priced at 30000 coins, with no extra slots. Both lists of the CardPool are empty, which
        // makes this the only pack whose own pool lists no color groups and no rating bands. Any
        // change here alters the pack's whole odds setup, because nothing else is configured for
        // it.
        packStore.put(
            "random",
            CardPack(
                id = "random",
                name = "100% Random Pack",
                description = "All cards are chosen completely RANDOMLY. Best chance of packing 91-rated Gold cards and super rare Specials.",
                iconResName = "pack_cover_random",
                priceCoins = 30000,
                packOpener = PackOpener(
                    extraSlots = emptyList(),
                    cardPool = CardPool(emptyList(), emptyList())
                )
            )
        )
        // Priced at 35000 coins. The guaranteed slot's third positional argument is 3, with
        // goldRates. The gold_special chance of 100 and the main ratings over 80–99 are the same
        // numbers as double_special, so this pack differs from that one only in the slot count,
        // the texts, the icon and the price.
        packStore.put(
            "triple_special",
            CardPack(
                id = "triple_special",
                name = "Triple Special Pack",
                description = "3 (THREE!) guaranteed Special cards in one pack. Same odds as in the standard Special pack.",
                iconResName = "pack_cover_triple_special",
                priceCoins = 35000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            goldRates,
                            3,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = wrapInList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 100,
                                ratings = goldRates
                            )
                        ),
                        ratings = ArrayUtils.asList<RatingBand>(
                            RatingBand(minRating = 91, maxRating = 99, chance = 700),
                            RatingBand(minRating = 90, maxRating = 90, chance = 65),
                            RatingBand(minRating = 89, maxRating = 89, chance = 45),
                            RatingBand(minRating = 88, maxRating = 88, chance = 20),
                            RatingBand(minRating = 87, maxRating = 87, chance = 7),
                            RatingBand(minRating = 86, maxRating = 86, chance = 7),
                            RatingBand(minRating = 80, maxRating = 85, chance = 1)
                        )
                    )
                )
            )
        )
        // First of twelve NN_special packs with the same shape: one gold_special slot with a
        // custom band list, 1 and 0, plus the shared specialPackPool. In each of them the lowest
        // minRating in the slot's list equals the number in the key. Here four bands cover 85–99
        // with chances 210, 100, 30 and 1. Priced at 25000 coins.
        packStore.put(
            "85_special",
            CardPack(
                id = "85_special",
                name = "85+ Special Pack",
                description = "Guaranteed 85 or higher rated Special card of any type. Better odds of multiple Specials as well.",
                iconResName = "pack_cover_85_special",
                priceCoins = 25000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            ArrayUtils.asList<RatingBand>(
                                RatingBand(minRating = 93, maxRating = 99, chance = 210),
                                RatingBand(minRating = 90, maxRating = 92, chance = 100),
                                RatingBand(minRating = 88, maxRating = 89, chance = 30),
                                RatingBand(minRating = 85, maxRating = 87, chance = 1)
                            ),
                            1,
                            0
                        )
                    ),
                    cardPool = specialPackPool
                )
            )
        )
        // The guaranteed slot lists three bands covering 86–99: 93–99 with 200, 90–92 with 70, and
        // 86–89 with 1. The lowest band starts at 86, matching the key, and the pool is the shared
        // specialPackPool. Priced at 27000 coins, 2000 above 85_special.
        packStore.put(
            "86_special",
            CardPack(
                id = "86_special",
                name = "86+ Special Pack",
                description = "Guaranteed 86 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                iconResName = "pack_cover_86_special",
                priceCoins = 27000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            ArrayUtils.asList<RatingBand>(
                                RatingBand(minRating = 93, maxRating = 99, chance = 200),
                                RatingBand(minRating = 90, maxRating = 92, chance = 70),
                                RatingBand(minRating = 86, maxRating = 89, chance = 1)
                            ),
                            1,
                            0
                        )
                    ),
                    cardPool = specialPackPool
                )
            )
        )
        // Three bands covering 87–99: 93–99 with 190, 90–92 with 50, and 87–89 with 1. Compared
        // with 86_special, the lower bound moves up by one and the top two chance values shrink.
        // Priced at 30000 coins.
        packStore.put(
            "87_special",
            CardPack(
                id = "87_special",
                name = "87+ Special Pack",
                description = "Guaranteed 87 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                iconResName = "pack_cover_87_special",
                priceCoins = 30000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            ArrayUtils.asList<RatingBand>(
                                RatingBand(minRating = 93, maxRating = 99, chance = 190),
                                RatingBand(minRating = 90, maxRating = 92, chance = 50),
                                RatingBand(minRating = 87, maxRating = 89, chance = 1)
                            ),
                            1,
                            0
                        )
                    ),
                    cardPool = specialPackPool
                )
            )
        )
        // The middle boundary shifts here: the bands are 93–99 with 170, 91–92 with 70, and 88–90
        // with 1, so the bottom band is three ratings wide and begins at the key's 88. The pool is
        // again specialPackPool. Priced at 33000 coins.
        packStore.put(
            "88_special",
            CardPack(
                id = "88_special",
                name = "88+ Special Pack",
                description = "Guaranteed 88 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                iconResName = "pack_cover_88_special",
                priceCoins = 33000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            ArrayUtils.asList<RatingBand>(
                                RatingBand(minRating = 93, maxRating = 99, chance = 170),
                                RatingBand(minRating = 91, maxRating = 92, chance = 70),
                                RatingBand(minRating = 88, maxRating = 90, chance = 1)
                            ),
                            1,
                            0
                        )
                    ),
                    cardPool = specialPackPool
                )
            )
        )
        // Down to two bands, 93–99 with 130 and 89–92 with 1, which together cover 89–99 without
        // gaps. The pool is specialPackPool, and the price rises to 36000 coins.
        packStore.put(
            "89_special",
            CardPack(
                id = "89_special",
                name = "89+ Special Pack",
                description = "Guaranteed 89 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                iconResName = "pack_cover_89_special",
                priceCoins = 36000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            ArrayUtils.asList<RatingBand>(
                                RatingBand(minRating = 93, maxRating = 99, chance = 130),
                                RatingBand(minRating = 89, maxRating = 92, chance = 1)
                            ),
                            1,
                            0
                        )
                    ),
                    cardPool = specialPackPool
                )
            )
        )
        // Two bands, 93–99 with 100 and 90–92 with 1. From 85_special to here the top band's
        // chance has fallen from 210 to 100 while its range stayed 93–99. Priced at 45000 coins.
        packStore.put(
            "90_special",
            CardPack(
                id = "90_special",
                name = "90+ Special Pack",
                description = "Guaranteed 90 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                iconResName = "pack_cover_90_special",
                priceCoins = 45000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            ArrayUtils.asList<RatingBand>(
                                RatingBand(minRating = 93, maxRating = 99, chance = 100),
                                RatingBand(minRating = 90, maxRating = 92, chance = 1)
                            ),
                            1,
                            0
                        )
                    ),
                    cardPool = specialPackPool
                )
            )
        )
        // Two bands, 93–99 with 90 and 91–92 with 1. This is the last NN_special pack whose top
        // band starts at 93. From 92 upward the top band's lower bound moves above 93. Priced at
        // 48000 coins.
        packStore.put(
            "91_special",
            CardPack(
                id = "91_special",
                name = "91+ Special Pack",
                description = "Guaranteed 91 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                iconResName = "pack_cover_91_special",
                priceCoins = 48000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            ArrayUtils.asList<RatingBand>(
                                RatingBand(minRating = 93, maxRating = 99, chance = 90),
                                RatingBand(minRating = 91, maxRating = 92, chance = 1)
                            ),
                            1,
                            0
                        )
                    ),
                    cardPool = specialPackPool
                )
            )
        )
        // The top band moves to 94–99 with 140, and 92–93 carries 1, so 93 now falls in the lower
        // band instead of the top one. Coverage is 92–99, and the pool is specialPackPool. Priced
        // at 60000 coins.
        packStore.put(
            "92_special",
            CardPack(
                id = "92_special",
                name = "92+ Special Pack",
                description = "Guaranteed 92 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                iconResName = "pack_cover_92_special",
                priceCoins = 60000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            ArrayUtils.asList<RatingBand>(
                                RatingBand(minRating = 94, maxRating = 99, chance = 140),
                                RatingBand(minRating = 92, maxRating = 93, chance = 1)
                            ),
                            1,
                            0
                        )
                    ),
                    cardPool = specialPackPool
                )
            )
        )
        // Two bands, 95–99 with 160 and 93–94 with 1, which cover 93–99. Compared with 92_special,
        // both band boundaries rise by one. Priced at 70000 coins.
        packStore.put(
            "93_special",
            CardPack(
                id = "93_special",
                name = "93+ Special Pack",
                description = "Guaranteed 93 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                iconResName = "pack_cover_93_special",
                priceCoins = 70000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            ArrayUtils.asList<RatingBand>(
                                RatingBand(minRating = 95, maxRating = 99, chance = 160),
                                RatingBand(minRating = 93, maxRating = 94, chance = 1)
                            ),
                            1,
                            0
                        )
                    ),
                    cardPool = specialPackPool
                )
            )
        )
        // Two bands, 95–99 with 150 and 94 on its own with 1. The lower band is a single rating
        // wide, so the slot's lowest listed rating is exactly the key's 94. Priced at 80000 coins.
        packStore.put(
            "94_special",
            CardPack(
                id = "94_special",
                name = "94+ Special Pack",
                description = "Guaranteed 94 or higher rated Special of any type. Incredible opportunity to get a top card.",
                iconResName = "pack_cover_94_special",
                priceCoins = 80000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            ArrayUtils.asList<RatingBand>(
                                RatingBand(minRating = 95, maxRating = 99, chance = 150),
                                RatingBand(minRating = 94, maxRating = 94, chance = 1)
                            ),
                            1,
                            0
                        )
                    ),
                    cardPool = specialPackPool
                )
            )
        )
        // Two bands, 96–99 with chance 250 and a lower band that begins at 95, the key's number,
        // with chance 1. The 250 is the largest top-band value among the NN_special packs. The
        // pool is specialPackPool, and the price is 90000 coins.
        packStore.put(
            "95_special",
            CardPack(
                id = "95_special",
                name = "95+ Special Pack",
                description = "Guaranteed 95 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                iconResName = "pack_cover_95_special",
                priceCoins = 90000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            ArrayUtils.asList<RatingBand>(
                                RatingBand(minRating = 96, maxRating = 99, chance = 250),
                                RatingBand(minRating = 95, maxRating = 96, chance = 1)
                            ),
                            1,
                            0
                        )
                    ),
                    cardPool = specialPackPool
                )
            )
        )
        // The only NN_special pack whose slot has a single band, 96–99 with chance 1, built with
        // wrapInList instead of asList. It is also the most expensive of the series at 120000
        // coins, the same price as random_special_8.
        packStore.put(
            "96_special",
            CardPack(
                id = "96_special",
                name = "96+ Special Pack",
                description = "Guaranteed 96 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                iconResName = "pack_cover_96_special",
                priceCoins = 120000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            wrapInList<RatingBand>(RatingBand(minRating = 96, maxRating = 99, chance = 1)),
                            1,
                            0
                        )
                    ),
                    cardPool = specialPackPool
                )
            )
        )
        // First of nine random_special packs. Each has one gold_special slot whose single band
        // spans 0–99 with chance 1, and each uses the shared randomSpecialOdds. The slot's third
        // positional argument equals the number in the key, here 1. All nine share the overlay
        // "pack_cover_random_special" and differ in iconResName. The price is 15000 coins times
        // that number.
        packStore.put(
            "random_special_1",
            CardPack(
                id = "random_special_1",
                name = "1X Random Special Pack",
                description = "1 guaranteed Special card chosen completely RANDOMLY. Super opportunity to pack the rarest Special cards.",
                iconResName = "pack_cover_random_special_1",
                iconOverlayResName = "pack_cover_random_special",
                priceCoins = 15000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            wrapInList<RatingBand>(RatingBand(minRating = 0, maxRating = 99, chance = 1)),
                            1,
                            0
                        )
                    ),
                    cardPool = randomSpecialOdds
                )
            )
        )
        // The third positional argument is 2. The price is 30000 coins, 2 × 15000, which equals
        // the random pack. The slot's 0–99 band is built as a new list for each pack, while
        // randomSpecialOdds is the same object in all of them.
        packStore.put(
            "random_special_2",
            CardPack(
                id = "random_special_2",
                name = "2X Random Special Pack",
                description = "2 guaranteed Special cards chosen completely RANDOMLY. Super opportunity to pack the rarest Special cards.",
                iconResName = "pack_cover_random_special_2",
                iconOverlayResName = "pack_cover_random_special",
                priceCoins = 30000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            wrapInList<RatingBand>(RatingBand(minRating = 0, maxRating = 99, chance = 1)),
                            2,
                            0
                        )
                    ),
                    cardPool = randomSpecialOdds
                )
            )
        )
        // The third positional argument is 3, and the price is 45000 coins, 3 × 15000. The name,
        // description and icon suffix follow the same numbering, so adding another tier means
        // updating the key, id, icon, third argument and price together.
        packStore.put(
            "random_special_3",
            CardPack(
                id = "random_special_3",
                name = "3X Random Special Pack",
                description = "3 guaranteed Special cards chosen completely RANDOMLY. Super opportunity to pack the rarest Special cards.",
                iconResName = "pack_cover_random_special_3",
                iconOverlayResName = "pack_cover_random_special",
                priceCoins = 45000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            wrapInList<RatingBand>(RatingBand(minRating = 0, maxRating = 99, chance = 1)),
                            3,
                            0
                        )
                    ),
                    cardPool = randomSpecialOdds
                )
            )
        )
        // The third positional argument is 4, and the price is 60000 coins, 4 × 15000. Apart from
        // those numbers, the texts and the icon suffix, this entry is built the same way as the
        // other random_special packs.
        packStore.put(
            "random_special_4",
            CardPack(
                id = "random_special_4",
                name = "4X Random Special Pack",
                description = "4 guaranteed Special cards chosen completely RANDOMLY. Super opportunity to pack the rarest Special cards.",
                iconResName = "pack_cover_random_special_4",
                iconOverlayResName = "pack_cover_random_special",
                priceCoins = 60000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            wrapInList<RatingBand>(RatingBand(minRating = 0, maxRating = 99, chance = 1)),
                            4,
                            0
                        )
                    ),
                    cardPool = randomSpecialOdds
                )
            )
        )
        // The third positional argument is 5, and the price is 75000 coins, 5 × 15000. The slot
        // still lists only the full 0–99 band with chance 1, and the pool is randomSpecialOdds.
        packStore.put(
            "random_special_5",
            CardPack(
                id = "random_special_5",
                name = "5X Random Special Pack",
                description = "5 guaranteed Special cards chosen completely RANDOMLY. Super opportunity to pack the rarest Special cards.",
                iconResName = "pack_cover_random_special_5",
                iconOverlayResName = "pack_cover_random_special",
                priceCoins = 75000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            wrapInList<RatingBand>(RatingBand(minRating = 0, maxRating = 99, chance = 1)),
                            5,
                            0
                        )
                    ),
                    cardPool = randomSpecialOdds
                )
            )
        )
        // The third positional argument is 6, and the price is 90000 coins, 6 × 15000, the same as
        // 95_special. The overlay name is shared with the rest of the series.
        packStore.put(
            "random_special_6",
            CardPack(
                id = "random_special_6",
                name = "6X Random Special Pack",
                description = "6 guaranteed Special cards chosen completely RANDOMLY. Super opportunity to pack the rarest Special cards.",
                iconResName = "pack_cover_random_special_6",
                iconOverlayResName = "pack_cover_random_special",
                priceCoins = 90000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            wrapInList<RatingBand>(RatingBand(minRating = 0, maxRating = 99, chance = 1)),
                            6,
                            0
                        )
                    ),
                    cardPool = randomSpecialOdds
                )
            )
        )
        // The third positional argument is 7, and the price is 105000 coins, 7 × 15000.
        packStore.put(
            "random_special_7",
            CardPack(
                id = "random_special_7",
                name = "7X Random Special Pack",
                description = "7 guaranteed Special cards chosen completely RANDOMLY. Super opportunity to pack the rarest Special cards.",
                iconResName = "pack_cover_random_special_7",
                iconOverlayResName = "pack_cover_random_special",
                priceCoins = 105000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            wrapInList<RatingBand>(RatingBand(minRating = 0, maxRating = 99, chance = 1)),
                            7,
                            0
                        )
                    ),
                    cardPool = randomSpecialOdds
                )
            )
        )
        // The third positional argument is 8, and the price is 120000 coins, 8 × 15000, the same
        // price as 96_special.
        packStore.put(
            "random_special_8",
            CardPack(
                id = "random_special_8",
                name = "8X Random Special Pack",
                description = "8 guaranteed Special cards chosen completely RANDOMLY. Super opportunity to pack the rarest Special cards.",
                iconResName = "pack_cover_random_special_8",
                iconOverlayResName = "pack_cover_random_special",
                priceCoins = 120000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            wrapInList<RatingBand>(RatingBand(minRating = 0, maxRating = 99, chance = 1)),
                            8,
                            0
                        )
                    ),
                    cardPool = randomSpecialOdds
                )
            )
        )
        // The third positional argument is 9, and the price is 135000 coins, 9 × 15000, the
        // highest in the random_special series. The description text differs from the others in
        // the series, but the structure is unchanged.
        packStore.put(
            "random_special_9",
            CardPack(
                id = "random_special_9",
                name = "9X Random Special Pack",
                description = "9 guaranteed Special cards chosen completely RANDOMLY. Probably the best pack in the game...",
                iconResName = "pack_cover_random_special_9",
                iconOverlayResName = "pack_cover_random_special",
                priceCoins = 135000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            wrapInList<RatingBand>(RatingBand(minRating = 0, maxRating = 99, chance = 1)),
                            9,
                            0
                        )
                    ),
                    cardPool = randomSpecialOdds
                )
            )
        )
        // First of six future_icon packs. Each has two color entries: future_icon with an empty
        // rating list, and gold_special with chance 10 and goldRates. The future_icon chance
        // equals the percentage in the key, here 5, and the main ratings are futureRates. This is
        // the only future_icon pack whose guaranteed slot uses goldRates rather than commonRates.
        // Priced at 15000 coins.
        packStore.put(
            "future_icon_5",
            CardPack(
                id = "future_icon_5",
                name = "5% Future Icon Pack",
                description = "5% chance of getting a Future Icon card in every pack, plus a guaranteed Special card with good rating odds.",
                iconResName = "pack_cover_future_icon_5",
                iconOverlayResName = "pack_cover_future_icon",
                priceCoins = 15000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            goldRates,
                            1,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = ArrayUtils.asList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "future_icon",
                                chance = 5,
                                ratings = emptyList()
                            ),
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 10,
                                ratings = goldRates
                            )
                        ),
                        ratings = futureRates
                    )
                )
            )
        )
        // The future_icon chance is 10, equal to the gold_special entry's 10. The guaranteed slot
        // switches to commonRates, as in the higher tiers. Priced at 20000 coins.
        packStore.put(
            "future_icon_10",
            CardPack(
                id = "future_icon_10",
                name = "10% Future Icon Pack",
                description = "10% chance of getting a Future Icon card in every pack, plus a guaranteed Special card with good rating odds.",
                iconResName = "pack_cover_future_icon_10",
                iconOverlayResName = "pack_cover_future_icon",
                priceCoins = 20000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            commonRates,
                            1,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = ArrayUtils.asList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "future_icon",
                                chance = 10,
                                ratings = emptyList()
                            ),
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 10,
                                ratings = goldRates
                            )
                        ),
                        ratings = futureRates
                    )
                )
            )
        )
        // The future_icon chance is 20, twice the gold_special entry's 10, and the price is 30000
        // coins. The slot and main ratings match the other tiers.
        packStore.put(
            "future_icon_20",
            CardPack(
                id = "future_icon_20",
                name = "20% Future Icon Pack",
                description = "20% chance of getting a Future Icon card in every pack, plus a guaranteed Special card with good rating odds.",
                iconResName = "pack_cover_future_icon_20",
                iconOverlayResName = "pack_cover_future_icon",
                priceCoins = 30000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            commonRates,
                            1,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = ArrayUtils.asList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "future_icon",
                                chance = 20,
                                ratings = emptyList()
                            ),
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 10,
                                ratings = goldRates
                            )
                        ),
                        ratings = futureRates
                    )
                )
            )
        )
        // The future_icon chance is 30, three times the gold_special entry's 10, and the price is
        // 45000 coins.
        packStore.put(
            "future_icon_30",
            CardPack(
                id = "future_icon_30",
                name = "30% Future Icon Pack",
                description = "30% chance of getting a Future Icon card in every pack, plus a guaranteed Special card with good rating odds.",
                iconResName = "pack_cover_future_icon_30",
                iconOverlayResName = "pack_cover_future_icon",
                priceCoins = 45000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            commonRates,
                            1,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = ArrayUtils.asList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "future_icon",
                                chance = 30,
                                ratings = emptyList()
                            ),
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 10,
                                ratings = goldRates
                            )
                        ),
                        ratings = futureRates
                    )
                )
            )
        )
        // The future_icon chance is 50, five times the gold_special entry's 10, and the price is
        // 80000 coins.
        packStore.put(
            "future_icon_50",
            CardPack(
                id = "future_icon_50",
                name = "50% Future Icon Pack",
                description = "50% chance of getting a Future Icon card in every pack, plus a guaranteed Special card with good rating odds.",
                iconResName = "pack_cover_future_icon_50",
                iconOverlayResName = "pack_cover_future_icon",
                priceCoins = 80000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            commonRates,
                            1,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = ArrayUtils.asList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "future_icon",
                                chance = 50,
                                ratings = emptyList()
                            ),
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 10,
                                ratings = goldRates
                            )
                        ),
                        ratings = futureRates
                    )
                )
            )
        )
        // The future_icon chance is 100, ten times the gold_special entry's 10, and the price is
        // 200000 coins, the highest in the catalog, shared with toty_100.
        packStore.put(
            "future_icon_100",
            CardPack(
                id = "future_icon_100",
                name = "100% Future Icon Pack",
                description = "100% chance of getting a Future Icon card in every pack, plus a guaranteed Special card with good rating odds.",
                iconResName = "pack_cover_future_icon_100",
                iconOverlayResName = "pack_cover_future_icon",
                priceCoins = 200000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            commonRates,
                            1,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = ArrayUtils.asList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "future_icon",
                                chance = 100,
                                ratings = emptyList()
                            ),
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 10,
                                ratings = goldRates
                            )
                        ),
                        ratings = futureRates
                    )
                )
            )
        )
        // First of six toty packs, built like the future_icon packs except in two places. The
        // first color entry is "toty", and it carries totyRates instead of an empty list. The
        // guaranteed slot uses commonRates even at the 5 tier, where future_icon_5 uses goldRates.
        // Each toty pack matches the future_icon pack of the same percentage in price, here 15000
        // coins.
        packStore.put(
            "toty_5",
            CardPack(
                id = "toty_5",
                name = "5% TOTY Pack",
                description = "5% chance of getting a Team Of The Year card in every pack, plus a guaranteed Special card with good rating odds.",
                iconResName = "pack_cover_toty_5",
                iconOverlayResName = "pack_cover_toty",
                priceCoins = 15000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            commonRates,
                            1,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = ArrayUtils.asList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "toty",
                                chance = 5,
                                ratings = totyRates
                            ),
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 10,
                                ratings = goldRates
                            )
                        ),
                        ratings = futureRates
                    )
                )
            )
        )
        // The toty chance is 10, equal to the gold_special entry's 10, and the price is 20000
        // coins.
        packStore.put(
            "toty_10",
            CardPack(
                id = "toty_10",
                name = "10% TOTY Pack",
                description = "10% chance of getting a Team Of The Year card in every pack, plus a guaranteed Special card with good rating odds.",
                iconResName = "pack_cover_toty_10",
                iconOverlayResName = "pack_cover_toty",
                priceCoins = 20000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            commonRates,
                            1,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = ArrayUtils.asList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "toty",
                                chance = 10,
                                ratings = totyRates
                            ),
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 10,
                                ratings = goldRates
                            )
                        ),
                        ratings = futureRates
                    )
                )
            )
        )
        // The toty chance is 20 against gold_special's 10, and the price is 30000 coins.
        packStore.put(
            "toty_20",
            CardPack(
                id = "toty_20",
                name = "20% TOTY Pack",
                description = "20% chance of getting a Team Of The Year card in every pack, plus a guaranteed Special card with good rating odds.",
                iconResName = "pack_cover_toty_20",
                iconOverlayResName = "pack_cover_toty",
                priceCoins = 30000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            commonRates,
                            1,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = ArrayUtils.asList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "toty",
                                chance = 20,
                                ratings = totyRates
                            ),
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 10,
                                ratings = goldRates
                            )
                        ),
                        ratings = futureRates
                    )
                )
            )
        )
        // The toty chance is 30 against gold_special's 10, and the price is 45000 coins.
        packStore.put(
            "toty_30",
            CardPack(
                id = "toty_30",
                name = "30% TOTY Pack",
                description = "30% chance of getting a Team Of The Year card in every pack, plus a guaranteed Special card with good rating odds.",
                iconResName = "pack_cover_toty_30",
                iconOverlayResName = "pack_cover_toty",
                priceCoins = 45000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            commonRates,
                            1,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = ArrayUtils.asList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "toty",
                                chance = 30,
                                ratings = totyRates
                            ),
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 10,
                                ratings = goldRates
                            )
                        ),
                        ratings = futureRates
                    )
                )
            )
        )
        // The toty chance is 50 against gold_special's 10, and the price is 80000 coins.
        packStore.put(
            "toty_50",
            CardPack(
                id = "toty_50",
                name = "50% TOTY Pack",
                description = "50% chance of getting a Team Of The Year card in every pack, plus a guaranteed Special card with good rating odds.",
                iconResName = "pack_cover_toty_50",
                iconOverlayResName = "pack_cover_toty",
                priceCoins = 80000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            commonRates,
                            1,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = ArrayUtils.asList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "toty",
                                chance = 50,
                                ratings = totyRates
                            ),
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 10,
                                ratings = goldRates
                            )
                        ),
                        ratings = futureRates
                    )
                )
            )
        )
        // The toty chance is 100 against gold_special's 10, and the price is 200000 coins. The
        // description is worded differently from the other toty tiers, but the numbers follow the
        // same pattern.
        packStore.put(
            "toty_100",
            CardPack(
                id = "toty_100",
                name = "100% TOTY Pack",
                description = "Guaranteed Team Of The Year (TOTY) card in every pack! Plus, a guaranteed Special card with good rating odds.",
                iconResName = "pack_cover_toty_100",
                iconOverlayResName = "pack_cover_toty",
                priceCoins = 200000,
                packOpener = PackOpener(
                    extraSlots = wrapInList<GuaranteedSlot?>(
                        GuaranteedSlot(
                            "gold_special",
                            commonRates,
                            1,
                            0
                        )
                    ),
                    cardPool = CardPool(
                        colorOdds = ArrayUtils.asList<ColorOdds>(
                            ColorOdds(
                                colorGroup = "toty",
                                chance = 100,
                                ratings = totyRates
                            ),
                            ColorOdds(
                                colorGroup = "gold_special",
                                chance = 10,
                                ratings = goldRates
                            )
                        ),
                        ratings = futureRates
                    )
                )
            )
        )
        // Returns the map with all 47 entries. Callers get a mutable HashMap, so they can add or
        // remove entries in their copy without changing this class's properties or the next call's
        // result.
        return packStore
    }
}
