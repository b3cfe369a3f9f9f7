package net.altenia

import java.io.IOException
import okhttp3.ResponseBody

/**
 * Wraps a parser that doesn't care about the contents of the HTTP
 * response.
 */
class VoidConverter : Converter<ResponseBody?, Void?> {

    /**
     * Closes [body] and returns null.
     */
    @Throws(IOException::class)
    override fun convert(body: ResponseBody?): Void? {
        // use closes the body even when reading fails; a null body is skipped.
        body?.use {
            it.close()
        }
        return null
    }
}
