/*
 * A coroutine context element registered under Interceptor.Key, with a volatile handler field that
 * starts out referring to the element itself.
 */
package dispatch.android

import dispatch.Interceptor
import kotlin.coroutines.AbstractCoroutineContextElement

internal class DispatchInterceptor : AbstractCoroutineContextElement(
    Interceptor.Key
), Interceptor {

    @Volatile
    private var _preHandler: Any? = this

}
