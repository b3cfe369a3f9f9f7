/*
 * Holds a received response's status, timing, headers and body; the no-arg constructor makes an
 * empty 200 response.
 */
package app.network

data class NetworkResponse(
    val code: Int,
    val requestMillis: Long,
    val responseMillis: Long,
    val headers: NetworkHeaders,
    val body: SourceResponseBody?,
    val delegate: Any?,

) {
    constructor() : this(200, 0, 0, NetworkHeaders.EMPTY, null, null)

}
