package app.ui

import app.trading.TradingFragment

/**
 * Runs the short job picked by taskId that the app's built screens post (0: TradingFragment's
 * message labels); the other ids are in TaskRunnableInternals.
 */
class TaskRunnable(val target: Any, val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                val tradingFragment = target as TradingFragment
                // Assigning each label its own text and selecting it lets a marquee-ellipsized
                // TextView start scrolling, since marquee runs only while the view is selected.
                tradingFragment.messageLeft.text = tradingFragment.messageLeft.text
                tradingFragment.messageRight.text = tradingFragment.messageRight.text
                tradingFragment.messageLeft.isSelected = true
                tradingFragment.messageRight.isSelected = true
            }
        }
    }
}
