package app.draft2

/**
 * Runs once the draft summary has been laid out (kind 1): keeps the laid-out widths of the total
 * and draft points backgrounds, which the reveal shrinks and showFinalState sets back.
 */
class Log2(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        val fragment = target as DraftSummaryFragment
        fragment.totalBackgroundWidth = fragment.totalBackground.width
        fragment.draftPointsBackgroundWidth = fragment.draftPointsBackground.width
    }
}
