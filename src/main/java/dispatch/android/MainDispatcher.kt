/*
 * An abstract base for main-thread dispatchers that also act as Delay. Delayed tasks are handed to
 * DefaultDelay. limitedParallelism validates its argument and then returns this same dispatcher.
 * toString names an instance by comparing identity with MainDispatchers.dispatcher and its
 * immediate variant.
 */
package dispatch.android

import dispatch.DebugUtils
import dispatch.DefaultDelay
import dispatch.Delay
import dispatch.Dispatcher
import dispatch.DisposableHandle
import dispatch.Task
import dispatch.internal.MainDispatchers
import dispatch.internal.ParallelismCheck
import kotlin.coroutines.CoroutineContext

internal abstract class MainDispatcher : Dispatcher(), Delay {
    abstract val immediate: MainDispatcher

    override fun dispatch(timeMillis: Long, block: Task, context: CoroutineContext): DisposableHandle {
        return DefaultDelay.dispatch(timeMillis, block, context)
    }

    override fun limitedParallelism(parallelism: Int, name: String?): Dispatcher {
        // The check runs only for its validation and its result is discarded, so any accepted
        // parallelism returns this dispatcher.
        return ParallelismCheck.checkParallelism(parallelism).let { this }
    }

    override fun toString(): String {
        val main = MainDispatchers.dispatcher
        val tag = if (this === main) "Dispatchers.Main" else {
            // The immediate variant may throw UnsupportedOperationException. That is treated as no
            // match, so the name falls back to the class name and the hex address.
            val mainImmediate = try {
                main.immediate
            } catch (e: UnsupportedOperationException) {
                null
            }
            if (this === mainImmediate)
                "Dispatchers.Main.immediate" else null
        }
        return tag ?: "${javaClass.simpleName}@${DebugUtils.hexAddress(this)}"
    }
}
