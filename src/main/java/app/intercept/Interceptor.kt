/*
 * Declares a suspending intercept step yielding a SourceResult, plus a request-holding Chain.
 */
package app.intercept

import app.request.ImageRequest
import app.result.SourceResult

interface Interceptor {

    suspend fun intercept(chain: RealInterceptorChain): SourceResult

    interface Chain {

        val request: ImageRequest
    }
}
