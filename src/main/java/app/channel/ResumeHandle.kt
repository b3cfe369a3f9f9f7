/*
 * Wraps a continuation awaiting a ChannelResult, so channel segments can register cancellation
 * through the SelectWaiter interface.
 */
package app.channel

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.internal.Segment

/** 대기 중인 continuation에 취소 처리를 넘겨주는 대기자 */
class ResumeHandle<E: Any?>(@JvmField val continuation: CancellableContinuationImpl<ChannelResult<E>>) : SelectWaiter {
	override fun invokeOnCancellation(segment: Segment<*>, index: Int) {
		continuation.invokeOnCancellation(segment, index)
	}
}
