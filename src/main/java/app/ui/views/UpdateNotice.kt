/*
 * Holds one update notice whose fields stay zero or empty until set; toMap returns them keyed by
 * their property names.
 */
package app.ui.views

/**
 * Modelo de un anuncio de actualización.
 */
class UpdateNotice() {
    var updateNumber = 0
    var expireAt = 0
    var seeFor = 0
    var firstSeenTimestamp = 0
    var message = ""
    var imageUrl = ""

    fun toMap() = mapOf(
        "updateNumber" to updateNumber,
        "message" to message,
        "imageUrl" to imageUrl,
        "expireAt" to expireAt,
        "seeFor" to seeFor,
        "firstSeenTimestamp" to firstSeenTimestamp,
    )
}
