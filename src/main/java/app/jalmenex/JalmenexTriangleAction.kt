/*
 * Runs a step chosen by index on a PackOpenerFragment. Indices 0 and 1 return views from its root
 * view, and 2 delegates to the fragment's jalmenexSkipAction. Index 3 launches the wall's flying
 * triangles, and any other index calls gone(true) on them. In the index 3 branch, the colour
 * filter from cardColors for topCardPlayer is set before gone(false), so the triangles are already
 * tinted when they appear. Their animation's end action then chains into the wall sequence.
 */
package app.jalmenex

import android.widget.ImageView
import app.draft.AppServices
import app.state.ScreenMetrics
import app.ui5.animateTo
import app.ui5.frames
import app.ui5.gone
import com.jaldavan.madfut.R

class JalmenexTriangleAction(
    @JvmField val screen: PackOpenerFragment,
    @JvmField val index: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (index) {
            0 -> screen.rootView.findViewById<ImageView>(R.id.playStoreIcon)
            1 -> screen.rootView.findViewById<ImageView>(R.id.jalmenexNavArrow)
            2 -> screen.jalmenexSkipAction()
            3 -> {
                with(screen) {
                    jalmenexWallFlyingTriangles.setColorFilter(AppServices.cardColors().wallTrianglesColor(topCardPlayer))
                    jalmenexWallFlyingTriangles.gone(false)
                    // The triangles cross from one width off the left edge to the right edge over
                    // 70 frames, then hand off to JalmenexWallAction(this, 5).
                    jalmenexWallFlyingTriangles.animateTo(
                        fromX = -jalmenexWallFlyingTriangles.width,
                        toX = ScreenMetrics.screenWidth(),
                        duration = frames(70),
                        endAction = JalmenexWallAction(this, 5),
                    )
                }
            }

            else -> {
                screen.jalmenexWallFlyingTriangles.gone(true)
            }
        }
}
