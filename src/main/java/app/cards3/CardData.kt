/*
 * Holds one card's name, three image URLs and a set of colour strings, all empty by default, and
 * flattens them into a string-keyed map. CardImageCache saves that map and rebuilds cards from it
 * on start-up, while ImagesSnapshotHandler fills the fields from server data.
 */
package app.cards3

class CardData {
    /**
     * The id is also this card's key in CardImageCache.cards and the prefix of its image file
     * names, such as abc_big for id abc.
     */
    var cardId: String = ""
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

    var cardJalmenexFloorColorLeft: String = ""
    var cardJalmenexFloorColorMiddle: String = ""
    var cardJalmenexFloorColorRight: String = ""

    var cardJalmenexFinalWallGradient1: String = ""
    var cardJalmenexFinalWallGradient2: String = ""
    var cardJalmenexFinalFloorGradient1: String = ""
    var cardJalmenexFinalFloorGradient2: String = ""

    /**
     * Each key must match the one read back in CardImageCache's init block; the id goes under
     * "id", and the glow-line and final wall or floor gradient fields go under Walkout keys rather
     * than Jalmenex ones, so renaming a field must not change its key.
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

            "cardJalmenexFloorColorLeft" to cardJalmenexFloorColorLeft,
            "cardJalmenexFloorColorMiddle" to cardJalmenexFloorColorMiddle,
            "cardJalmenexFloorColorRight" to cardJalmenexFloorColorRight,

            "cardWalkoutFinalWallGradient1" to cardJalmenexFinalWallGradient1,
            "cardWalkoutFinalWallGradient2" to cardJalmenexFinalWallGradient2,
            "cardWalkoutFinalFloorGradient1" to cardJalmenexFinalFloorGradient1,
            "cardWalkoutFinalFloorGradient2" to cardJalmenexFinalFloorGradient2
        )
    }
}
