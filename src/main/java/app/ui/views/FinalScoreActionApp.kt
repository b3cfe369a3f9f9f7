package app.ui.views

import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.customViews.LevelProgressBar
import app.ui3.TextViewUtils

/**
 * The points bar's count-up (kind 1): the LTM points label counts from the old to the new points.
 * The knockout final screen's kind, which only the left-out draft cups copy builds, stays in
 * FinalScoreActionInternals.
 */
class FinalScoreAction : () -> Any {
    val kind: Int
    val first: Int
    val second: Int
    val third: ConstraintLayout

    constructor(bar: LevelProgressBar, initialPoints: Int, newPoints: Int) {
        this.kind = 1
        this.third = bar
        this.first = initialPoints
        this.second = newPoints
    }

    override fun invoke(): Any {
        when (kind) {
            else -> {
                val bar = third as LevelProgressBar
                // Counts the label from first to second over 1000 ms.
                TextViewUtils.animateNumber(bar.ltmPointsLabel, first, second, 1000)
            }
        }
        return kotlin.Unit
    }
}
