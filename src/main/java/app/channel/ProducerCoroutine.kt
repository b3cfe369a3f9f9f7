/*
 * Producer coroutine that passes its outcome on to its channel: normal completion closes the
 * channel with no cause, and cancellation cancels it.
 */
package app.channel

import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

/** produce를 위해 사용하는 생산자 코루틴 */
class ProducerCoroutine<E>(
	parentContext: CoroutineContext,
	channel: ChannelImpl<E>
) : ChannelCoroutine<E>(parentContext, channel), ProducerScope<E> {

	override val channel: ProducerCoroutine<E> get() = this
	
	override fun onCancelled(cancelled: Boolean, cause: Throwable) {
		// The cause is reported only when the channel refuses the cancellation and the coroutine
		// was not simply cancelled.
		if (!channelImpl.cancelImpl(false, cause) && !cancelled)
			handleCoroutineException(context, cause)
	}
	
	override fun onCompleted(value: Unit) {
		channelImpl.closeChannel(null)
	}
	
}
