package app.jalmenex

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.state.ScreenMetrics
import app.ui5.*
import com.jaldavan.madfut.R

// Jalmenex screen callbacks, chosen by kind: lazy view lookups, reveal card children and the flying wall triangles.
class JalmenexRevealAction2(val screen: PackOpenerFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            screen.rewardedButtonPack.setInvisible(false)
            Unit
        }
        1 -> screen.rootView.findViewById<TextView>(R.id.goalkeeper)
        2 -> screen.rootView.findViewById<ConstraintLayout>(R.id.rewardArea)
        // A snapshot of the children at call time. Views added later are not in the list.
        3 -> screen.jalmenexFinalRevealCardArea.children.toList()
        else -> {
            screen.jalmenexWallFlyingTriangles.setInvisible(false)
            // Same flight as the tinted wall triangles, but slower at 90 frames and untinted. When
            // it finishes, JalmenexResetAction kind 4 runs.
            screen.jalmenexWallFlyingTriangles.translateX(-screen.jalmenexWallFlyingTriangles.width, ScreenMetrics.viewWidth, AppUtils.framesToMillis(90), null, null, JalmenexResetAction(screen, 4))
            Unit
        }
    }
}
