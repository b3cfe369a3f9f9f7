/*
 * Suspends a producer until a close handler registered through addWaiter resumes it, then runs the
 * cleanup block.
 */
package app.channel

import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.resume

suspend fun ProducerScope<*>.awaitClose(block: () -> Unit) {
	// The context's Job must be this very scope, compared by identity.
	if (coroutineContext[Job] !== this) throw IllegalStateException("awaitClose() can only be invoked from the producer context")
	// 채널이 닫힐 때까지 일시 중단하고, 정상 종료든 예외든 block을 호출함
	try {
		suspendCancellableCoroutine<Unit> { cont ->
			addWaiter { cont.resume(Unit) }
		}
	} catch (e: Throwable) {
		block()
		throw e
	}
	block()
}
