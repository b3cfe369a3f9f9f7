package app.ui.views

import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.customViews.GaldeRexKnockoutScreen
import com.jaldavan.madfut.customViews.LevelProgressBar
import app.ui3.TextViewUtils
import app.ui3.ViewExtensions

/**
 * Each constructor fixes the kind: 0 for the knockout final screen, 1 for the points bar.
 */
class FinalScoreAction : () -> Any {
    val kind: Int
    val first: Int
    val second: Int
    val third: ConstraintLayout

    constructor(first: Int, second: Int, screen: GaldeRexKnockoutScreen) {
        this.kind = 0
        this.first = first
        this.second = second
        this.third = screen
    }

    constructor(bar: LevelProgressBar, first: Int, second: Int) {
        this.kind = 1
        this.third = bar
        this.first = first
        this.second = second
    }

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val screen = third as GaldeRexKnockoutScreen
                val left = first
                val right = second
                // -1 on either side means there is no score, and the names are re-centred instead.
                if (left != -1 && right != -1) {
                    screen.finalScoreLeft.text = left.toString()
                    screen.finalScoreRight.text = right.toString()
                    // Puts the left name directly above its score, and the right name copies that
                    // y.
                    screen.finalNameLeft.y = screen.finalScoreLeft.y - screen.finalNameLeft.height
                    screen.finalNameRight.y = screen.finalNameLeft.y
                } else {
                    ViewExtensions.toStartAt(screen.finalNameLeft, ViewExtensions.getCenter(screen.finalBadgeLeft))
                    ViewExtensions.toStartAt(screen.finalNameRight, ViewExtensions.getCenter(screen.finalBadgeLeft))
                }
            }
            else -> {
                val bar = third as LevelProgressBar
                // Counts the label from first to second over 1000 ms.
                TextViewUtils.animateNumber(bar.ltmPointsLabel, first, second, 1000)
            }
        }
        return kotlin.Unit
    }
}
