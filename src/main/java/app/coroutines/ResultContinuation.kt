/*
 * Resumes the same way as ContextContinuation, but is built from a completion alone, with no
 * context.
 */
package app.coroutines

import I6.m_2
import O6.g_2
import kotlin.coroutines.Continuation

class ResultContinuation(
    completion: Continuation<Any?>,
) : g_2(completion) {
    override fun invokeSuspend(result: Any?): Any? {
        m_2.b(result)
        return result
    }
}
