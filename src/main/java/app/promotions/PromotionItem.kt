/*
 * Holds one promotion's settings and turns them into a string-keyed map for storage, where the
 * clicker flag is written under the key "android".
 */
package app.promotions

class PromotionItem {
    var url = ""
    var minVersion = "0"
    var maxVersion = "10.0"
    var expireAt = -1 // -1 if it never expires
    var updateNumber = 0
    var urgent = false
    var clicker = true

    fun toMap() = mapOf(
        "url" to url,
        "minVersion" to minVersion,
        "maxVersion" to maxVersion,
        "expireAt" to expireAt,
        "updateNumber" to updateNumber,
        "urgent" to urgent,
        "android" to clicker,
    )
}
