package net.altenia

import java.io.IOException

/**
 * Converts a network response body of type [Input]
 * to an [Output].
 */
interface Converter<Input, out Output> {
    /**
     * Implementations may throw IOException while reading the body.
     */
    @Throws(IOException::class)
    fun convert(body: Input): Output
}
