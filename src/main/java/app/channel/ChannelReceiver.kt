/*
 * Receiver contract: poll a value, register a select instance, or cancel.
 */
package app.channel

import java.util.concurrent.CancellationException

interface ChannelReceiver<E: Any?> {
	fun pollValue(): Any?
	
	fun registerSelect(select: SelectInstance<*>): Any?
	
	fun cancel(cause: CancellationException)
}
