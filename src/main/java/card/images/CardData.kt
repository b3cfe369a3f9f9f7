/*
 * Holds one card's id, name, three image URLs and eighteen style strings, all starting empty, and
 * flattens them into a string-keyed map for storage. Most map keys repeat the property names, but
 * the id is stored under "id" and the glow-line and final-gradient values under "cardWalkout..."
 * keys. CardImageCache's init reads those same keys back, so a key renamed here must be renamed
 * there too.
 */
package card.images

class CardData {
    var cardId: String = ""
    /**
     * An empty name keeps the card out of registerCards in both saveCards and the cache's init,
     * though the card is still stored.
     */
    var cardName: String = ""
    var cardBigUrl: String = ""
    var cardSmallUrl: String = ""
    var cardMicroUrl: String = ""
    var cardTopTextColor: String = ""
    var cardMiddleTextColor: String = ""
    var cardBottomTextColor: String = ""
    var cardBottom2TextColor: String = ""
    var cardFlare1: String = ""
    var cardFlare2: String = ""
    var cardAltPosOutline: String = ""
    var cardAltPosBackground: String = ""
    var cardAltPosText: String = ""
    var cardJalmenexCardRevealFlare: String = ""
    var cardJalmenexCardRevealGlowExplosion: String = ""
    var cardJalmenexGlowLines1: String = ""
    var cardJalmenexGlowLines2: String = ""
    var cardJalmenexFloorColor: String = ""
    var cardJalmenexFinalWallGradient1: String = ""
    var cardJalmenexFinalWallGradient2: String = ""
    var cardJalmenexFinalFloorGradient1: String = ""
    var cardJalmenexFinalFloorGradient2: String = ""

    /**
     * Builds a new read-only map on each call from the current String values, so later changes to
     * the fields do not alter a map already returned.
     */
    fun toMap(): Map<String, Any> {
        return mapOf(
            "id" to cardId,
            "cardName" to cardName,
            "cardBigUrl" to cardBigUrl,
            "cardSmallUrl" to cardSmallUrl,
            "cardMicroUrl" to cardMicroUrl,
            "cardTopTextColor" to cardTopTextColor,
            "cardMiddleTextColor" to cardMiddleTextColor,
            "cardBottomTextColor" to cardBottomTextColor,
            "cardBottom2TextColor" to cardBottom2TextColor,
            "cardFlare1" to cardFlare1,
            "cardFlare2" to cardFlare2,
            "cardAltPosOutline" to cardAltPosOutline,
            "cardAltPosBackground" to cardAltPosBackground,
            "cardAltPosText" to cardAltPosText,
            "cardJalmenexCardRevealFlare" to cardJalmenexCardRevealFlare,
            "cardJalmenexCardRevealGlowExplosion" to cardJalmenexCardRevealGlowExplosion,
            "cardWalkoutGlowLines1" to cardJalmenexGlowLines1,
            "cardWalkoutGlowLines2" to cardJalmenexGlowLines2,
            "cardJalmenexFloorColor" to cardJalmenexFloorColor,
            "cardWalkoutFinalWallGradient1" to cardJalmenexFinalWallGradient1,
            "cardWalkoutFinalWallGradient2" to cardJalmenexFinalWallGradient2,
            "cardWalkoutFinalFloorGradient1" to cardJalmenexFinalFloorGradient1,
            "cardWalkoutFinalFloorGradient2" to cardJalmenexFinalFloorGradient2)
    }

}
