/*
 * Header map allowing several values per name, built through a mutable Builder that stores names
 * lowercased with Locale.ROOT.
 */
package app.network

import java.util.Locale

data class NetworkHeaders(
    val data: Map<String, List<String>>,
) {

    companion object {
        val EMPTY = NetworkHeaders(Builder().data.toMap())
    }

    class Builder() {
        val data = mutableMapOf<String, MutableList<String>>()

        constructor(headers: NetworkHeaders) : this() {
            // Each value list is copied, so later Builder edits leave the source headers
            // unchanged.
            headers.data.mapValuesTo(this.data) { it.value.toMutableList() }
        }

        fun add3(name: String, value: String) {
            data.getOrPut(name.lowercase(Locale.ROOT)) { ArrayList() }.add(value)
        }

        fun setCacheControl(value: String) {
            data["Cache-Control".lowercase(Locale.ROOT)] = mutableListOf(value)
        }

    }

    /**
     * When a header repeats, the last value is returned.
     */
    fun contentType(): String? = data["Content-Type".lowercase(Locale.ROOT)]?.lastOrNull()
}
