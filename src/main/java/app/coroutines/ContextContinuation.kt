/*
 * A continuation built from a completion and a context; resuming passes the result to m_2.b and
 * returns it unchanged.
 */
package app.coroutines

import I6.m_2
import O6.c_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

class ContextContinuation(
    completion: Continuation<Any?>,
    context: CoroutineContext,
) : c_2(completion, context) {
    override fun invokeSuspend(result: Any?): Any? {
        m_2.b(result)
        return result
    }
}
