package app.ui4

/**
 * Kind 2: once the daily login dialog has slid in, its buttons take taps again and the
 * double-rewards button pulses.
 */
class ViewFinderCallback(val target: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            2 -> (target as DailyLoginView).showButtons()
        }
    }
}
