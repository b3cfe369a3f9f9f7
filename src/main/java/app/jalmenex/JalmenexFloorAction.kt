/*
 * Runs a step chosen by index on a PackOpenerFragment. Indices 0–2 return views from its root
 * view, and 3 starts the card stack animation. Any other index stages the top-screen position
 * reveal: it resets the black covers and triangles, grows both triangles, and queues the next
 * steps on the fragment at fixed frame delays.
 */
package app.jalmenex

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.tasks.addOnView
import app.ui5.fadeIn
import app.ui5.frames
import app.ui5.gone
import app.ui5.scaleFromTo
import app.ui5.setCenterX
import app.ui5.toColor
import com.jaldavan.madfut.R

class JalmenexFloorActionInternals(
    @JvmField val screen: PackOpenerFragment,
    @JvmField val index: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (index) {
            0 -> screen.rootView.findViewById<ImageView>(R.id.floor_shine)
            1 -> screen.rootView.findViewById<View>(R.id.jalmenex_spark)
            2 -> screen.rootView.findViewById<ImageView>(R.id.jalmenex_rays)
            3 -> {
                screen.animateCardStack()
            }


            else -> {
                with(screen) {
                    jalmenexTopScreenNationCover.gone(true)
                    jalmenexTopScreenClub.gone(true)
                    jalmenexTopScreenPositionBlackCoverLeft.x = 0f
                    // The left cover is placed at x 0 and the right one at half the screen width.
                    // On a 1080-wide screen the right cover starts at 540, the same centre x the
                    // triangles get below.
                    jalmenexTopScreenPositionBlackCoverRight.x =
                        ScreenMetrics
                            .screenWidth() / 2.0f
                    jalmenexTopScreenPositionBlackCoverLeft.gone(false)
                    jalmenexTopScreenPositionBlackCoverRight.gone(false)

                    jalmenexTopScreenPositionTriangleLeft.setCenterX(ScreenMetrics.screenWidth() / 2.0f)
                    jalmenexTopScreenPositionTriangleRight.setCenterX(ScreenMetrics.screenWidth() / 2.0f)

                    jalmenexTopScreenPositionTriangleLeft.rotation = 0f
                    jalmenexTopScreenPositionTriangleRight.rotation = 0f

                    jalmenexTopScreenPositionTriangleLeft.scaleFromTo(from = 0.0001f, to = 1.1f, duration = frames(10))
                    jalmenexTopScreenPositionTriangleRight.scaleFromTo(from = 0.0001f, to = 1.1f, duration = frames(10))

                    // Each delay counts from this call, so the steps fire in this order: skip step
                    // at 12 frames, step action at 17, cover slide at 52 and position action at
                    // 60. The top card's position also starts fading in at frame 60.
                    addOnView(frames(12), JalmenexSkipAction(this, 4))
                    addOnView(frames(17), JalmenexStepAction(this, 4))
                    addOnView(frames(52), JalmenexCoverAction(this, 3))
                    addOnView(frames(60), JalmenexPositionAction(this, 4))
                    topCard.position.fadeIn(duration = frames(20), startDelay = frames(60))
                }
            }
        }
}
