/*
 * Joins a sharing policy for flows and a Gson ObjectConstructor in one class, and adds static
 * coroutine builders (launch, async, runBlocking, withContext) and two string helpers. Each
 * builder forms a context, picks a coroutine object and starts block with that object as both
 * receiver and completion. runBlocking then parks the calling thread until the coroutine
 * completes. withContext picks one of three start paths by comparing the new context with the
 * caller's. Where a finished coroutine's result is read back, a w is thrown as its a and any other
 * value is returned; lenientFormat and the null helpers share no state with the rest.
 */
package app.flow

import app.ui5.CoroutineHelpers
import com.google.gson.internal.ObjectConstructor
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.LockSupport
import java.util.logging.Level
import java.util.logging.Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import s8.A_2
import s8.G0_2
import s8.J0_2
import s8.N_2
import s8.O0_2
import s8.S_2
import s8.V_2
import s8.b0_2
import s8.f_2
import s8.s0_2
import s8.v0_2
import s8.w
import s8.w0_2
import s8.x0_2
import s8.y_2

/**
 * mode is read only by toString; command and construct behave the same whatever its value.
 */
class SharingStrategy(
    @JvmField val mode: Int
) : ObjectConstructor<Any>, SharingStarted {
    companion object {
        @JvmStatic
        fun launch(
            coroutineScope: CoroutineScope,
            context: CoroutineContext = EmptyCoroutineContext,
            block: suspend CoroutineScope.() -> Unit
        ): N_2 {
            // Unlike async, launch takes no start mode and always uses CoroutineStart.DEFAULT.
            val start = CoroutineStart.DEFAULT
            val contextNew = A_2.b(coroutineScope, context)
            val coroutine = if (start.isLazy) {
                w0_2(contextNew, block)
            } else {
                N_2(contextNew, true)
            }
            // start.invoke starts block under the chosen mode with the coroutine as both receiver
            // and completion, so the block's result or failure is delivered to the same object
            // that is returned.
            start.invoke(block, coroutine, coroutine)
            return coroutine
        }

        /**
         * A non-null value returns with no effect; a null message still throws, just with no
         * message text.
         */
        @JvmStatic
        fun checkNotNull(value: Any?, message: String?) {
            if (value == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * True for null and for a zero-length string; whitespace such as a single space counts as
         * non-empty.
         */
        @JvmStatic
        fun isEmpty(value: String?): Boolean {
            return value == null || value.isEmpty()
        }

        /**
         * A lazy start mode builds an x0_2 holding block, any other mode a G0_2 built from
         * contextNew and true; both are returned as G0_2.
         */
        @JvmStatic
        fun async(
            coroutineScope: CoroutineScope,
            context: CoroutineContext = EmptyCoroutineContext,
            start: CoroutineStart = CoroutineStart.DEFAULT,
            block: suspend CoroutineScope.() -> Any?
        ): G0_2 {
            val contextNew = A_2.b(coroutineScope, context)
            val coroutine = if (start.isLazy) {
                x0_2(contextNew, block)
            } else {
                G0_2(contextNew, true)
            }
            start.invoke(block, coroutine, coroutine)
            return coroutine
        }

        // Replaces each %s with the next argument; arguments left over are appended in brackets.
        @JvmStatic
        fun lenientFormat(
            template: String?,
            vararg args: Any?
        ): String {
            // A null template becomes the text "null", because Kotlin's toString on a null
            // reference returns that string.
            val builder = StringBuilder(template.toString())
            // evaluatedArgs is the args array itself, not a copy, so each evaluated string
            // overwrites its argument in place.
            @Suppress("UNCHECKED_CAST")
            val evaluatedArgs = args as Array<Any?>
            var index = 0
            while (index < args.size) {
                val arg = args[index]
                // Each argument becomes text once: null becomes "null", and a toString that throws
                // is logged at WARNING and replaced by a marker of the form "<ClassName@hexhash
                // threw ExceptionClass>". One bad argument therefore does not stop formatting.
                val evaluated: Any? = when {
                    arg == null -> "null"
                    else -> try {
                        arg.toString()
                    } catch (ex: Exception) {
                        val objectString = arg::class.java.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings").log(Level.WARNING, "Exception during lenientFormat for $objectString", ex)
                        "<$objectString threw ${ex::class.java.name}>"
                    }
                }
                evaluatedArgs[index] = evaluated
                index += 1
            }
            // The capacity is only a size guess, 16 characters per argument plus the template
            // length; the builder still grows past it.
            val capacity = evaluatedArgs.size * 16 + builder.length
            val builder2 = StringBuilder(capacity)
            var index3 = 0
            var index4 = 0
            var counter = 0
            // Substitution stops when arguments or placeholders run out. For example, "a %s b %s"
            // with 1, 2, 3 copies "a ", "1", " b ", "2", finds no third %s and appends " [3]",
            // giving "a 1 b 2 [3]". With fewer arguments than %s, the unused %s stay as literal
            // text.
            while (counter < evaluatedArgs.size) {
                index3 = builder.indexOf("%s", index3)
                if (index3 == -1) {
                    break
                }
                builder2.append(builder, index4, index3)
                builder2.append(evaluatedArgs[counter])
                // Skips the two placeholder characters so the next search and the next copied
                // segment both start after them.
                index3 += 2
                index4 = index3
                counter++
            }
            // Copies the template text after the last substituted placeholder, including any %s
            // left unused.
            builder2.append(builder, index4, builder.length)
            if (counter < evaluatedArgs.size) {
                builder2.append(" [")
                builder2.append(evaluatedArgs[counter])
                counter++
                while (counter < evaluatedArgs.size) {
                    builder2.append(", ")
                    builder2.append(evaluatedArgs[counter])
                    counter++
                }
                builder2.append(']')
            }
            return builder2.toString()
        }

        /**
         * Blocks the calling thread until block's coroutine completes, then returns its result or
         * throws.
         */
        @JvmStatic
        fun runBlocking(context: CoroutineContext, block: suspend CoroutineScope.() -> Any?): Any? {
            val currentThread = Thread.currentThread()
            // With no interceptor in context, a new event loop from J0_2.a() is added to the
            // context; with one, the loop comes from J0_2.a.get() and may be null.
            val interceptor = context[ContinuationInterceptor]
            val eventLoop: b0_2?
            var contextNew: CoroutineContext
            if (interceptor == null) {
                val newEventLoop = J0_2.a()
                eventLoop = newEventLoop
                contextNew = A_2.a(EmptyCoroutineContext, context + newEventLoop, true)
            } else {
                eventLoop = J0_2.a.get()
                contextNew = A_2.a(EmptyCoroutineContext, context, true)
            }
            val defaultDispatcher = V_2.a
            // V_2.a is added when the merged context holds no interceptor, unless the context is
            // that object itself.
            if (contextNew !== defaultDispatcher && contextNew[ContinuationInterceptor] == null) {
                contextNew = contextNew + defaultDispatcher
            }
            val coroutine = f_2<Any?>(contextNew, currentThread, eventLoop)
            CoroutineStart.DEFAULT.invoke(block, coroutine, coroutine)
            // B0(false) is called on the coroutine's e before waiting and v0(false) in the finally
            // block after it, so the two calls stay paired even when the wait loop throws.
            val coroutineEventLoop = coroutine.e
            coroutineEventLoop?.B0(false)
            try {
                // Run queued events on this thread until the coroutine completes.
                while (true) {
                    // With no event loop the park time is Long.MAX_VALUE, so the thread waits
                    // until unparked or interrupted. Completion is rechecked after every wake-up,
                    // so an early or spurious return from parkNanos just loops again.
                    val parkNanos = coroutineEventLoop?.G0() ?: Long.MAX_VALUE
                    if (coroutine.isCompleted) {
                        break
                    }
                    LockSupport.parkNanos(coroutine, parkNanos)
                    // Thread.interrupted() clears the interrupt flag, so each interrupt reaches
                    // coroutine.r once as a new InterruptedException and waiting goes on until
                    // completion.
                    if (Thread.interrupted()) {
                        coroutine.r(InterruptedException())
                    }
                }
            } finally {
                coroutineEventLoop?.v0(false)
            }
            // The final state is read through s0_2.a and v0_2.a; a w is not returned and its a is
            // thrown instead, while any other value, null included, is returned.
            val finalValue = v0_2.a(s0_2.a.get(coroutine))
            if (finalValue is w) {
                throw finalValue.a
            }
            return finalValue
        }

        /**
         * Runs block under the caller's context merged with context; the result comes back
         * directly or as COROUTINE_SUSPENDED.
         */
        @JvmStatic
        fun withContext(
            context: CoroutineContext,
            block: suspend CoroutineScope.() -> Any?,
            continuation: Continuation<Any?>
        ): Any? {
            val oldContext = continuation.context
            // When context.fold with y_2() yields true, the contexts are combined by A_2.a;
            // otherwise plain plus is used. For example, EmptyCoroutineContext folds to false, and
            // oldContext + EmptyCoroutineContext returns oldContext itself, which selects the
            // first branch below.
            val newContext = when {
                context.fold(false, y_2()) -> {
                    A_2.a(oldContext, context, false)
                }
                else -> oldContext + context
            }
            J6.k_2.p(newContext)
            return when {
                // Three start paths: the identical context instance, an interceptor equal by == to
                // the caller's, or anything else.
                newContext === oldContext -> {
                    val coroutine = x8.s_2(continuation, newContext)
                    CoroutineHelpers.startUndispatched(coroutine, shouldThrow = true, coroutine, block)
                }
                newContext[ContinuationInterceptor] == oldContext[ContinuationInterceptor] -> {
                    val coroutine = O0_2(continuation, newContext)
                    val coroutineContext = coroutine.c
                    // x8.y_2.c is paired with x8.y_2.a in finally, which receives what c returned,
                    // so the second call runs even when block throws.
                    val oldThreadState = x8.y_2.c(coroutineContext, null)
                    try {
                        CoroutineHelpers.startUndispatched(coroutine, shouldThrow = true, coroutine, block)
                    } finally {
                        x8.y_2.a(coroutineContext, oldThreadState)
                    }
                }
                else -> {
                    // Different interceptors: block is started through x8.g_2.a. A throw during
                    // start is unwrapped from DispatchException to its a, passed to the coroutine
                    // as a failure and rethrown to the caller.
                    val coroutine = S_2(continuation, newContext)
                    try {
                        x8.g_2.a(D3.a_2.n(D3.a_2.d(block, coroutine, coroutine)), Unit)
                    } catch (e: Throwable) {
                        var cause = e
                        if (cause is DispatchException) {
                            cause = cause.a
                        }
                        coroutine.resumeWith(Result.failure(cause))
                        throw cause
                    }
                    // Suspend unless the coroutine has already resumed.
                    val decision = S_2.e
                    // State 0 is claimed with compareAndSet to 1, and COROUTINE_SUSPENDED is
                    // returned so the caller suspends. State 2 means a result already exists,
                    // which is returned or thrown. Any other value throws. The loop repeats if the
                    // state changes between get and compareAndSet, e.g. from 0 to 2.
                    do {
                        val current = decision.get(coroutine)
                        if (current != 0) {
                            if (current != 2) {
                                throw IllegalStateException("Already suspended")
                            }
                            val result = v0_2.a(s0_2.a.get(coroutine))
                            if (result is w) {
                                throw result.a
                            }
                            return result
                        }
                    } while (!decision.compareAndSet(coroutine, 0, 1))
                    COROUTINE_SUSPENDED
                }
            }
        }
    }

    /**
     * subscriptionCount is ignored; the returned flow is built by v8.g_2 from SharingCommand.START
     * alone.
     */
    override fun command(subscriptionCount: StateFlow<Int>): Flow<SharingCommand> {
        val command = SharingCommand.START
        return v8.g_2(command)
    }

    override fun construct(): Any {
        // Gson calls this for an instance to fill; each call returns a new empty map, so no map is
        // shared between results.
        return ConcurrentHashMap<Any, Any>()
    }

    override fun toString(): String {
        // Only mode 4 has its own name; any other mode prints Object's default class-and-hash
        // text.
        return when (mode) {
            4 -> "SharingStarted.Eagerly"
            else -> super.toString()
        }
    }
}
