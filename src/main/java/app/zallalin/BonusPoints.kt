/*
 * Holds default scoring tables: point awards per rating, multipliers per chemistry, textual
 * bonus-condition rules and an overall multiplier. Every field is a var, so RankPointsStore can
 * overwrite each one with values read from stored JSON for the current level. These literals stay
 * in place only when nothing is stored or the level is not the latest.
 */
package app.zallalin

import app.market.ObfuscatedInt

class BonusPoints {
    /**
     * Maps ratings 83 through 99 to point awards that grow steeply, from 5 at 83 to 1700 at 99.
     * Any other rating has no entry, so a lookup returns null. The pairs pass through toMap, so a
     * repeated rating would keep only its last value.
     */
    var ratingPoints = listOf(
        99 to ObfuscatedInt(1700),
        98 to ObfuscatedInt(1400),
        97 to ObfuscatedInt(1200),
        96 to ObfuscatedInt(1000),
        95 to ObfuscatedInt(800),
        94 to ObfuscatedInt(600),
        93 to ObfuscatedInt(400),
        92 to ObfuscatedInt(310),
        91 to ObfuscatedInt(240),
        90 to ObfuscatedInt(180),
        89 to ObfuscatedInt(130),
        88 to ObfuscatedInt(100),
        87 to ObfuscatedInt(70),
        86 to ObfuscatedInt(40),
        85 to ObfuscatedInt(20),
        84 to ObfuscatedInt(10),
        83 to ObfuscatedInt(5)
    ).toMap()

    /**
     * Maps chemistry 17 through 33 to a factor that is exactly 1.0 at 25. It rises in steps of 0.1
     * every one or two values to 1.5 at 33 and falls to 0.4 at 17. Chemistry outside that range
     * has no entry.
     */
    var chemistryMultipliers = mapOf(
        33 to 1.5,
        32 to 1.4,
        31 to 1.4,
        30 to 1.3,
        29 to 1.3,
        28 to 1.2,
        27 to 1.2,
        26 to 1.1,
        25 to 1.0,
        24 to 0.9,
        23 to 0.8,
        22 to 0.8,
        21 to 0.7,
        20 to 0.6,
        19 to 0.6,
        18 to 0.5,
        17 to 0.4
    )

    /**
     * Each string is one rule made of slash-separated entries, each with five comma-separated
     * fields: a category (nation, league, club or color), the word min, a key that is a number or,
     * for color, a word, and two integers. Within a string both integers rise from entry to entry,
     * as in 1,10 then 5,70 then 8,150 in the first string; some strings hold a single entry.
     */
    var bonusConditions = listOf(
        "nation,min,45,1,10/nation,min,45,5,70/nation,min,45,8,150",
        "nation,min,18,1,10/nation,min,18,4,70/nation,min,18,7,150",
        "nation,min,14,1,10/nation,min,14,4,70/nation,min,14,7,150",
        "nation,min,21,1,20/nation,min,21,3,60/nation,min,21,6,150",
        "nation,min,54,1,15/nation,min,54,4,80/nation,min,54,6,160",
        "nation,min,38,1,20/nation,min,38,3,70/nation,min,38,5,150",
        "nation,min,27,1,20/nation,min,27,3,70/nation,min,27,5,150",
        "nation,min,52,1,25/nation,min,52,3,75/nation,min,52,5,170",
        "nation,min,34,1,30/nation,min,34,3,100/nation,min,34,4,140",
        "nation,min,7,1,60/nation,min,7,2,150",
        "nation,min,46,1,80/nation,min,46,2,200",
        "nation,min,108,1,90/nation,min,108,2,250",
        "nation,min,36,1,90/nation,min,36,2,250",
        "nation,min,10,1,90/nation,min,10,2,250",
        "nation,min,60,1,90/nation,min,60,2,250",
        "nation,min,37,1,100/nation,min,37,2,280",
        "nation,min,47,1,100/nation,min,47,2,280",
        "nation,min,56,1,100/nation,min,56,2,280",
        "nation,min,48,1,110/nation,min,48,2,290",
        "nation,min,133,1,110/nation,min,133,2,290",
        "nation,min,13,1,120",
        "nation,min,95,1,120",
        "nation,min,136,1,120",
        "nation,min,129,1,110",
        "nation,min,4,1,130",
        "nation,min,83,1,140",
        "league,min,13,1,5/league,min,13,10,70",
        "league,min,53,1,10/league,min,53,6,80/league,min,53,9,110",
        "league,min,31,1,15/league,min,31,4,70/league,min,31,7,110",
        "league,min,19,1,15/league,min,19,4,75/league,min,19,7,120",
        "league,min,16,1,20/league,min,16,4,80/league,min,16,6,130",
        "league,min,350,1,35/league,min,350,2,100/league,min,350,4,220",
        "league,min,68,1,65/league,min,68,2,150/league,min,68,3,240",
        "league,min,308,1,70/league,min,308,2,160/league,min,308,3,270",
        "league,min,39,1,100/league,min,39,2,210",
        "league,min,353,1,120",
        "league,min,14,1,150",
        "league,min,4,1,160",
        "club,min,243,1,30/club,min,243,3,110/club,min,243,5,180",
        "club,min,241,1,30/club,min,241,3,110/club,min,241,5,190",
        "club,min,10,1,30/club,min,10,3,110/club,min,10,5,200",
        "club,min,1,1,30/club,min,1,3,110/club,min,1,5,200",
        "club,min,73,1,40/club,min,73,3,130/club,min,73,4,190",
        "club,min,131682,1,60/club,min,131682,2,130",
        "club,min,9,1,40/club,min,9,2,90/club,min,9,3,140",
        "club,min,21,1,45/club,min,21,2,100/club,min,21,3,160",
        "club,min,240,1,50/club,min,240,2,120",
        "club,min,5,1,55/club,min,5,2,130/club,min,5,3,180",
        "club,min,11,1,55/club,min,11,2,130/club,min,11,3,180",
        "club,min,22,1,65/club,min,22,2,170",
        "club,min,18,1,70/club,min,18,2,180",
        "club,min,2,1,70/club,min,2,2,190",
        "club,min,605,1,90",
        "club,min,48,1,90",
        "club,min,45,1,90",
        "club,min,32,1,100",
        "club,min,52,1,110",
        "club,min,131681,1,110",
        "club,min,236,1,140",
        "club,min,112172,1,130",
        "club,min,66,1,140",
        "club,min,1799,1,120",
        "club,min,1808,1,120",
        "club,min,14,1,120",
        "club,min,325,1,140",
        "club,min,112139,1,140",
        "club,min,13,1,120",
        "club,min,106,1,120",
        "club,min,1925,1,120",
        "club,min,326,1,150",
        "club,min,483,1,130",
        "club,min,64,1,150",
        "color,min,totw_gold,1,20/color,min,totw_gold,4,120",
        "color,min,destined_for_glory,1,30/color,min,destined_for_glory,3,120",
        "color,min,hall_of_fut,1,30/color,min,hall_of_fut,2,150",
        "color,min,otw,1,110/color,min,otw,2,230",
        "color,min,squad_foundations,1,150",
        "color,min,hero,1,140",
        "color,min,evo,1,100"
    )

    /**
     * Starts at 1.0; when stored bonus data is found, RankPointsStore replaces it with the stored
     * value.
     */
    var multiplier = 1.0
}
