/*
 * Describes one outgoing request: URL, method, headers, optional body and Coil extras; toString
 * labels it NetworkRequest.
 */
package app.network

import coil3.Extras

data class NetworkRequest2(
    val url: String,
    val method: String,
    val headers: NetworkHeaders,
    val body: NetworkRequestBody?,
    val extras: Extras,

) {
    override fun toString(): String =
        "NetworkRequest(url=$url, method=$method, headers=$headers, body=$body, extras=$extras)"
}
