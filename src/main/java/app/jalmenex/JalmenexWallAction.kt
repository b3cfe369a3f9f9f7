package app.jalmenex

import android.widget.ImageView
import android.widget.TextView
import app.state.ScreenMetrics
import app.ui5.*
import com.jaldavan.madfut.R

// Jalmenex screen callbacks, chosen by kind: adapter reset, lazy view lookups and the flying wall triangles.
class JalmenexWallAction(val screen: PackOpenerFragment, val kind: Int) : () -> Any? {
    /** The steps that name the kind first. */
    constructor(kind: Int, screen: PackOpenerFragment) : this(screen, kind)

    override fun invoke(): Any? = when (kind) {
        0 -> {
            // Clearing players shows on screen only after notifyDataSetChanged.
            screen.packAdapter.players = emptyList()
            screen.packAdapter.notifyDataSetChanged()
            Unit
        }
        1 -> screen.rootView.findViewById<TextView>(R.id.buttonRetries)
        2 -> screen.rootView.findViewById<ImageView>(R.id.playerSmall4)
        // Views named jalmenexGeoShapes1 .. jalmenexGeoShapes5
        3 -> Array(5) { "jalmenexGeoShapes" + (it + 1) }.map { screen.rootView.findViewById<ImageView>(ResourceUtils.getViewId(it)) }
        4 -> {
            screen.showButton.setInteractive(true)
            screen.topCard.setClickActionWithView(TrackerCoordUtils(screen, 0))
            Unit
        }
        else -> {
            // The tint is applied before the triangles become visible, so they never show
            // untinted.
            screen.jalmenexWallFlyingTriangles.setColorFilter(AppUtils.getColorCompat(R.color.vp3_disabled))
            screen.jalmenexWallFlyingTriangles.setInvisible(false)
            // They start fully off the left edge, offset by their own width, and cross past the
            // right edge in 70 frames. BonusAreaFunction kind 4 then runs.
            screen.jalmenexWallFlyingTriangles.translateX(-screen.jalmenexWallFlyingTriangles.width, ScreenMetrics.viewWidth, AppUtils.framesToMillis(70), onEnd = { BonusAreaFunction(screen, 4)() })
            Unit
        }
    }
}
