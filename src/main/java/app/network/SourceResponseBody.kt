/*
 * Response body backed by an okio source; writeTo drains it into a sink, and close closes the
 * source.
 */
package app.network

import okio.BufferedSink
import okio.BufferedSource

data class SourceResponseBody(val source: BufferedSource) : AutoCloseable {

    open fun writeTo(sink: BufferedSink) {
        source.readAll(sink)
    }


    override fun close() = source.close()
}
