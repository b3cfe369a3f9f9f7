package app.jalmenex

import android.widget.ImageView
import app.ui5.*
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.GradientView

// Jalmenex screen callbacks, chosen by kind: card reset, lazy view lookups and enabling controls.
class JalmenexCardResetAction(val screen: PackOpenerFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            screen.jalmenexSparkleList.forEach { it.alpha = 1.0F }
            screen.topCard.scale = 0.727F
            // Each sparkle's y comes from odds at the same index, so odds needs at least as many
            // entries as jalmenexSparkleList.
            screen.jalmenexSparkleList.forEachIndexed { index, view -> view.y = screen.odds[index].toFloat() }
            // Cleared only after the card and sparkles are back in their start state.
            screen.jalmenexRunning = false
            Unit
        }
        1 -> screen.rootView.findViewById<ImageView>(R.id.playerSmall2)
        2 -> screen.rootView.findViewById<ImageView>(R.id.platformImage)
        3 -> screen.rootView.findViewById<GradientView>(R.id.pace)
        4 -> {
            screen.flare1.setInvisible(true)
            Unit
        }
        else -> {
            screen.skipJalmenexButton.setInteractive(true)
            Unit
        }
    }
}
