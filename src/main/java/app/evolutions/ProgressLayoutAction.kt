package app.evolutions

/**
 * Runs once the evos menu is laid out: the standard evos bar is split by the counts, its left part
 * as wide as the completed share of the bar and its middle part as the in-progress share (the
 * rest stays new). With no standard evos both parts are empty.
 */
class ProgressLayoutAction(
    private val fragment: EvosMenuFragment,
    private val completedCount: Int,
    private val totalCount: Int,
    private val inProgressCount: Int,
) : () -> Unit {
    override fun invoke() {
        val barWidth = fragment.standardProgressBar.width
        val completedWidth = if (totalCount > 0) barWidth * completedCount / totalCount else 0
        val inProgressWidth = if (totalCount > 0) barWidth * inProgressCount / totalCount else 0
        fragment.standardProgressLeft.layoutParams = fragment.standardProgressLeft.layoutParams.apply { width = completedWidth }
        fragment.standardProgressMiddle.layoutParams = fragment.standardProgressMiddle.layoutParams.apply { width = inProgressWidth }
    }
}
