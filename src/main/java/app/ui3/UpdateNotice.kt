/*
 * Holds an update notice's number, message, image URL and three integer timing fields, which
 * default to zero and empty strings. `toMap` exports them as a string-keyed map.
 */
package app.ui3

class UpdateNotice {
    var updateNumber: Int = 0
    var message: String = ""
    var imageUrl: String = ""
    var expireAt: Int = 0
    var seeFor: Int = 0
    var firstSeenTimestamp: Int = 0

    fun toMap(): Map<String, Any> {
        // Each key is spelled exactly like its property name; `mapOf` keeps the pairs in the order
        // listed.
        return mapOf(
            *arrayOf(
                kotlin.Pair<String, Int>("updateNumber", this.updateNumber),
                kotlin.Pair<String, String>("message", this.message),
                kotlin.Pair<String, String>("imageUrl", this.imageUrl),
                kotlin.Pair<String, Int>("expireAt", this.expireAt),
                kotlin.Pair<String, Int>("seeFor", this.seeFor),
                kotlin.Pair<String, Int>("firstSeenTimestamp", this.firstSeenTimestamp)
            )
        )
    }
}
