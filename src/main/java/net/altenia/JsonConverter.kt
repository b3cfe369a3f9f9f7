package net.altenia

import java.io.IOException
import okhttp3.ResponseBody

/**
 * Wraps a parser that parses JSON after a network request
 * and returns a typed object [E].
 */
class JsonConverter<E>(

    private val kType: d7.p_2

) : Converter<ResponseBody?, E?> {

    /**
     * Returns the result of parsing [body] if the body and its
     * text are non-null; otherwise, returns null.
     */
    @Throws(IOException::class)
    override fun convert(body: ResponseBody?): E? {
        // The body is closed after it is read. A null body or null text gives null instead of a
        // parse.
        return body?.use {
            it.string()?.let { text ->
                json.b(
                    s8.J_2.m(
                        I8.b_2.d.b, kType
                    ),
                    text
                ) as E
            }
        }
    }

    companion object {
        /**
         * A single parser configuration is shared by every JsonConverter instance.
         */
        private val json = I8.p_2.a {
            c = true
            a = true
            b = false
            i = true
        }
    }
}
