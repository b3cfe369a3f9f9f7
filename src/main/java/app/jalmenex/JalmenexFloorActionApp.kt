package app.jalmenex

import android.graphics.Color
import app.draft.AppServices
import app.ui5.fadeIn
import app.ui5.frames

/**
 * Index picks the step: 4 tints and fades in the floor, the step the final reveal hands on. The
 * indices no caller builds stay in JalmenexFloorActionInternals.
 */
class JalmenexFloorAction(
    @JvmField val screen: PackOpenerFragment,
    @JvmField val index: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (index) {
            4 -> {
                with(screen) {
                    jalmenexFloorColorLeft.setColorFilter(
                        AppServices.cardColors.getJalmenexFloorColor(topCardPlayer.color),
                    )
                    // Per-color entry first, then the default entry, else white
                    val middleColors = AppServices.cardColors.colorValues
                    val middleColor =
                        middleColors["${topCardPlayer.color}_jalmenex_floor_color_middle"]
                            ?: middleColors["default_jalmenex_floor_color_middle"]
                    jalmenexFloorColorMiddle.setColorFilter(middleColor?.let { Color.parseColor(it) } ?: Color.WHITE)
                    // The right side uses the same lookup order as the middle: per-color key, then
                    // default key, then white. The left color comes from its own helper instead.
                    val rightColors = AppServices.cardColors.colorValues
                    val rightColor =
                        rightColors["${topCardPlayer.color}_jalmenex_floor_color_right"]
                            ?: rightColors["default_jalmenex_floor_color_right"]
                    jalmenexFloorColorRight.setColorFilter(rightColor?.let { Color.parseColor(it) } ?: Color.WHITE)
                    // All six floor layers fade in from zero over the same 40 frames, so they
                    // appear together.
                    jalmenexFloorColorLeft.fadeIn(duration = frames(40), fromZero = true)
                    jalmenexFloorColorMiddle.fadeIn(duration = frames(40), fromZero = true)
                    jalmenexFloorColorRight.fadeIn(duration = frames(40), fromZero = true)
                    jalmenexFinalFloorBottom.fadeIn(duration = frames(40), fromZero = true)
                    jalmenexFinalFloorFront.fadeIn(duration = frames(40), fromZero = true)
                    // Only the shine carries an end action, so JalmenexFloorStep(5) hides the black
                    // floor once, when the fades finish.
                    jalmenexFloorShine.fadeIn(
                        duration = frames(40),
                        fromZero = true,
                        endAction = JalmenexFloorStep(5, this),
                    )
                }
            }
            else -> Unit
        }
}
