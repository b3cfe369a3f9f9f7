package app.channel

/** 대기자를 감싸는 래퍼 */
class WaiterWrapper(@JvmField val waiter: SelectWaiter) {
	/**
	 * The label differs from the class name, so match this text when searching logs.
	 */
	override fun toString(): String = "WaiterEB($waiter)"
}
