/*
 * Scope that combines a coroutine context with channel sending and closing.
 */
package app.channel

import kotlinx.coroutines.CoroutineScope

interface ProducerScope<E: Any?> : CoroutineScope, ChannelSender<E> {
	/** produce 코루틴을 반환함 */
	val channel: ProducerCoroutine<E>
}
