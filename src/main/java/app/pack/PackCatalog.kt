/*
 * Assembles a fixed catalog of purchasable card packs, keyed by a string id. Shared RatingBand
 * tables and two shared CardLogic instances are defined as class properties. buildPacks then wires
 * them, with per-pack literal tables, into Pack objects made of display text, image names, a price
 * and a PackBuilder. Each PackBuilder pairs a list of SlotRule entries with a CardLogic made of
 * CardSlot entries plus a second RatingBand list. Nothing here draws random values; the numbers
 * are only handed to PackBuilder and CardLogic, so every pack made in any buildPacks call refers
 * to the same property objects.
 */
package app.pack

import logic.CardLogic

/**
 * Takes no constructor parameters and holds only val properties built with listOf or a CardLogic
 * constructor, so every property is initialised before buildPacks can be called on an instance.
 */
class PackCatalog {

    /**
     * Each RatingBand gets a low bound, a high bound and a third number. The bands run from 93–99
     * down to a catch-all 0–81 with no gap or overlap, so every rating from 0 to 99 falls in
     * exactly one band. The third number falls from 100 at the top to 1 at the bottom. This table
     * is only used as the SlotRule bands of op_special and the six toty packs, never inside a
     * CardSlot.
     */
    val baseRates = listOf(
        RatingBand(93, 99,100),
        RatingBand(91, 92,50),
        RatingBand(89, 90,15),
        RatingBand(87, 88,5),
        RatingBand(84, 86,3),
        RatingBand(82, 83,3),
        RatingBand(0, 81,1),
    )

    /**
     * Uses the same seven ranges as baseRates, but the upper five bands carry larger third numbers
     * (150 vs 100, 80 vs 50, 40 vs 15, 15 vs 5, 7 vs 3), while 82–83 and 0–81 stay at 3 and 1. It
     * is the most widely shared table: it feeds most gold_special CardSlots, specialSlots, and the
     * SlotRules of android, special, double_special, triple_special and rainbow. An edit here
     * changes all of them at once.
     */
    val goldRates = listOf(
        RatingBand(93, 99,150),
        RatingBand(91, 92,80),
        RatingBand(89, 90,40),
        RatingBand(87, 88,15),
        RatingBand(84, 86,7),
        RatingBand(82, 83,3),
        RatingBand(0, 81,1),
    )
    /**
     * Uses the same seven ranges again, with the top four third numbers raised further (200, 150,
     * 70, 30). Only the gold_super pack's CardSlot reads it.
     */
    val goldSuperRates = listOf(
        RatingBand(93, 99,200),
        RatingBand(91, 92,150),
        RatingBand(89, 90,70),
        RatingBand(87, 88,30),
        RatingBand(84, 86,7),
        RatingBand(82, 83,3),
        RatingBand(0, 81,1),
    )
    /**
     * Uses six bands whose middle boundaries differ from the tables above (90–92, 87–89 and 84–86
     * instead of 91–92, 89–90, 87–88). They still cover 0–99 contiguously. Only the free pack's
     * gold_special CardSlot uses this table.
     */
    val freeRates = listOf(
        RatingBand(93, 99,370),
        RatingBand(90, 92,180),
        RatingBand(87, 89,90),
        RatingBand(84, 86,25),
        RatingBand(82, 83,8),
        RatingBand(0, 81,1),
    )
    /**
     * Unlike the tables above, these bands cover only 80–99 and have no catch-all starting at 0.
     * Both 84–86 and 80–83 carry 1, and the top band is 1100 times the bottom. It is passed as the
     * second list of the gold_super CardLogic.
     */
    val goldSuperOdds = listOf(
        RatingBand(91, 99,1100),
        RatingBand(90, 90,60),
        RatingBand(89, 89,45),
        RatingBand(88, 88,30),
        RatingBand(87, 87,7),
        RatingBand(84, 86,1),
        RatingBand(80, 83,1)
    )
    /**
     * Has twelve bands: 91–99, single ratings 90 down to 81, and a catch-all 0–80. They are
     * contiguous over 0–99. It is read by the gold pack's rare_gold CardSlot and by the rainbow
     * pack's rare_gold SlotRule.
     */
    val rareGoldRates = listOf(
        RatingBand(91, 99,8800),
        RatingBand(90, 90,600),
        RatingBand(89, 89,480),
        RatingBand(88, 88,280),
        RatingBand(87, 87,200),
        RatingBand(86, 86,160),
        RatingBand(85, 85,100),
        RatingBand(84, 84,48),
        RatingBand(83, 83,20),
        RatingBand(82, 82,12),
        RatingBand(81, 81,8),
        RatingBand(0, 80,4),
    )
    /**
     * Has the same twelve ranges as rareGoldRates. Every third number is a multiple of 9, from 9
     * at the bottom to 17100 = 9 × 1900 at the top. That makes the top band 1900 times the bottom,
     * against 2200 in rareGoldRates (8800 / 4). Only the rare pack uses it.
     */
    val rareRates = listOf(
        RatingBand(91, 99,17100),
        RatingBand(90, 90,1260),
        RatingBand(89, 89,990),
        RatingBand(88, 88,540),
        RatingBand(87, 87,360),
        RatingBand(86, 86,288),
        RatingBand(85, 85,189),
        RatingBand(84, 84,90),
        RatingBand(83, 83,45),
        RatingBand(82, 82,27),
        RatingBand(81, 81,18),
        RatingBand(0, 80,9),

        )
    /**
     * Three bands cover 0–99: 97–99 carries 12, 96 alone carries 5, and everything up to 95
     * carries 1. Every toty CardSlot uses this table, and nothing else does.
     */
    val totyRates = listOf(
        RatingBand(97, 99,12),
        RatingBand(96, 96,5),
        RatingBand(0, 95,1),
    )

    /**
     * Covers ratings 81–99 only, with nothing below 81. It is the second list of every toty
     * CardLogic, so a change here applies to all six toty packs.
     */
    val totyBackupRates = listOf(
        RatingBand(91, 99,1000),
        RatingBand(90, 90,50),
        RatingBand(89, 89,35),
        RatingBand(88, 88,15),
        RatingBand(87, 87,6),
        RatingBand(86, 86,2),
        RatingBand(81, 85,1)
    )



    /**
     * Has an empty CardSlot list and three bands covering 80–99. This single instance is passed to
     * all nine random_special packs, so an edit here changes every one of them.
     */
    val randomSpecialSlots = CardLogic(
        emptyList(),
        listOf(
            RatingBand(93, 99,550),
            RatingBand(89, 90,55),
            RatingBand(80, 88,1)
        )
    )
    /**
     * Holds one gold_special CardSlot built with 6 and goldRates, plus bands covering 82–99. This
     * one instance backs all twelve threshold packs from 85_special to 96_special. op_special
     * builds the same shape inline with 450 in place of 600 for 91–99, so edits here do not reach
     * op_special.
     */
    val specialSlots = CardLogic(
        listOf(
            CardSlot("gold_special", 6, goldRates)
        ),
        listOf(
            RatingBand(91, 99,600),
            RatingBand(90, 90,50),
            RatingBand(89, 89,35),
            RatingBand(88, 88,15),
            RatingBand(87, 87,6),
            RatingBand(86, 86,2),
            RatingBand(82, 85,1)
        )
    )

    /**
     * apply returns its receiver, so each call returns a new HashMap<String, Pack> with 42
     * entries. Every key equals the Pack's id. Because put replaces an existing key, a repeated id
     * would silently drop the earlier pack. HashMap does not keep insertion order, so the order of
     * these put calls says nothing about iteration order.
     */
    fun buildPacks() = hashMapOf<String, Pack>().apply {


        // The builder here matches the special pack's exactly (SlotRule on goldRates with 1,
        // CardSlot 20, the same seven bands); only id, texts, image and the 50000 price differ.
        // The bare 0, 0, 0 after the named price are positional; Kotlin only accepts them because
        // every earlier named argument sits in its declared position. Reordering Pack's parameters
        // would therefore break every entry. card_id is 1936 for every pack up to 96_special.
        put(
            "android",
            Pack(
                id = "android",
                name = "Android Pack",
                description = "Android-exclusive pack. Guaranteed Special card and higher-rated Gold cards.",
                image = "pack_cover_android",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", goldRates, 1, 0)
                    ),
                    logic = CardLogic(
                        listOf(
                            CardSlot("gold_special", 20, goldRates),
                        ),
                        listOf(
                            RatingBand(91, 99,700),
                            RatingBand(90, 90,65),
                            RatingBand(89, 89,45),
                            RatingBand(88, 88,18),
                            RatingBand(87, 87,6),
                            RatingBand(86, 86,6),
                            RatingBand(80, 85,1)
                        )
                    )
                ),
                price = 50000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // The only pack with price 0. Its SlotRules use the (type, number, bands) argument order,
        // while gold and others use (type, bands, number, 0), so SlotRule must accept both shapes.
        // The CardLogic has three CardSlots, gold_special with 110 and freeRates first. Its
        // fourteen bands cover 0–99 contiguously, with 79 and 0–78 both at 1.
        put(
            "free",
            Pack(
                id = "free",
                name = "Free Pack",
                description = "Open free and unlimited packs",
                image = "pack_cover_free",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("silver", 1, emptyList()),
                        SlotRule("bronze", 1, emptyList()),
                    ),
                    logic = CardLogic(
                        listOf(
                            CardSlot("gold_special", 110, freeRates),
                            CardSlot("silver", 1, emptyList()),
                            CardSlot("bronze", 1, emptyList()),
                        ),
                        listOf(
                            RatingBand(91, 99,3300),
                            RatingBand(90, 90,1100),
                            RatingBand(89, 89,930),
                            RatingBand(88, 88,550),
                            RatingBand(87, 87,310),
                            RatingBand(86, 86,180),
                            RatingBand(85, 85,110),
                            RatingBand(84, 84,55),
                            RatingBand(83, 83,40),
                            RatingBand(82, 82,25),
                            RatingBand(81, 81,17),
                            RatingBand(80, 80,10),
                            RatingBand(79, 79,1),
                            RatingBand(0, 78,1)

                            )
                    )
                ),
                price = 0,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // Has an empty slotRule list. The single CardSlot gets 0.111, while other CardSlots get
        // Int literals such as 6. Kotlin never widens an Int literal to Double, so CardSlot's
        // second parameter must accept both kinds. The one band, 0–64, sits directly below the
        // silver pack's 65–74 with no overlap.
        put(
            "bronze",
            Pack(
                id = "bronze",
                name = "Bronze Pack",
                description = "9 randomly selected Bronze cards. Best way to build your Bronze card collection.",
                image = "pack_cover_bronze",
                name2 = null,
                builder = PackBuilder(
                    slotRule = emptyList(),
                    logic = CardLogic(
                        listOf(
                            CardSlot("bronze", 0.111, emptyList())
                        ),
                        listOf(
                            RatingBand(0, 64,1)
                        )
                    )
                ),
                price = 2000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // Lists silver_special with 200 before silver with 0.111. The only band is 65–74, which
        // starts one above the bronze pack's 0–64 band.
        put(
            "silver",
            Pack(
                id = "silver",
                name = "Silver Pack",
                description = "9 randomly selected Silver Rare and Non-Rare cards with a chance of Silver Special card. Best way to build the Silver card collection.",
                image = "pack_cover_silver",
                name2 = null,
                builder = PackBuilder(
                    slotRule = emptyList(),
                    logic = CardLogic(
                        listOf(
                            CardSlot("silver_special", 200, emptyList()),
                            CardSlot("silver", 0.111, emptyList())
                        ),
                        listOf(
                            RatingBand(65, 74,1),

                            )
                    )
                ),

                price = 3000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // The SlotRule uses an empty band list with 5 and 0. The CardLogic pairs gold_special (50,
        // goldRates) with rare_gold (0.111, rareGoldRates), and its single band is 0–82.
        put(
            "gold",
            Pack(
                id = "gold",
                name = "Gold Pack",
                description = "At least 4 Rare Gold cards, and much better chances of higher-rated and Special cards than Free Pack.",
                image = "pack_cover_gold",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold", emptyList(), 5, 0),
                    ),
                    logic = CardLogic(
                        listOf(
                            CardSlot("gold_special", 50, goldRates),
                            CardSlot("rare_gold", 0.111, rareGoldRates)
                        ),
                        listOf(
                            RatingBand(0, 82,1)
                        )
                    )
                ),
                price = 4000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // Shaped like the gold pack except that slotRule is empty. gold_special gets 35 instead of
        // 50, and rare_gold reads rareRates instead of rareGoldRates.
        put(
            "rare",
            Pack(
                id = "rare",
                name = "Rare Gold Pack",
                description = "9 Rare Gold cards, and better chances of higher-rated and Special cards than the standard Gold Pack.",
                image = "pack_cover_rare",
                name2 = null,
                builder = PackBuilder(
                    slotRule = emptyList(),
                    logic = CardLogic(
                        listOf(
                            CardSlot("gold_special", 35, goldRates),
                            CardSlot("rare_gold", 0.111, rareRates)
                        ),
                        listOf(
                            RatingBand(0, 82,1)
                        )
                    )
                ),

                price = 5000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // One gold_special CardSlot with 25, and nine bands that start at 80. No rating below 80
        // appears in this pack's second list.
        put(
            "80+",
            Pack(
                id = "80+",
                name = "80+ Gold Pack",
                description = "All Gold cards are 80+. Overall better pack luck than the other standard Gold packs.",
                image = "pack_cover_80_plus",
                name2 = null,
                builder = PackBuilder(
                    slotRule = emptyList(),
                    logic = CardLogic(
                        listOf(
                            CardSlot("gold_special", 25, goldRates),
                        ),
                        listOf(
                            RatingBand(91, 99,1400),
                            RatingBand(90, 90,150),
                            RatingBand(89, 89,120),
                            RatingBand(88, 88,50),
                            RatingBand(87, 87,24),
                            RatingBand(86, 86,16),
                            RatingBand(85, 85,5),
                            RatingBand(84, 84,2),
                            RatingBand(80, 83,1),
                        )
                    )
                ),


                price = 6000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // The only pack that uses goldSuperRates and goldSuperOdds, both passed by reference.
        // Editing either table changes only this pack.
        put(
            "gold_super",
            Pack(
                id = "gold_super",
                name = "Gold Super Pack",
                description = "Great pack luck, very high chance of packing Special cards and higher-rated gold cards.",
                image = "pack_cover_gold_super",
                name2 = null,
                builder = PackBuilder(
                    slotRule = emptyList(),
                    logic = CardLogic(
                        listOf(
                            CardSlot("gold_special", 10, goldSuperRates)
                        ),
                        goldSuperOdds
                    )
                ),

                price = 7500,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // The SlotRule type latest_totw appears nowhere else in the catalog and gets an empty band
        // list. The second list covers 79–99, with 79–85 sharing the value 1.
        put(
            "totw",
            Pack(
                id = "totw",
                name = "TOTW Pack",
                description = "Guaranteed card from the current Team Of The Week (randomly selected) and good pack luck.",
                image = "pack_cover_totw",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("latest_totw", emptyList(), 1, 0)
                    ),
                    logic = CardLogic(
                        listOf(
                            CardSlot("gold_special", 22, goldRates)
                        ),
                        listOf(
                            RatingBand(91, 99,1000),
                            RatingBand(90, 90,70),
                            RatingBand(89, 89,55),
                            RatingBand(88, 88,30),
                            RatingBand(87, 87,20),
                            RatingBand(86, 86,10),
                            RatingBand(79, 85,1),
                        )
                    )
                ),
                price = 10000,
                0, 0, 0,
                card_id = 1936,
            )
        )


        // The builder matches the android pack's field for field, but it is a separate set of
        // objects. Changing one pack does not change the other, and keeping them equal needs edits
        // in both places.
        put(
            "special",
            Pack(
                id = "special",
                name = "Special Pack",
                description = "Guaranteed Special card (can be any card type and rating), and higher-rated Gold cards.",
                image = "pack_cover_special",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", goldRates, 1, 0)
                    ),
                    logic = CardLogic(
                        listOf(
                            CardSlot("gold_special", 20, goldRates),
                        ),
                        listOf(
                            RatingBand(91, 99,700),
                            RatingBand(90, 90,65),
                            RatingBand(89, 89,45),
                            RatingBand(88, 88,18),
                            RatingBand(87, 87,6),
                            RatingBand(86, 86,6),
                            RatingBand(80, 85,1)
                        )
                    )
                ),

                price = 15000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // The SlotRule reads baseRates rather than the goldRates used by special. The inline
        // CardLogic differs from specialSlots only in the top band: 91–99 carries 450 here against
        // 600 there.
        put(
            "op_special",
            Pack(
                id = "op_special",
                name = "OP Special Pack",
                description = "Overpowered version of the Special Pack. Better odds of multiple Specials, and higher average rating.",
                image = "pack_cover_op_special",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        baseRates.let {
                            // let returns its lambda's result, so this passes the same SlotRule as
                            // calling it with baseRates directly; it refers to baseRates itself,
                            // not a copy.
                            SlotRule("gold_special", it, 1, 0)
                        }
                    ),
                    logic = CardLogic(
                        listOf(
                            CardSlot("gold_special", 6, goldRates)
                        ),
                        listOf(
                            RatingBand(91, 99,450),
                            RatingBand(90, 90,50),
                            RatingBand(89, 89,35),
                            RatingBand(88, 88,15),
                            RatingBand(87, 87,6),
                            RatingBand(86, 86,2),
                            RatingBand(82, 85,1)
                        )
                    )
                ),

                price = 25000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // The SlotRule count is 2. The CardLogic contents are identical to triple_special's.
        // Against special's bands they differ only at 88 (20 vs 18) and at 87 and 86 (7 vs 6), and
        // the CardSlot gets 100 instead of 20.
        put(
            "double_special",
            Pack(
                id = "double_special",
                name = "Double Special Pack",
                description = "2 guaranteed Special cards in one pack. Plus, better overall pack luck.",
                image = "pack_cover_double_special",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", goldRates, 2, 0)
                    ),
                    logic = CardLogic(
                        listOf(
                            CardSlot("gold_special", 100, goldRates),
                        ),
                        listOf(
                            RatingBand(91, 99,700),
                            RatingBand(90, 90,65),
                            RatingBand(89, 89,45),
                            RatingBand(88, 88,20),
                            RatingBand(87, 87,7),
                            RatingBand(86, 86,7),
                            RatingBand(80, 85,1)
                        )
                    )
                ),
                price = 25000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // All nine SlotRules use the (type, 1, bands) order, one per card kind named in the
        // description, with gold_special repeated three times. Only the gold_special and rare_gold
        // rules carry bands (goldRates and rareGoldRates); the other six pass empty lists.
        put(
            "rainbow",
            Pack(
                id = "rainbow",
                name = "Rainbow Pack",
                description = "3 Special cards (of any type), Gold Rare, Gold Non-rare, Silver Rare, Silver Non-rare, Bronze Rare, Bronze Non-Rare cards in one pack.",
                image = "pack_cover_rainbow",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", 1, goldRates),
                        SlotRule("gold_special", 1, goldRates),
                        SlotRule("gold_special", 1, goldRates),
                        SlotRule("rare_gold", 1, rareGoldRates),
                        SlotRule("gold", 1, emptyList()),
                        SlotRule("rare_silver", 1, emptyList()),
                        SlotRule("silver_non_rare", 1, emptyList()),
                        SlotRule("rare_bronze", 1, emptyList()),
                        SlotRule("bronze_non_rare", 1, emptyList()),
                    ),
                    logic = CardLogic(
                        listOf(
                            CardSlot("gold_special", 15, goldRates),
                        ),
                        listOf(
                            RatingBand(91, 99,150),
                            RatingBand(90, 90,50),
                            RatingBand(89, 89,35),
                            RatingBand(88, 88,15),
                            RatingBand(87, 87,6),
                            RatingBand(86, 86,2),
                            RatingBand(82, 85,1)
                        )
                    )
                ),


                price = 25000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // The only pack whose CardLogic receives two empty lists and whose slotRule list is also
        // empty. Whatever cards it yields come entirely from how PackBuilder and CardLogic treat
        // empty input, which is not decided here.
        put(
            "random",
            Pack(
                id = "random",
                name = "100% Random Pack",
                description = "All cards are chosen completely RANDOMLY. Best chance of packing 91-rated Gold cards and super rare Specials.",
                image = "pack_cover_random",
                name2 = null,
                builder = PackBuilder(
                    slotRule = emptyList(),
                    logic = CardLogic(emptyList(), emptyList())
                ),
                price = 30000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // Same CardLogic contents as double_special, with the SlotRule count raised to 3. The
        // price, 35000, sits 10000 above double_special.
        put(
            "triple_special",
            Pack(
                id = "triple_special",
                name = "Triple Special Pack",
                description = "3 (THREE!) guaranteed Special cards in one pack. Same odds as in the standard Special pack.",
                image = "pack_cover_triple_special",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", goldRates, 3, 0)
                    ),
                    logic = CardLogic(
                        listOf(
                            CardSlot("gold_special", 100, goldRates),
                        ),
                        listOf(
                            RatingBand(91, 99,700),
                            RatingBand(90, 90,65),
                            RatingBand(89, 89,45),
                            RatingBand(88, 88,20),
                            RatingBand(87, 87,7),
                            RatingBand(86, 86,7),
                            RatingBand(80, 85,1)
                        )
                    )
                ),
                price = 35000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // Each threshold pack from here to 96_special has one gold_special SlotRule. Its bands end
        // at 99 and its lowest bound equals the number in the id, here 85. Every threshold pack
        // shares specialSlots as its logic. This table has four bands covering 85–99 contiguously,
        // with the top band at 210.
        put(
            "85_special",
            Pack(
                id = "85_special",
                name = "85+ Special Pack",
                description = "Guaranteed 85 or higher rated Special card of any type. Better odds of multiple Specials as well.",
                image = "pack_cover_85_special",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", listOf(
                            RatingBand(93,99,210),
                            RatingBand(90,92,100),
                            RatingBand(88,89,30),
                            RatingBand(85,87,1),
                        ), 1, 0)
                    ),
                    logic = specialSlots
                ),
                price = 25000,
                0, 0, 0,
                card_id = 1936,
            )
        )
        // Three bands cover 86–99. The lowest, 86–89, carries 1, and 93–99 carries 200. The price,
        // 27000, is 2000 above 85_special.
        put(
            "86_special",

            Pack(
                id = "86_special",
                name = "86+ Special Pack",
                description = "Guaranteed 86 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                image = "pack_cover_86_special",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", listOf(
                            RatingBand(93,99,200),
                            RatingBand(90,92,70),
                            RatingBand(86,89,1),
                        ), 1, 0)
                    ),
                    logic = specialSlots
                ),
                price = 27000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // Three bands cover 87–99 with 190, 50 and 1, one step narrower at the bottom than
        // 86_special.
        put(
            "87_special",

            Pack(
                id = "87_special",
                name = "87+ Special Pack",
                description = "Guaranteed 87 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                image = "pack_cover_87_special",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", listOf(
                            RatingBand(93,99,190),
                            RatingBand(90,92,50),
                            RatingBand(87,89,1),
                        ), 1, 0)
                    ),
                    logic = specialSlots
                ),
                price = 30000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // The middle band narrows to 91–92, and the lowest band is 88–90, so 90 falls in the band
        // carrying 1.
        put(
            "88_special",

            Pack(
                id = "88_special",
                name = "88+ Special Pack",
                description = "Guaranteed 88 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                image = "pack_cover_88_special",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", listOf(
                            RatingBand(93,99,170),
                            RatingBand(91,92,70),
                            RatingBand(88,90,1),
                        ), 1, 0)
                    ),
                    logic = specialSlots
                ),
                price = 33000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // From this pack on, each table has at most two bands. The band holding the threshold
        // rating carries 1; here 89–92 is set against 93–99 at 130.
        put(
            "89_special",

            Pack(
                id = "89_special",
                name = "89+ Special Pack",
                description = "Guaranteed 89 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                image = "pack_cover_89_special",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", listOf(
                            RatingBand(93,99,130),
                            RatingBand(89,92,1),
                        ), 1, 0)
                    ),
                    logic = specialSlots
                ),
                price = 36000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // Two bands: 90–92 with 1 and 93–99 with 100, so the top band is 100 times the lower one.
        // The price is 45000.
        put(
            "90_special",

            Pack(
                id = "90_special",
                name = "90+ Special Pack",
                description = "Guaranteed 90 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                image = "pack_cover_90_special",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", listOf(
                            RatingBand(93,99,100),
                            RatingBand(90,92,1),
                        ), 1, 0)
                    ),
                    logic = specialSlots
                ),
                price = 45000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // Two bands again: 91–92 with 1 and 93–99 with 90. The price rises 3000 to 48000.
        put(
            "91_special",

            Pack(
                id = "91_special",
                name = "91+ Special Pack",
                description = "Guaranteed 91 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                image = "pack_cover_91_special",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", listOf(
                            RatingBand(93,99,90),
                            RatingBand(91,92,1),
                        ), 1, 0)
                    ),
                    logic = specialSlots
                ),
                price = 48000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // The split point moves up: 92–93 carries 1 and 94–99 carries 140, with the lowest bound
        // still matching the 92 in the id.
        put(
            "92_special",

            Pack(
                id = "92_special",
                name = "92+ Special Pack",
                description = "Guaranteed 92 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                image = "pack_cover_92_special",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", listOf(
                            RatingBand(94,99,140),
                            RatingBand(92,93,1),
                        ), 1, 0)
                    ),
                    logic = specialSlots
                ),
                price = 60000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // 93–94 carries 1 and 95–99 carries 160. The price is 70000.
        put(
            "93_special",

            Pack(
                id = "93_special",
                name = "93+ Special Pack",
                description = "Guaranteed 93 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                image = "pack_cover_93_special",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", listOf(
                            RatingBand(95,99,160),
                            RatingBand(93,94,1),
                        ), 1, 0)
                    ),
                    logic = specialSlots
                ),
                price = 70000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // The lower band shrinks to the single rating 94, set against 95–99 at 150.
        put(
            "94_special",

            Pack(
                id = "94_special",
                name = "94+ Special Pack",
                description = "Guaranteed 94 or higher rated Special of any type. Incredible opportunity to get a top card.",
                image = "pack_cover_94_special",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", listOf(
                            RatingBand(95,99,150),
                            RatingBand(94,94,1),
                        ), 1, 0)
                    ),
                    logic = specialSlots
                ),
                price = 80000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // The lowest bound, 95, matches the id. The upper band starts at 96 and carries 250.
        put(
            "95_special",

            Pack(
                id = "95_special",
                name = "95+ Special Pack",
                description = "Guaranteed 95 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                image = "pack_cover_95_special",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", listOf(
                            RatingBand(96,99,250),
                            RatingBand(95,96,1),
                        ), 1, 0)
                    ),
                    logic = specialSlots
                ),
                price = 90000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        // A single band, 96–99, so the SlotRule has only one range to pick from. The price,
        // 120000, is the highest among the threshold packs.
        put(
            "96_special",

            Pack(
                id = "96_special",
                name = "96+ Special Pack",
                description = "Guaranteed 96 or higher rated Special card of any type. Incredible opportunity to get a top card.",
                image = "pack_cover_96_special",
                name2 = null,
                builder = PackBuilder(
                    slotRule = listOf(
                        SlotRule("gold_special", listOf(
                            RatingBand(96,99,1),
                        ), 1, 0)
                    ),
                    logic = specialSlots
                ),
                price = 120000,
                0, 0, 0,
                card_id = 1936,
            )
        )

        
        // Each random_special pack passes PackBuilder its SlotRule list and randomSpecialSlots
        // positionally, in the same order as the named slotRule and logic above. Its one band,
        // 0–99 with 1, covers every rating. The SlotRule count matches the number in the id. All
        // nine share name2 and card_id 1920, and price is 15000 times that count: 1 → 15000.
        put(
            "random_special_1",
            Pack(
                id = "random_special_1",
                name = "1X Random Special Pack",
                description = "1 guaranteed Special card chosen completely RANDOMLY. Super opportunity to pack the rarest Special cards.",
                image = "pack_cover_random_special_1",
                name2 = "pack_cover_random_special",
                builder = PackBuilder(
                    listOf(
                        SlotRule("gold_special",
                            listOf(
                            RatingBand(0, 99,1)
                        ), 1, 0)),
                    randomSpecialSlots
                ),
                price = 15000,
                0, 0, 0,
                card_id = 1920,
            )
        )
        // Count 2 in the SlotRule and 2 in the id; price 2 × 15000 = 30000. The CardLogic is the
        // shared randomSpecialSlots instance.
        put(
            "random_special_2",
            Pack(
                id = "random_special_2",
                name = "2X Random Special Pack",
                description = "2 guaranteed Special cards chosen completely RANDOMLY. Super opportunity to pack the rarest Special cards.",
                image = "pack_cover_random_special_2",
                name2 = "pack_cover_random_special",
                builder = PackBuilder(
                    listOf(
                        SlotRule("gold_special",
                            listOf(
                                RatingBand(0, 99,1)
                            ), 2, 0)),
                    randomSpecialSlots
                ),
                price = 30000,
                0, 0, 0,
                card_id = 1920,
            )
        )
        // Count 3 and price 3 × 15000 = 45000. Only the id, texts, image, count and price change
        // from the previous entry.
        put(
            "random_special_3",
            Pack(
                id = "random_special_3",
                name = "3X Random Special Pack",
                description = "3 guaranteed Special cards chosen completely RANDOMLY. Super opportunity to pack the rarest Special cards.",
                image = "pack_cover_random_special_3",
                name2 = "pack_cover_random_special",
                builder = PackBuilder(
                    listOf(
                        SlotRule("gold_special",
                            listOf(
                                RatingBand(0, 99,1)
                            ), 3, 0)),
                    randomSpecialSlots
                ),
                price = 45000,
                0, 0, 0,
                card_id = 1920,
            )
        )
        // Count 4 and price 4 × 15000 = 60000, following the same pattern.
        put(
            "random_special_4",
            Pack(
                id = "random_special_4",
                name = "4X Random Special Pack",
                description = "4 guaranteed Special cards chosen completely RANDOMLY. Super opportunity to pack the rarest Special cards.",
                image = "pack_cover_random_special_4",
                name2 = "pack_cover_random_special",
                builder = PackBuilder(
                    listOf(
                        SlotRule("gold_special",
                            listOf(
                                RatingBand(0, 99,1)
                            ), 4, 0)),
                    randomSpecialSlots
                ),
                price = 60000,
                0, 0, 0,
                card_id = 1920,
            )
        )
        // Count 5 and price 5 × 15000 = 75000, with the same 0–99 band.
        put(
            "random_special_5",
            Pack(
                id = "random_special_5",
                name = "5X Random Special Pack",
                description = "5 guaranteed Special cards chosen completely RANDOMLY. Super opportunity to pack the rarest Special cards.",
                image = "pack_cover_random_special_5",
                name2 = "pack_cover_random_special",
                builder = PackBuilder(
                    listOf(
                        SlotRule("gold_special",
                            listOf(
                                RatingBand(0, 99,1)
                            ), 5, 0)),
                    randomSpecialSlots
                ),
                price = 75000,
                0, 0, 0,
                card_id = 1920,
            )
        )
        // Count 6 and price 6 × 15000 = 90000.
        put(
            "random_special_6",
            Pack(
                id = "random_special_6",
                name = "6X Random Special Pack",
                description = "6 guaranteed Special cards chosen completely RANDOMLY. Super opportunity to pack the rarest Special cards.",
                image = "pack_cover_random_special_6",
                name2 = "pack_cover_random_special",
                builder = PackBuilder(
                    listOf(
                        SlotRule("gold_special",
                            listOf(
                                RatingBand(0, 99,1)
                            ), 6, 0)),
                    randomSpecialSlots
                ),
                price = 90000,
                0, 0, 0,
                card_id = 1920,
            )
        )
        // Count 7 and price 7 × 15000 = 105000.
        put(
            "random_special_7",
            Pack(
                id = "random_special_7",
                name = "7X Random Special Pack",
                description = "7 guaranteed Special cards chosen completely RANDOMLY. Super opportunity to pack the rarest Special cards.",
                image = "pack_cover_random_special_7",
                name2 = "pack_cover_random_special",
                builder = PackBuilder(
                    listOf(
                        SlotRule("gold_special",
                            listOf(
                                RatingBand(0, 99,1)
                            ), 7, 0)),
                    randomSpecialSlots
                ),
                price = 105000,
                0, 0, 0,
                card_id = 1920,
            )
        )
        // Count 8 and price 8 × 15000 = 120000.
        put(
            "random_special_8",
            Pack(
                id = "random_special_8",
                name = "8X Random Special Pack",
                description = "8 guaranteed Special cards chosen completely RANDOMLY. Super opportunity to pack the rarest Special cards.",
                image = "pack_cover_random_special_8",
                name2 = "pack_cover_random_special",
                builder = PackBuilder(
                    listOf(
                        SlotRule("gold_special",
                            listOf(
                                RatingBand(0, 99,1)
                            ), 8, 0)),
                    randomSpecialSlots
                ),
                price = 120000,
                0, 0, 0,
                card_id = 1920,
            )
        )
        // Count 9 and price 9 × 15000 = 135000, the highest count and price in the random_special
        // series.
        put(
            "random_special_9",
            Pack(
                id = "random_special_9",
                name = "9X Random Special Pack",
                description = "9 guaranteed Special cards chosen completely RANDOMLY. Probably the best pack in the game...",
                image = "pack_cover_random_special_9",
                name2 = "pack_cover_random_special",
                builder = PackBuilder(
                    listOf(
                        SlotRule("gold_special",
                            listOf(
                                RatingBand(0, 99,1)
                            ), 9, 0)),
                    randomSpecialSlots
                ),
                price = 135000,
                0, 0, 0,
                card_id = 1920,
            )
        )

        //TOTY PACKS

        put(
            "toty_5",
            Pack(
                id = "toty_5",
                name = "5% TOTY Pack",
                description = "5% chance of getting a Team Of The Year card in every pack, plus a guaranteed Special card with good rating odds.",
                image = "pack_cover_toty_5",
                name2 = "pack_cover_toty",
                builder = PackBuilder(
                    listOf(
                        baseRates.let {
                            // Each toty pack builds its own CardLogic. The toty CardSlot is listed
                            // before gold_special (10, goldRates), with totyBackupRates as the
                            // second list. The SlotRule reads baseRates through let, which passes
                            // baseRates itself. Across the six toty packs, the toty CardSlot's
                            // second argument equals the percentage in the id and name, 5 here.
                            // Apart from that, only the texts, image and price differ.
                            SlotRule("gold_special", it, 1, 0)
                        }
                    ),
                    CardLogic(
                        listOf(
                            CardSlot("toty", 5, totyRates),
                            CardSlot("gold_special", 10, goldRates),
                        ),
                        totyBackupRates
                    )
                ),
                price = 15000,
                0, 0, 0,
                card_id = 1920,
            )
        )
        // The toty CardSlot gets 10, matching the 10 in the id. The price, 20000, is 5000 above
        // toty_5.
        put(
            "toty_10",
            Pack(
                id = "toty_10",
                name = "10% TOTY Pack",
                description = "10% chance of getting a Team Of The Year card in every pack, plus a guaranteed Special card with good rating odds.",
                image = "pack_cover_toty_10",
                name2 = "pack_cover_toty",
                builder = PackBuilder(
                    listOf(
                        baseRates.let {
                            // Same baseRates SlotRule as every toty pack. An edit to baseRates
                            // also reaches op_special.
                            SlotRule("gold_special", it, 1, 0)
                        }
                    ),
                    CardLogic(
                        listOf(
                            CardSlot("toty", 10, totyRates),
                            CardSlot("gold_special", 10, goldRates),
                        ),
                        totyBackupRates
                    )
                ),
                price = 20000,
                0, 0, 0,
                card_id = 1920,
            )
        )
        // The toty CardSlot gets 20 and the price is 30000. card_id stays 1920, as for the
        // random_special packs.
        put(
            "toty_20",
            Pack(
                id = "toty_20",
                name = "20% TOTY Pack",
                description = "20% chance of getting a Team Of The Year card in every pack, plus a guaranteed Special card with good rating odds.",
                image = "pack_cover_toty_20",
                name2 = "pack_cover_toty",
                builder = PackBuilder(
                    listOf(
                        baseRates.let {
                            // The SlotRule count stays 1 for every toty pack, whatever the
                            // percentage.
                            SlotRule("gold_special", it, 1, 0)
                        }
                    ),
                    CardLogic(
                        listOf(
                            CardSlot("toty", 20, totyRates),
                            CardSlot("gold_special", 10, goldRates),
                        ),
                        totyBackupRates
                    )
                ),
                price = 30000,
                0, 0, 0,
                card_id = 1920,
            )
        )
        // The toty CardSlot gets 30 and the price is 45000.
        put(
            "toty_30",
            Pack(
                id = "toty_30",
                name = "30% TOTY Pack",
                description = "30% chance of getting a Team Of The Year card in every pack, plus a guaranteed Special card with good rating odds.",
                image = "pack_cover_toty_30",
                name2 = "pack_cover_toty",
                builder = PackBuilder(
                    listOf(
                        baseRates.let {
                            // The gold_special CardSlot that follows keeps 10 and goldRates across
                            // every toty pack.
                            SlotRule("gold_special", it, 1, 0)
                        }
                    ),
                    CardLogic(
                        listOf(
                            CardSlot("toty", 30, totyRates),
                            CardSlot("gold_special", 10, goldRates),
                        ),
                        totyBackupRates
                    )
                ),
                price = 45000,
                0, 0, 0,
                card_id = 1920,
            )
        )
        // The toty CardSlot gets 50 and the price is 80000.
        put(
            "toty_50",
            Pack(
                id = "toty_50",
                name = "50% TOTY Pack",
                description = "50% chance of getting a Team Of The Year card in every pack, plus a guaranteed Special card with good rating odds.",
                image = "pack_cover_toty_50",
                name2 = "pack_cover_toty",
                builder = PackBuilder(
                    listOf(
                        baseRates.let {
                            // totyBackupRates, passed just below, is the shared property, so all
                            // six toty packs read the same list.
                            SlotRule("gold_special", it, 1, 0)
                        }
                    ),
                    CardLogic(
                        listOf(
                            CardSlot("toty", 50, totyRates),
                            CardSlot("gold_special", 10, goldRates),
                        ),
                        totyBackupRates
                    )
                ),
                price = 80000,
                0, 0, 0,
                card_id = 1920,
            )
        )
        // The toty CardSlot gets 100. At 200000, this is the highest price in the catalog.
        put(
            "toty_100",
            Pack(
                id = "toty_100",
                name = "100% TOTY Pack",
                description = "Guaranteed Team Of The Year (TOTY) card in every pack! Plus, a guaranteed Special card with good rating odds.",
                image = "pack_cover_toty_100",
                name2 = "pack_cover_toty",
                builder = PackBuilder(
                    listOf(
                        baseRates.let {
                            // Same baseRates SlotRule as the other toty packs. This is the last
                            // entry, so the returned map closes with toty_100.
                            SlotRule("gold_special", it, 1, 0)
                        }
                    ),
                    CardLogic(
                        listOf(
                            CardSlot("toty", 100, totyRates),
                            CardSlot("gold_special", 10, goldRates),
                        ),
                        totyBackupRates
                    )
                ),
                price = 200000,
                0, 0, 0,
                card_id = 1920,
            )
        )

    }


}
