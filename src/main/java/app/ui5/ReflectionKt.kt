/*
 * Reflection and resumption helpers: building a method signature string, checking for a
 * cancellation exception by class name, and resuming a delegate with a result computed from stored
 * state.
 */
package app.ui5

import s8.O0_2
import java.lang.reflect.Method

fun Method.getSignature(): String {
    val typeNames = parameterTypes.joinToString("", "(", ")", transform = g7.n0_2.a)
    return this.name + typeNames + s7.f_2.b(returnType)
}

fun Throwable.isProcessCancelled(): Boolean {
    var cls: Class<*> = this.javaClass
    // Canonical names are compared up the superclass chain, so subclasses match and the named
    // class is never referenced. Reaching the root returns false.
    while (!cls.canonicalName.equals("com.intellij.openapi.progress.ProcessCanceledException")) {
        cls = cls.superclass ?: return false
    }
    return true
}

fun s8.l_2.resumeWithDispatch(
    delegate: M6.e_2,
    mode: Boolean
) {
    val state = s8.l_2.o.get(this)
    val result =
        c(state)?.let { I6.m_2.a(it) } ?: d(state)
    if (mode) {
        val dc = delegate as x8.f_2
        val continuation = dc.e
        val ctx = continuation.context
        val orig = x8.y_2.c(ctx, dc.o)
        var boundary: O0_2? = null
        if (orig !== x8.y_2.a) {
            boundary = s8.A_2.c(continuation, ctx, orig)
        }
        try {
            continuation.resumeWith(result)
        } catch (e: Throwable) {
            // x8.y_2.a(ctx, orig) runs after resumeWith, whether it returns or throws, as long as
            // boundary is null or boundary.h0() is true.
            if (boundary == null || boundary.h0()) x8.y_2.a(ctx, orig)
            throw e
        }
        if (boundary == null || boundary.h0()) x8.y_2.a(ctx, orig)
    } else {
        delegate.resumeWith(result)
    }
}

fun <K, V> copyToHashMap(input: Map<out K?, V?>): HashMap<K?, V?> {
    return HashMap<K?, V?>(input)
}
