package app.ui

import android.graphics.Color
import app.market.FragmentNavigator
import app.trading.TradingFragment
import app.ui2.DialogButtonTimer
import app.ui3.AnimationsKt
import app.ui3.ViewExtensions
import app.ui4.CardRevealView

/**
 * Runs one of the short jobs picked by taskId that the app's screens post; target must have the
 * type that id expects. The other ids are in TaskRunnableInternals.
 */
class TaskRunnable(val target: Any, val taskId: Int) : Runnable {
    override fun run() {
        when (taskId) {
            0 -> {
                val f = target as TradingFragment
                // Assigning each label its own text and selecting it lets a marquee-ellipsized
                // TextView start scrolling, since marquee runs only while the view is selected.
                f.messageLeft.text = f.messageLeft.text
                f.messageRight.text = f.messageRight.text
                f.messageLeft.isSelected = true
                f.messageRight.isSelected = true
            }
            28 -> {
                val dialog = target as CardRevealView
                ViewExtensions.setClickEnabled(dialog.buttonLeft, false)
                ViewExtensions.setClickEnabled(dialog.buttonRight, false)
                ViewExtensions.setClickEnabled(dialog.cardLeft, false)
                ViewExtensions.setClickEnabled(dialog.cardRight, false)
                dialog.timeUp = true
                dialog.countdown.ticker!!.isRunning = false
                dialog.timerLabel.setTextColor(Color.parseColor("#E21B24"))
                val speed = 300
                AnimationsKt.highlight(dialog.cardLeft.getStatLabel(dialog.selectedStat), speed)
                AnimationsKt.highlight(dialog.cardRight.getStatLabel(dialog.selectedStat), speed)
                // On timeout the default stat is used, and DialogButtonTimer step 1 follows after
                // 2500 ms.
                dialog.chosenStat = dialog.defaultStat
                FragmentNavigator.postDelayed(2500, DialogButtonTimer(dialog, 1))
            }
        }
    }
}
