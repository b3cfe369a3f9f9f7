package app.channel

import kotlin.coroutines.Continuation

interface ChannelSender<E: Any?> {
	/**
	 * The result is untyped Any?, so callers must not assume it is a Boolean.
	 */
	fun sendValue(value: E): Any?
	
	fun resumeSend(continuation: Continuation<*>, value: Any?): Any?
	

	/** 채널이 닫힐 때 호출될 핸들러를 등록함 */
	fun addWaiter(handler: (Throwable?) -> Unit)
	
	/** 채널을 닫음 */
	public fun closeChannel(cause: Throwable?): Boolean
	
	val isClosedForSend: Boolean
	
}
