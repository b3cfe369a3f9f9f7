/*
 * Fills the two lists passed to the constructor with fixed SBC catalog content, changing them in
 * place so the caller sees the result. Each populate method clears sets and appends its
 * challenges, with each id computed as sets.size plus a fixed base. It then appends one
 * SbcChallenge2 group to groups, holding a copy of sets taken at that moment. Because sets is
 * cleared at the start of each populate call while groups is only appended to, calling both
 * methods leaves sets with only the last method's challenges, but groups keeps both groups, each
 * with its own challenges. KitColors supplies the three-colour palettes passed as categoryColors,
 * and PlayerIdLists exposes League palettes under other names.
 */
package app.sbc

import app.core.players.playerFromMap
import app.cards.CardQuery
import app.cards.RewardItem2
import app.state.Difficulty
import app.state.League

/**
 * SBC templates and groups.
 */
class SbcCatalog(
    val sets: ArrayList<SbcChallenge>,
    val groups: ArrayList<SbcChallenge2>,
) {

    // ---------------------------------------------------------------------------
    // Austrian Bundesliga clubs and the Robert Sara hero group
    // ---------------------------------------------------------------------------
    fun populateAustrianBundesliga() {
        // Clearing first is what makes the id arithmetic work. The first challenge gets 0 + 10140
        // and the twelfth gets 11 + 10140 = 10151. Without it, entries left by an earlier populate
        // call would shift these ids. They would also end up inside this group's sbcs copy, and
        // the group would then hold more than the twelve club challenges.
        sets.clear()
        // Each row is six strings in a fixed order: name, club id, formation, first pack type,
        // second pack type and coin amount. Because every field is a string, the coin amount is
        // only checked when toInt runs inside the loop. A value that is not a whole number throws
        // NumberFormatException after the earlier rows have already been added to sets. Adding a
        // row adds one challenge to sets and, through the copy below, one entry to the group.
        val clubs = listOf(
            arrayOf("SC Austria", "781", "4-2-3-1", "gold_super", "silver", "4000"),
            arrayOf("Austria Wien", "256", "3-4-1-2", "bronze", "silver", "4000"),
            arrayOf("Grazer AK", "113616", "4-3-3 (4)", "gold_super", "silver", "3000"),
            arrayOf("Hartberg", "2017", "5-3-2", "bronze", "silver", "3000"),
            arrayOf("LASK", "252", "4-1-2-1-2 (2)", "gold", "bronze", "4000"),
            arrayOf("RB Salzburg", "191", "4-2-2-2", "token_64", "silver", "5000"),
            arrayOf("Rapid Wien", "254", "4-3-1-2", "totw", "silver", "5000"),
            arrayOf("SCR Altach", "15009", "3-5-2", "silver", "bronze", "4000"),
            arrayOf("SV Oberbank Ried", "780", "4-4-2", "gold_super", "gold", "4000"),
            arrayOf("Sturm Graz", "209", "4-5-1", "silver", "bronze", "5000"),
            arrayOf("WSG Tirol", "15040", "4-1-4-1", "special", "bronze", "3000"),
            arrayOf("Wolfsberger AC", "111822", "4-3-3 (2)", "gold", "silver", "4000"),
        )
        // Rows are processed in list order and ids follow that order. The row with club id 781
        // becomes 10140 and the row with club id 111822 becomes 10151, so reordering rows
        // renumbers the challenges.
        for (c in clubs) {
            // Fields are read by position, so a row with fewer than six entries throws
            // ArrayIndexOutOfBoundsException here or on the next line, after earlier rows have
            // been added.
            val clubName = c[0]; val clubId = c[1]; val formation = c[2]
            // Each club challenge carries two conditions (eleven players of the club, and
            // chemistry of at least 30 with an empty value argument) and three rewards, the last
            // being the coin amount. Traced for the fifth row (club id 252, "gold", "bronze",
            // "4000"): its name is in the two-pack list, so the rewards are gold x2, bronze x1 and
            // 4000 coins, and its id is 4 + 10140 = 10144.
            val packType = c[3]; val secondType = c[4]; val coins = c[5]
            // Reward counts are keyed on the club name string. Austria Wien, LASK, Sturm Graz and
            // Wolfsberger AC get two of the first pack, Hartberg gets two of the second, and every
            // other club gets one of each. Renaming a row drops its extra pack. The club id feeds
            // both url, such as club_large_256, and the club condition with a count of 11.
            sets.add(
                SbcChallenge(
                    id = sets.size + 10140,
                    name = clubName,
                    description = "Exchange a squad of players featuring one of the Austrian Bundesliga clubs, $clubName, to earn packs and coins.",
                    url = "club_large_$clubId",
                    formation = formation,
                    category = "CLUBS",
                    conditions = listOf(SbcCondition("club", "exactly", clubId, 11), SbcCondition("chemistry", "min", "", 30)),
                    rewards = listOf(
                        RewardItem2(packType, if (clubName == "Austria Wien" || clubName == "LASK" || clubName == "Sturm Graz" || clubName == "Wolfsberger AC") 2 else 1),
                        RewardItem2(secondType, if (clubName == "Hartberg") 2 else 1),
                        RewardItem2("coins", coins.toInt()),
                    ),
                    categoryColors = KitColors.colors87,
                    difficulty = Difficulty.medium,
                )
            )
        }

        // One player is built from a map of raw fields through playerFromMap. Its result is
        // treated as nullable, so a null return fails with NullPointerException at the !! in the
        // loop below rather than here. The list must not be empty, because the group's card reward
        // reads players[0] directly, and an empty list would throw IndexOutOfBoundsException
        // there.
        val players = listOf(
            playerFromMap(mapOf(
                "name" to "Sara", "id" to "id010", "baseId" to 1, "rating" to 93, "position" to "RB", "altPositions" to "",
                "color" to "sbc_premium", "clubId" to 114605, "leagueId" to 80, "nationId" to 4, "url" to true, "man" to true,
                "tradable" to false, "inTokens" to false, "inPicks" to false, "specialChem" to "", "totwNumber" to -1, "packable" to -2,
                "date" to 0,
                "PAC" to 90, "SHO" to 68, "PAS" to 87, "DRI" to 86, "DEF" to 94, "PHY" to 91, "attack" to 71, "control" to 85, "defense" to 93, "itemId" to 137544,
            ))
        )
        // Only the first entry gets packable -2; any later entry would get 0.
        players.forEachIndexed { i, p ->
            p!!.packable = if (i == 0) -2 else 0
            // The map already supplies false for these three flags. Setting them again after
            // construction makes the final values independent of how playerFromMap reads those map
            // entries.
            p.tradable = false; p.inTokens = false; p.inPicks = false
            // Called last for each player, once packable and the three flags are final. It also
            // runs before the group below takes its toMap copies, so those copies are made only
            // after this call has run. Each copy goes into a new HashMap, so later changes to that
            // HashMap do not touch the player's own map.
            p.updateItemId()
        }

        // The group is built after the loop so that sets.toList() copies all twelve club
        // challenges. Because it is a copy, this group's list stays intact when a later populate
        // call clears sets. groups is never cleared in this class, so calling this method twice
        // appends a second group with id 7. players and the card reward both come from the players
        // list above, the card using the first player's id and color.
        groups.add(
            SbcChallenge2(
                challengeId = 7,
                name = "Austrian Bundesliga",
                description = "Exchange teams from Austrian Bundesliga to earn a Hero card of Robert Sara, an Austria Wien legend who also captained Austria at the 1978 World Cup.",
                url = "sbc_group_badge_sara",
                category = SbcChallenge2.Category.league,
                cellColor = SbcChallenge2.CellColor.purple,
                players = players.map { HashMap<String, Any?>(it!!.toMap()) },
                sbcs = sets.toList(),
                rewards = listOf(
                    RewardItem2(CardQuery(ids = listOf(players[0]!!.id), color = players[0]!!.color), 1),
                    RewardItem2("89_special", 1),
                    RewardItem2("token_89", 1),
                    RewardItem2("coins", 40000),
                ),
            )
        )
    }

    // ---------------------------------------------------------------------------
    // Raphaël Varane SBCs and icon group
    // ---------------------------------------------------------------------------
    fun populateVaraneSets() {
        // Clearing discards the club challenges if the other populate method ran first, while any
        // group already built keeps its own copy. Ids then restart from this method's base: the
        // eight sets below get 10120 through 10127 in the order they are added. That range does
        // not overlap the 10140 to 10151 ids of the club challenges, and each set's id depends on
        // every set above it.
        sets.clear()
        // Conditions follow one pattern in this method. A singular key such as nation, club or
        // league carries an id as its third argument and a player count as its fourth. Plural or
        // aggregate keys such as nations, leagues, colors, rating, chemistry and players pass an
        // empty third argument and put their threshold in the fourth. This first set is id 10120
        // and, unlike the club-based sets, takes a full URL as its url.
        sets.add(
            SbcChallenge(
                id = sets.size + 10120,
                name = "France",
                description = "A cornerstone of France’s golden generation, Varane earned 93 caps, won the 2018 FIFA World Cup, and lifted the 2020–21 UEFA Nations League during an illustrious international career.",
                url = "https://assets.example/27/sbc/france.png",
                formation = "4-3-3",
                category = "NATIONAL TEAM",
                conditions = listOf(
                    SbcCondition("nation", "exactly", "18", 11), SbcCondition("colors", "min", "", 4), SbcCondition("leagues", "min", "", 6),
                    SbcCondition("rating", "min", "", 82), SbcCondition("chemistry", "min", "", 30), SbcCondition("players", "exactly", "", 11),
                ),
                rewards = listOf(
                    RewardItem2("special", 1), RewardItem2("totw", 1), RewardItem2("coins", 7000),
                ),
                categoryColors = KitColors.colors257,
                difficulty = Difficulty.hard,
            )
        )
        // This is id 10121. Unlike France, its url is an asset key built from the club id, as
        // in the club challenges, rather than a full URL.
        sets.add(
            SbcChallenge(
                id = sets.size + 10120,
                name = "Lens",
                description = "A product of the Lens academy, Varane made 24 first-team appearances before earning his move to Real Madrid at just 18 years old in 2011.",
                url = "club_large_64",
                formation = "4-4-2 (2)",
                category = "FORMER CLUBS",
                conditions = listOf(
                    SbcCondition("club", "exactly", "64", 11), SbcCondition("nations", "min", "", 5),
                    SbcCondition("chemistry", "min", "", 30), SbcCondition("players", "exactly", "", 11),
                ),
                rewards = listOf(
                    RewardItem2("totw", 1), RewardItem2("token_64", 2), RewardItem2("coins", 5000),
                ),
                categoryColors = KitColors.colors171,
                difficulty = Difficulty.easy,
            )
        )
        // Id 10122. Its club condition uses min with a count of 10, where the sets at 10121 and
        // 10123 use exactly with 11. It also adds a rating floor of 81, which the id-10121 set
        // does not have.
        sets.add(
            SbcChallenge(
                id = sets.size + 10120,
                name = "Real Madrid",
                description = "A Real Madrid legend, Varane made 360 appearances, winning 3 La Liga titles, 4 Champions Leagues, 4 Club World Cups, and 3 UEFA Super Cups across a decorated decade in Madrid.",
                url = "club_large_243",
                formation = "4-3-3",
                category = "FORMER CLUBS",
                conditions = listOf(
                    SbcCondition("club", "min", "243", 10), SbcCondition("nations", "min", "", 7),
                    SbcCondition("rating", "min", "", 81), SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11),
                ),
                rewards = listOf(
                    RewardItem2("totw", 1), RewardItem2("gold_super", 1), RewardItem2("coins", 7000),
                ),
                categoryColors = KitColors.colors98,
                difficulty = Difficulty.medium,
            )
        )
        // Id 10123. Same shape as the id-10122 set, but with exactly 11 of club 11 and a rating
        // floor of 82, matching the first set's floor. Its first reward is double_special rather
        // than totw.
        sets.add(
            SbcChallenge(
                id = sets.size + 10120,
                name = "Manchester United",
                description = "Varane made 95 appearances for Manchester United, winning the 2022–23 EFL Cup and 2023–24 FA Cup before departing Old Trafford after three seasons.",
                url = "club_large_11",
                formation = "4-3-3 (4)",
                category = "FORMER CLUBS",
                conditions = listOf(
                    SbcCondition("club", "exactly", "11", 11), SbcCondition("nations", "min", "", 7),
                    SbcCondition("rating", "min", "", 82), SbcCondition("chemistry", "min", "", 30),
                    SbcCondition("players", "exactly", "", 11),
                ),
                rewards = listOf(
                    RewardItem2("double_special", 1), RewardItem2("gold_super", 1), RewardItem2("coins", 7000),
                ),
                categoryColors = KitColors.colors114,
                difficulty = Difficulty.hard,
            )
        )
        // Id 10124. Pairs the singular league condition (id 53, count 11) with a plural clubs
        // count of 6 and a nations count of 6. The first reward is pp_bad_1, and the second grants
        // 80+ twice.
        sets.add(
            SbcChallenge(
                id = sets.size + 10120,
                name = "3x La Liga Champion",
                description = "Varane lifted the LaLiga title three times, combining defensive dominance with leadership in decisive domestic campaigns.",
                url = "https://assets.example/27/sbc/laLiga.png",
                formation = "4-2-4",
                category = "TROPHIES",
                conditions = listOf(
                    SbcCondition("league", "exactly", "53", 11), SbcCondition("clubs", "min", "", 6), SbcCondition("nations", "min", "", 6),
                    SbcCondition("rating", "min", "", 81), SbcCondition("chemistry", "min", "", 30), SbcCondition("players", "exactly", "", 11),
                ),
                rewards = listOf(
                    RewardItem2("pp_bad_1", 1), RewardItem2("80+", 2), RewardItem2("coins", 5000),
                ),
                categoryColors = KitColors.colors302,
                difficulty = Difficulty.easy,
            )
        )
        // Id 10125. Five separate club conditions, each with count 1, name five different club
        // ids. Its rating floor of 78 is the lowest among the sets that set one. Its chemistry of
        // 25 is shared only with the id-10126 set, while the others ask for 27 or 30.
        sets.add(
            SbcChallenge(
                id = sets.size + 10120,
                name = "13-14 Champions League",
                description = "Varane played 13 matches as Real Madrid conquered Europe in 2013–14, defeating Atlético Madrid 4–1 after extra time in Lisbon to claim La Décima.",
                url = "https://assets.example/27/sbc/uclTrophy.png",
                formation = "4-3-3 (2)",
                category = "TROPHIES",
                conditions = listOf(
                    SbcCondition("club", "min", "240", 1), SbcCondition("club", "min", "21", 1), SbcCondition("club", "min", "34", 1),
                    SbcCondition("club", "min", "325", 1), SbcCondition("club", "min", "45", 1), SbcCondition("nations", "min", "", 3),
                    SbcCondition("rating", "min", "", 78), SbcCondition("chemistry", "min", "", 25), SbcCondition("players", "exactly", "", 11),
                ),
                rewards = listOf(
                    RewardItem2("token_83", 1), RewardItem2("gold_super", 1), RewardItem2("coins", 6000),
                ),
                categoryColors = KitColors.colors1,
                difficulty = Difficulty.medium,
            )
        )
        // Id 10126. Mirrors the previous set with five nation conditions of count 1 each. It is
        // one of two sets that use the max operator, capping icons_and_heroes at 1. It sets no
        // rating floor; leagues and colors counts stand in its place.
        sets.add(
            SbcChallenge(
                id = sets.size + 10120,
                name = "2018 World Cup",
                description = "Started all 7 matches as France lifted the World Cup in Russia, playing every minute of their 4–2 final victory over Croatia and becoming world champion at 25.",
                url = "https://assets.example/27/sbc/wc2018.png",
                formation = "3-1-4-2",
                category = "TROPHIES",
                conditions = listOf(
                    SbcCondition("nation", "min", "10", 1), SbcCondition("nation", "min", "14", 1), SbcCondition("nation", "min", "46", 1),
                    SbcCondition("nation", "min", "56", 1), SbcCondition("nation", "min", "7", 1), SbcCondition("leagues", "min", "", 3),
                    SbcCondition("colors", "min", "", 4), SbcCondition("icons_and_heroes", "max", "", 1),
                    SbcCondition("chemistry", "min", "", 25), SbcCondition("players", "exactly", "", 11),
                ),
                rewards = listOf(
                    RewardItem2("op_special", 1), RewardItem2("token_74", 2), RewardItem2("coins", 7000),
                ),
                categoryColors = KitColors.colors39,
                difficulty = Difficulty.hard,
            )
        )
        // Id 10127 is the last set, so the group's copy below holds eight challenges. It reuses
        // ids from earlier sets (nation 18, clubs 243 and 11) as count-1 conditions and adds the
        // second max cap on icons_and_heroes. It also has a special_cards condition with min 1.
        // Its url is a badge key rather than a club asset key or a full URL.
        sets.add(
            SbcChallenge(
                id = sets.size + 10120,
                name = "Varane's Hybrid",
                description = "Exchange a hybrid squad featuring Raphaël Varane to earn packs and coins.",
                url = "sbc_badge_hybrid_yellow",
                formation = "4-5-1 (2)",
                category = "HYBRIDS",
                conditions = listOf(
                    SbcCondition("nation", "min", "18", 1), SbcCondition("club", "min", "243", 1), SbcCondition("club", "min", "11", 1),
                    SbcCondition("icons_and_heroes", "max", "", 1), SbcCondition("special_cards", "min", "", 1), SbcCondition("leagues", "min", "", 3),
                    SbcCondition("nations", "min", "", 3), SbcCondition("rating", "min", "", 81), SbcCondition("chemistry", "min", "", 27),
                    SbcCondition("players", "exactly", "", 11),
                ),
                rewards = listOf(
                    RewardItem2("random_special_1", 1), RewardItem2("totw", 1), RewardItem2("coins", 8000),
                ),
                categoryColors = KitColors.colors82,
                difficulty = Difficulty.hard,
            )
        )

        // This is group id 6, added after all eight sets so that the copied sbcs list contains
        // them. players is empty because no player list is built here. The card reward names its
        // id directly with color "icon" instead of reading it from a player.
        groups.add(
            SbcChallenge2(
                challengeId = 6,
                name = "Raphaël Varane",
                description = "Complete SBCs featuring Raphaël Varane, a legendary center-back for Real Madrid and France, to earn his Icon card.",
                url = "sbc_group_badge_varane",
                category = SbcChallenge2.Category.madfut,
                cellColor = SbcChallenge2.CellColor.purple,
                players = emptyList(),
                sbcs = sets.toList(),
                rewards = listOf(
                    RewardItem2(CardQuery(ids = listOf("id201535"), color = "icon"), 1),
                    RewardItem2("triple_special", 1),
                    RewardItem2("rainbow", 1),
                    RewardItem2("coins", 50000),
                ),
            )
        )
    }

    // ---------------------------------------------------------------------------
    // Three-color palettes assigned to SBCs.
    // ---------------------------------------------------------------------------
    object KitColors {
        /**
         * Each property is a list of three "#RRGGBB" strings, passed as categoryColors to
         * SbcChallenge; this one serves the id-10125 set. As a Kotlin object, KitColors creates
         * all 315 lists together the first time any of them is read. The lists are typed as
         * read-only List, so callers cannot alter them through this type.
         */
        val colors1 = listOf("#13A7E3", "#0512DF", "#1FD0EE")
        val colors2 = listOf("#74726D", "#FFFFFF", "#53504C")
        /**
         * From here on, many palettes repeat one value in their first two slots. Every list still
         * has exactly three entries, so reading indices 0 to 2 stays in range for all of them.
         */
        val colors3 = listOf("#01A263", "#01A263", "#E62F22")
        val colors4 = listOf("#E30813", "#E30813", "#000000")
        val colors5 = listOf("#9B9B9B", "#898989", "#870000")
        val colors6 = listOf("#F7F7F7", "#F7F7F7", "#00A64B")
        val colors7 = listOf("#FFF100", "#FFF100", "#000000")
        val colors8 = listOf("#0091CF", "#0091CF", "#E20029")
        val colors9 = listOf("#FFE600", "#FFE600", "#000000")
        val colors10 = listOf("#F7911E", "#F7911E", "#019C5D")
        val colors11 = listOf("#015C01", "#8EBA02", "#F10000")
        val colors12 = listOf("#EAB313", "#FDDF2E", "#1B1C20")
        val colors13 = listOf("#13A4DE", "#011C4C", "#E81D26")
        val colors14 = listOf("#08B5EC", "#04B2EB", "#FFFFFF")
        val colors15 = listOf("#52B767", "#143CDB", "#FFCB00")
        val colors16 = listOf("#EC640A", "#EC640A", "#FFFFFF")
        val colors17 = listOf("#076003", "#277F18", "#FFFFFF")
        val colors18 = listOf("#3C8AB6", "#79A7C1", "#000000")
        val colors19 = listOf("#8F8556", "#978C5A", "#FFFFFF")
        val colors20 = listOf("#BA9C5C", "#D3B981", "#000000")
        val colors21 = listOf("#DAA93B", "#F8CB4D", "#442D1B")
        val colors22 = listOf("#553A14", "#5D421B", "#FFF3C4")
        val colors23 = listOf("#3C6A82", "#3C6A82", "#C92C13")
        val colors24 = listOf("#DA6D29", "#DA6D29", "#0E77AB")
        val colors25 = listOf("#E4B446", "#E4B446", "#1A181C")
        val colors26 = listOf("#015AAA", "#015AAA", "#FEFFFF")
        val colors27 = listOf("#FFFFFF", "#FFFFFF", "#027F47")
        val colors28 = listOf("#19610C", "#134A09", "#FFFFFF")
        /**
         * Holds the same three values as colors258. They are separate lists, so editing one leaves
         * the other unchanged.
         */
        val colors29 = listOf("#74ABE0", "#74ABE0", "#FFFFFF")
        val colors30 = listOf("#FC1108", "#FC1108", "#0B266B")
        val colors31 = listOf("#FAFAFB", "#FAFAFB", "#038B44")
        val colors32 = listOf("#009865", "#009865", "#DA2C2C")
        val colors33 = listOf("#EE3324", "#EE3324", "#2E3192")
        /**
         * Holds the same three values as colors257, which the id-10120 set uses. Changing this one
         * does not recolour that set.
         */
        val colors34 = listOf("#02153D", "#093572", "#FFFFFF")
        val colors35 = listOf("#009D57", "#00874B", "#F9CF00")
        val colors36 = listOf("#54BB67", "#54BB67", "#FFFFFF")
        val colors37 = listOf("#1E74B7", "#2F8BCA", "#F89718")
        val colors38 = listOf("#FAB315", "#FEE103", "#015D01")
        /**
         * Serves the id-10126 set.
         */
        val colors39 = listOf("#E5C688", "#F9F4E3", "#A21912")
        val colors40 = listOf("#A81E40", "#68162C", "#F4F4F4")
        val colors41 = listOf("#756733", "#756733", "#000000")
        val colors42 = listOf("#ECCD8C", "#BA9B6A", "#8E002D")
        val colors43 = listOf("#7C7C7F", "#A7A8AA", "#1D1CB9")
        val colors44 = listOf("#ABA9A5", "#E3E1DD", "#971D1B")
        val colors45 = listOf("#FDE509", "#F6931D", "#E20512")
        val colors46 = listOf("#352DAE", "#5246FB", "#FFFFFF")
        val colors47 = listOf("#A34CA6", "#B14DCC", "#00239C")
        val colors48 = listOf("#00566C", "#005D72", "#FFFFFF")
        val colors49 = listOf("#E6B468", "#F0CB8E", "#1B3C1A")
        val colors50 = listOf("#E6E6E5", "#C0BFBD", "#BA0B2F")
        val colors51 = listOf("#FF3B2F", "#FD2804", "#000000")
        val colors52 = listOf("#EC7604", "#FEC710", "#000000")
        val colors53 = listOf("#171B32", "#2E3562", "#C18801")
        val colors54 = listOf("#2B6BC7", "#3482F2", "#FFFFFF")
        val colors55 = listOf("#E2A700", "#E2A700", "#000000")
        val colors56 = listOf("#8D8D8E", "#ECEDEE", "#000000")
        val colors57 = listOf("#C51C31", "#C51C31", "#FFFFFF")
        val colors58 = listOf("#F1F1F1", "#D2D2D2", "#41200C")
        val colors59 = listOf("#04D337", "#00DA53", "#000000")
        val colors60 = listOf("#815601", "#DEA950", "#FFE085")
        val colors61 = listOf("#E1D124", "#9B7B11", "#000000")
        val colors62 = listOf("#C6AE73", "#B39D68", "#000000")
        val colors63 = listOf("#AF8F62", "#967B54", "#000000")
        /**
         * Repeats the values of colors60 exactly.
         */
        val colors64 = listOf("#815601", "#DEA950", "#FFE085")
        val colors65 = listOf("#EDFD42", "#D0F81A", "#1C1C1C")
        val colors66 = listOf("#F43754", "#FD6F05", "#1C1C1C")
        val colors67 = listOf("#F43756", "#FB6825", "#000000")
        val colors68 = listOf("#FFC834", "#E8780B", "#000000")
        val colors69 = listOf("#0071F9", "#023565", "#03FF72")
        /**
         * Repeats the values of colors69 exactly.
         */
        val colors70 = listOf("#0071F9", "#023565", "#03FF72")
        val colors71 = listOf("#13A7E3", "#0512DF", "#EC7604")
        val colors72 = listOf("#E1C196", "#EC8B17", "#5A0C13")
        val colors73 = listOf("#FFAA06", "#FF6F0B", "#000000")
        val colors74 = listOf("#7C7D7E", "#B2B3B4", "#343643")
        val colors75 = listOf("#FFC103", "#FFF904", "#000000")
        val colors76 = listOf("#00D7C8", "#02F153", "#000000")
        val colors77 = listOf("#C48915", "#A77512", "#000031")
        val colors78 = listOf("#F3315B", "#FD7000", "#000000")
        val colors79 = listOf("#FFFC03", "#FFFC03", "#000000")
        val colors80 = listOf("#184267", "#184267", "#03FF72")
        val colors81 = listOf("#3EFF95", "#088333", "#000000")
        /**
         * Serves the hybrid set, id 10127.
         */
        val colors82 = listOf("#FFDD61", "#FEB100", "#000000")
        val colors83 = listOf("#FAE96F", "#FAE96F", "#2E587E")
        /**
         * Repeats the values of colors83 exactly.
         */
        val colors84 = listOf("#FAE96F", "#FAE96F", "#2E587E")
        /**
         * colors85, colors109 and colors149 hold the same three values as one another.
         */
        val colors85 = listOf("#000000", "#000000", "#FFFFFF")
        val colors86 = listOf("#F7507A", "#FD4F20", "#FFFFFF")
        /**
         * Shared by all twelve club challenges built in the loop, so changing it recolours every
         * one of them at once.
         */
        val colors87 = listOf("#32226B", "#32226B", "#F1DEB1")
        val colors88 = listOf("#FF7861", "#E00D08", "#FBECD2")
        val colors89 = listOf("#BEE400", "#BEE400", "#FF3235")
        val colors90 = listOf("#EBEBEB", "#DDDCD8", "#494122")
        val colors91 = listOf("#F71F2C", "#F71F2C", "#000000")
        val colors92 = listOf("#FBDF6E", "#8B5E02", "#000000")
        val colors93 = listOf("#2A6E77", "#0E3F46", "#F7F500")
        val colors94 = listOf("#FFE169", "#916C14", "#0603F5")
        val colors95 = listOf("#828114", "#828114", "#344338")
        val colors96 = listOf("#1112AB", "#050636", "#FFFFFF")
        val colors97 = listOf("#6CADE0", "#6CADE0", "#FFFFFF")
        /**
         * Serves the id-10122 set.
         */
        val colors98 = listOf("#FCBF00", "#FFFFFF", "#004996")
        val colors99 = listOf("#00428C", "#06A4DA", "#FFFFFF")
        val colors100 = listOf("#CF0019", "#650B0D", "#FFFFFF")
        val colors101 = listOf("#0040B3", "#00239C", "#FFFFFF")
        val colors102 = listOf("#D20C16", "#A31111", "#FFFFFF")
        val colors103 = listOf("#E4022B", "#E50C15", "#000000")
        val colors104 = listOf("#031A54", "#111E51", "#FFFFFF")
        /**
         * Repeats the values of colors104 exactly.
         */
        val colors105 = listOf("#031A54", "#111E51", "#FFFFFF")
        val colors106 = listOf("#CC222C", "#F70B02", "#FFFFFF")
        val colors107 = listOf("#0D72AD", "#002841", "#E30614")
        val colors108 = listOf("#533081", "#613B90", "#FFFFFF")
        val colors109 = listOf("#000000", "#000000", "#FFFFFF")
        val colors110 = listOf("#C69353", "#D4B181", "#000000")
        val colors111 = listOf("#022363", "#012FA0", "#F3B300")
        val colors112 = listOf("#E0E222", "#F3E200", "#0F3B6E")
        val colors113 = listOf("#C32560", "#6B43AC", "#DDB502")
        /**
         * Serves the id-10123 set.
         */
        val colors114 = listOf("#910506", "#D4050E", "#F7DF04")
        val colors115 = listOf("#021489", "#2D50E1", "#FFFFFF")
        val colors116 = listOf("#0771FC", "#0271FE", "#000000")
        val colors117 = listOf("#4B0077", "#532E8D", "#FAB067")
        val colors118 = listOf("#004812", "#004812", "#CB972E")
        val colors119 = listOf("#443762", "#7358B5", "#FFFFFF")
        val colors120 = listOf("#263C7E", "#263C7E", "#DF0024")
        val colors121 = listOf("#004D9D", "#007EC2", "#FFFFFF")
        val colors122 = listOf("#027D47", "#268655", "#FFFFFF")
        val colors123 = listOf("#58BB43", "#8FD664", "#000000")
        val colors124 = listOf("#ED1D25", "#C01028", "#000000")
        val colors125 = listOf("#782A39", "#8A2136", "#F0D040")
        val colors126 = listOf("#F7002D", "#D10436", "#FFFFFF")
        val colors127 = listOf("#DA031A", "#DA031A", "#DAB401")
        val colors128 = listOf("#FE0000", "#FE0000", "#FFFFFF")
        val colors129 = listOf("#121632", "#0C225D", "#FFFFFF")
        val colors130 = listOf("#AA1128", "#DF2F4D", "#092040")
        val colors131 = listOf("#DD0527", "#E70428", "#F7DE05")
        val colors132 = listOf("#920A2B", "#920A2B", "#F4B400")
        val colors133 = listOf("#36AA52", "#027137", "#FFFFFF")
        val colors134 = listOf("#105199", "#105199", "#FFFFFF")
        val colors135 = listOf("#EC2227", "#EC2227", "#FFFFFF")
        val colors136 = listOf("#C90306", "#DB0208", "#FFFFFF")
        val colors137 = listOf("#DC0811", "#B82126", "#FFFFFF")
        val colors138 = listOf("#DC052C", "#DC052C", "#FFFFFF")
        val colors139 = listOf("#0360E2", "#066FE5", "#FFFFFF")
        val colors140 = listOf("#014997", "#014997", "#FFFFFF")
        val colors141 = listOf("#A61A2D", "#6D111D", "#FFFFFF")
        val colors142 = listOf("#0D1A3D", "#0357C5", "#DC0D4B")
        val colors143 = listOf("#CF122F", "#CF122F", "#FFFFFF")
        val colors144 = listOf("#17369D", "#153498", "#E7BB5B")
        val colors145 = listOf("#154781", "#154781", "#2BBBE8")
        val colors146 = listOf("#FFD200", "#FFD200", "#1B4094")
        val colors147 = listOf("#E00914", "#E00914", "#FFFFFF")
        val colors148 = listOf("#008C3F", "#008C3F", "#FFF204")
        val colors149 = listOf("#000000", "#000000", "#FFFFFF")
        val colors150 = listOf("#FF0100", "#FF0100", "#000000")
        val colors151 = listOf("#0297D4", "#0297D4", "#FFFFFF")
        val colors152 = listOf("#ED1B3B", "#ED1B3B", "#FFFFFF")
        val colors153 = listOf("#F10001", "#F10001", "#F4E300")
        val colors154 = listOf("#FFCC13", "#C69E11", "#000000")
        val colors155 = listOf("#0027E8", "#0364F4", "#FFFFFF")
        val colors156 = listOf("#DD090F", "#E9020F", "#FFFFFF")
        val colors157 = listOf("#61259E", "#61259E", "#FFE284")
        val colors158 = listOf("#A19433", "#A19433", "#000000")
        val colors159 = listOf("#F7B5CF", "#F7B5CF", "#000000")
        val colors160 = listOf("#195EAF", "#023C8F", "#FFFFFF")
        val colors161 = listOf("#D1131C", "#D1131C", "#FFFFFF")
        val colors162 = listOf("#F7D202", "#F1DE08", "#000000")
        val colors163 = listOf("#F18A00", "#F18A00", "#000000")
        val colors164 = listOf("#018BBE", "#018BBE", "#000000")
        val colors165 = listOf("#DF162B", "#DF162B", "#FFFFFF")
        val colors166 = listOf("#AE1919", "#AE1919", "#FFD506")
        val colors167 = listOf("#F7D500", "#F7D500", "#00A055")
        val colors168 = listOf("#F7F7F7", "#F7F7F7", "#0098D5")
        val colors169 = listOf("#DDA83E", "#DDA83E", "#1E3B86")
        val colors170 = listOf("#007C54", "#007C54", "#FFFFFF")
        /**
         * Serves the id-10121 set.
         */
        val colors171 = listOf("#ED161F", "#ED161F", "#FFF301")
        val colors172 = listOf("#414615", "#414615", "#FFFFFF")
        val colors173 = listOf("#DB1D25", "#DB1D25", "#FFFFFF")
        val colors174 = listOf("#FFFFFF", "#FFFFFF", "#000000")
        val colors175 = listOf("#D4251A", "#D4251A", "#000000")
        val colors176 = listOf("#F7D902", "#F7D902", "#005DA4")
        val colors177 = listOf("#02499F", "#02499F", "#FFE501")
        val colors178 = listOf("#00A8EA", "#00A8EA", "#F40412")
        val colors179 = listOf("#A0192F", "#A0192F", "#FFFFFF")
        val colors180 = listOf("#1B59AE", "#1B59AE", "#FFFFFF")
        val colors181 = listOf("#5C003F", "#5C003F", "#FFFFFF")
        val colors182 = listOf("#DD1B14", "#DD1B14", "#F7F7F7")
        val colors183 = listOf("#D93025", "#D93025", "#071821")
        val colors184 = listOf("#0792D0", "#0792D0", "#FFFFFF")
        val colors185 = listOf("#005C9E", "#005C9E", "#FFFFFF")
        val colors186 = listOf("#172987", "#172987", "#F01B0D")
        val colors187 = listOf("#FFFFFF", "#FFFFFF", "#A89358")
        val colors188 = listOf("#E41629", "#E41629", "#FFFFFF")
        val colors189 = listOf("#005AA5", "#005AA5", "#F7F7F7")
        val colors190 = listOf("#BC1831", "#BC1831", "#F7F7F7")
        val colors191 = listOf("#006DB2", "#006DB2", "#DC2119")
        val colors192 = listOf("#E61C23", "#E61C23", "#FFFFFF")
        val colors193 = listOf("#012753", "#012753", "#C19764")
        val colors194 = listOf("#F7F7F7", "#F7F7F7", "#000000")
        val colors195 = listOf("#5D4532", "#5D4532", "#FFFFFF")
        val colors196 = listOf("#8E0729", "#8E0729", "#035E38")
        val colors197 = listOf("#38AEE1", "#38AEE1", "#D31F26")
        val colors198 = listOf("#EFB4A6", "#EFB4A6", "#000000")
        val colors199 = listOf("#121A56", "#121A56", "#BA0B27")
        val colors200 = listOf("#9BCBF7", "#9BCBF7", "#000228")
        val colors201 = listOf("#BF132D", "#BF132D", "#DFC173")
        val colors202 = listOf("#85BDE7", "#85BDE7", "#F7F7F7")
        val colors203 = listOf("#EC1D23", "#EC1D23", "#FFFFFF")
        val colors204 = listOf("#022F9B", "#022F9B", "#F7F7F7")
        val colors205 = listOf("#F4E606", "#F4E606", "#022B6D")
        val colors206 = listOf("#54165B", "#54165B", "#9E8942")
        val colors207 = listOf("#00774D", "#00774D", "#FFFFFF")
        val colors208 = listOf("#CA0D24", "#CA0D24", "#000000")
        val colors209 = listOf("#B59250", "#B59250", "#E61B23")
        val colors210 = listOf("#DB0019", "#DB0019", "#A9945F")
        val colors211 = listOf("#00B6F1", "#00B6F1", "#000000")
        val colors212 = listOf("#1D5DA5", "#1D5DA5", "#FFFFFF")
        val colors213 = listOf("#E61D34", "#E61D34", "#213066")
        val colors214 = listOf("#F6EA01", "#F6EA01", "#000000")
        val colors215 = listOf("#036CAD", "#036CAD", "#F1D161")
        val colors216 = listOf("#FFDD00", "#FFDD00", "#081C4D")
        val colors217 = listOf("#001C55", "#001C55", "#FFFFFF")
        val colors218 = listOf("#F5D50A", "#F5D50A", "#000000")
        val colors219 = listOf("#EE7D13", "#EE7D13", "#221E1F")
        val colors220 = listOf("#BFA073", "#BFA073", "#FFFFFF")
        val colors221 = listOf("#00964B", "#00964B", "#DF9702")
        val colors222 = listOf("#A90F0A", "#A90F0A", "#FFFFFF")
        val colors223 = listOf("#003975", "#003975", "#DB0219")
        val colors224 = listOf("#BA0101", "#BA0101", "#F7F7F7")
        val colors225 = listOf("#0154A6", "#0154A6", "#EF2A1E")
        val colors226 = listOf("#C80D28", "#C80D28", "#F7F7F7")
        val colors227 = listOf("#DB331C", "#DB331C", "#B8A92F")
        val colors228 = listOf("#04A14E", "#04A14E", "#F7F7F7")
        val colors229 = listOf("#006DAF", "#006DAF", "#1B2320")
        val colors230 = listOf("#FFFFFF", "#FFFFFF", "#DF1948")
        val colors231 = listOf("#012F94", "#012F94", "#F7F6F2")
        val colors232 = listOf("#F7F7F7", "#F7F7F7", "#6F0F11")
        val colors233 = listOf("#E61B23", "#E61B23", "#F7F7F7")
        val colors234 = listOf("#283D97", "#283D97", "#F5F6F7")
        val colors235 = listOf("#E83C42", "#E83C42", "#060708")
        val colors236 = listOf("#000000", "#000000", "#C01416")
        val colors237 = listOf("#782529", "#782529", "#F7F7F7")
        val colors238 = listOf("#F7DE05", "#F7DE05", "#9EBFE2")
        val colors239 = listOf("#C8974E", "#C8974E", "#E61B23")
        val colors240 = listOf("#084067", "#084067", "#B19E66")
        val colors241 = listOf("#FFFFFF", "#FFFFFF", "#FFD301")
        val colors242 = listOf("#79C7E8", "#79C7E8", "#F70000")
        val colors243 = listOf("#221E1F", "#221E1F", "#E83D40")
        val colors244 = listOf("#F7F7F7", "#F7F7F7", "#00468B")
        val colors245 = listOf("#01509B", "#01509B", "#F7F7F7")
        val colors246 = listOf("#CA152E", "#CA152E", "#F7F7F7")
        val colors247 = listOf("#004A96", "#004A96", "#FFFFFF")
        val colors248 = listOf("#234483", "#234483", "#EDE740")
        val colors249 = listOf("#221E1F", "#221E1F", "#E61B2D")
        val colors250 = listOf("#E98602", "#E98602", "#0F181F")
        val colors251 = listOf("#ECA616", "#ECA616", "#B21A3D")
        val colors252 = listOf("#B3282D", "#B3282D", "#FFFFFF")
        val colors253 = listOf("#D6143E", "#D6143E", "#004290")
        val colors254 = listOf("#009B3A", "#009B3A", "#FFDF00")
        val colors255 = listOf("#FFFFFF", "#FFFFFF", "#CD0002")
        val colors256 = listOf("#900816", "#C5091D", "#F7BD01")
        /**
         * Serves the id-10120 set and has the same values as colors34.
         */
        val colors257 = listOf("#02153D", "#093572", "#FFFFFF")
        /**
         * Same values as colors29.
         */
        val colors258 = listOf("#74ABE0", "#74ABE0", "#FFFFFF")
        val colors259 = listOf("#03642E", "#058442", "#FFFFFF")
        val colors260 = listOf("#D60000", "#F7C800", "#000000")
        val colors261 = listOf("#F36C20", "#F36C20", "#FFFFFF")
        val colors262 = listOf("#DF401E", "#B31301", "#ECBC1E")
        val colors263 = listOf("#D11C38", "#AB122B", "#E9D927")
        val colors264 = listOf("#C71125", "#C71125", "#FFFFFF")
        val colors265 = listOf("#F0C30B", "#EFC109", "#920101")
        val colors266 = listOf("#D20D22", "#A00A19", "#FFFFFF")
        val colors267 = listOf("#F60004", "#F60004", "#FFFFFF")
        val colors268 = listOf("#A30B29", "#D01135", "#02B140")
        val colors269 = listOf("#F70100", "#F70100", "#000000")
        val colors270 = listOf("#D21034", "#CC1131", "#FFFFFF")
        val colors271 = listOf("#F60001", "#F60001", "#FFFFFF")
        val colors272 = listOf("#0F437A", "#232D7F", "#E61C23")
        val colors273 = listOf("#C7112F", "#C7112F", "#FFFFFF")
        val colors274 = listOf("#F70100", "#A30103", "#FFFFFF")
        val colors275 = listOf("#038350", "#026B4E", "#C71F27")
        val colors276 = listOf("#F60001", "#D51339", "#FFFFFF")
        val colors277 = listOf("#016301", "#036834", "#F70100")
        val colors278 = listOf("#F4CA19", "#F6C918", "#012A7B")
        val colors279 = listOf("#1E379D", "#2C61D9", "#FFFFFF")
        val colors280 = listOf("#AF1D0A", "#D72712", "#FFFFFF")
        val colors281 = listOf("#EE1C24", "#EE1C24", "#FFFFFF")
        val colors282 = listOf("#0600F7", "#0600F7", "#FFFFFF")
        val colors283 = listOf("#DA0B18", "#C2060B", "#FFFFFF")
        val colors284 = listOf("#015CBB", "#0134A3", "#FDD500")
        val colors285 = listOf("#9AC1E5", "#9AC1E5", "#1F429C")
        val colors286 = listOf("#E72E2D", "#E72E2D", "#222E61")
        val colors287 = listOf("#EF7B00", "#EF7B00", "#04995D")
        val colors288 = listOf("#012868", "#012868", "#BE0C31")
        val colors289 = listOf("#C71325", "#C71325", "#F3CB18")
        val colors290 = listOf("#03834E", "#03834E", "#FFFFFF")
        val colors291 = listOf("#C2112D", "#C2112D", "#021F66")
        val colors292 = listOf("#24489F", "#24489F", "#D0A650")
        val colors293 = listOf("#C50201", "#C50201", "#F7F7F7")
        val colors294 = listOf("#00319B", "#00319B", "#F7F7F7")
        val colors295 = listOf("#03916A", "#03916A", "#D02412")
        val colors296 = listOf("#D01023", "#D01023", "#F7F7F7")
        val colors297 = listOf("#C71225", "#C71225", "#036546")
        val colors298 = listOf("#024F8F", "#024F8F", "#F5C505")
        val colors299 = listOf("#BB262B", "#BB262B", "#035F31")
        val colors300 = listOf("#BD0C38", "#BD0C38", "#FFFFFF")
        val colors301 = listOf("#F7D607", "#F7D607", "#034C9D")
        /**
         * Serves the id-10124 set.
         */
        val colors302 = listOf("#FF4B44", "#FF4B44", "#00001B")
        val colors303 = listOf("#D10113", "#BE0312", "#E7E7E7")
        val colors304 = listOf("#087FFE", "#19A6FF", "#1A1659")
        val colors305 = listOf("#BFEB0B", "#CDFB07", "#0A1B3E")
        val colors306 = listOf("#06E5F6", "#4C97FF", "#AC00FF")
        val colors307 = listOf("#FF1740", "#FF1740", "#FFFFFF")
        val colors308 = listOf("#129216", "#03C708", "#A4080C")
        val colors309 = listOf("#002F71", "#002F71", "#FFFFFF")
        val colors310 = listOf("#00D4D6", "#00D4D6", "#FFFFFF")
        val colors311 = listOf("#F4C42E", "#EC6931", "#000000")
        val colors312 = listOf("#202958", "#202958", "#D4A716")
        val colors313 = listOf("#0090D7", "#0090D7", "#013366")
        val colors314 = listOf("#15CEF7", "#3384EA", "#01286B")
        /**
         * Nothing in this class looks up palettes by number. Each one is reached only through its
         * property name, as with KitColors.colors87 above, so within this class the numeric
         * suffixes imply no order.
         */
        val colors315 = listOf("#B0963E", "#B0963E", "#27306E")
    }

    /**
     * The kit colours that 21 default SBCs in SbcRepository name here are not in the first commit.
     * The league ones take their league's palette from League; the others take League's default.
     */
    object PlayerIdLists {
        /**
         * Despite the PlayerIds names, each property holds a League entry's categoryColors, not
         * player ids, and nothing in this class reads them. Like KitColors, the object evaluates
         * all thirteen properties when it is first accessed. League's values are therefore read at
         * that moment rather than when SbcCatalog is constructed.
         */
        val standardPlayerIds = League.other.categoryColors
        /**
         * Ten of the thirteen properties, this one included, read League.other.categoryColors.
         * They all hold whatever that one property returns at initialization.
         */
        val hybridYellowPlayerIds = League.other.categoryColors
        val polandPlayerIds = League.other.categoryColors
        val dortmundPlayerIds = League.other.categoryColors
        /**
         * One of three properties that read a named league: bundesliga here, then ucl and seriea
         * below.
         */
        val bundesligaPlayerIds = League.bundesliga.categoryColors
        /**
         * Reads League.ucl, a name that differs from the property's own.
         */
        val championsLeaguePlayerIds = League.ucl.categoryColors
        val italyPlayerIds = League.other.categoryColors
        val napoliPlayerIds = League.other.categoryColors
        val parmaPlayerIds = League.other.categoryColors
        val chelseaPlayerIds = League.other.categoryColors
        val serieAPlayerIds = League.seriea.categoryColors
        val worldCup1994PlayerIds = League.other.categoryColors
        /**
         * The last property. Like every property here, its value comes from League rather than
         * being defined in this object, so it depends on that League entry existing.
         */
        val zolaHybridPlayerIds = League.other.categoryColors
    }
}
