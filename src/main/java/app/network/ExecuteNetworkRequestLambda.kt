/*
 * Wraps a response handler so that it runs only for 2xx or 304 status codes; any other code, such
 * as 404, throws HttpException first.
 */
package app.network

import coil3.network.HttpException

class ExecuteNetworkRequestLambda(
    private val block: suspend (NetworkResponse) -> Any?,

) : suspend (NetworkResponse) -> Any? {



    override suspend fun invoke(response: NetworkResponse): Any? {

        if (200>response.code || response.code>=300) {
            if (response.code!=304) {
                throw HttpException("HTTP ${response.code}")
            }
        }
        return block(response)
    }
}
