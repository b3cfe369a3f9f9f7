/*
 * Runs one step of the jalmenex sequence on a PackOpenerFragment, chosen by index. Indices 0–2
 * return a view looked up in the fragment's root view. Any other index shows the position cover
 * and slides it across the screen over 50 frames. JalmenexFloorActionInternals schedules index 3
 * of this action at 52 frames.
 */
package app.jalmenex

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.state.ScreenMetrics
import app.ui5.animateTo
import app.ui5.frames
import app.ui5.gone
import com.jaldavan.madfut.R

class JalmenexCoverAction(
    @JvmField val screen: PackOpenerFragment,
    @JvmField val index: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (index) {
            0 -> screen.rootView.findViewById<ConstraintLayout>(R.id.cardDownMotionEnd)
            1 -> screen.rootView.findViewById<ImageView>(R.id.topScreenPositionTriangleRight)
            2 -> screen.rootView.findViewById<ImageView>(R.id.topScreenBlackCoverRight)
            else -> {
                with(screen) {
                    jalmenexTopScreenPositionCover.gone(false)
                    // Starting at minus the cover's own width puts it just off the left edge. For
                    // example, a 300-pixel cover on a 1080-wide screen travels from -300 to 1080.
                    jalmenexTopScreenPositionCover
                        .animateTo(
                            fromX = -jalmenexTopScreenPositionCover.width,
                            toX = ScreenMetrics.screenWidth(),
                            duration = frames(50),
                        )
                }
            }
        }
}
