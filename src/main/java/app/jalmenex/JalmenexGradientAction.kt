/*
 * Runs the steps of the final perpetual-gradient reveal, one per instance, picked by the
 * constructor index. Step 4 hands touch to the top card and disables and fades the skip button. It
 * then builds four-stop colour arrays for the wall and floor gradient views from
 * colorConfig().colorValues and stores each array in the view's currentColors and its
 * GradientDrawable background. Finally it slides both views from off-left to three screen widths.
 * The last branch hides the nation view and slides its cover out to the right.
 */
package app.jalmenex

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import app.draft.colorConfig
import app.state.AppState
import app.state.ScreenMetrics
import app.ui5.animateTextColor
import app.ui5.fadeAlpha
import app.ui5.framesToMillis
import app.ui5.getColorCompat
import app.ui5.parseColorString
import app.ui5.setGone
import app.ui5.setInteractive
import app.ui5.translateX
import com.jaldavan.madfut.R

class JalmenexGradientAction(val fragment: PackOpenerFragment, val index: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (index) {
            0 -> {
                // The price label animates to white, with 300 and 1000 passed as
                // animateTextColor's timing values.
                fragment.buyMorePriceLabel.animateTextColor(getColorCompat(R.color.white), 300, 1000)
                return Unit
            }
            1 -> return fragment.rootView.findViewById<ImageView>(R.id.summaryLeft)
            2 -> return fragment.rootView.findViewById<ImageView>(R.id.statsFill)
            3 -> {
                fragment.refreshPackState()
                return Unit
            }
            4 -> {
                setInteractive(fragment.topCard, true)
                // The skip button stops taking input before its 200 ms fade starts, so it cannot
                // be pressed during the fade.
                setInteractive(fragment.skipJalmenexButton, false)
                fragment.skipJalmenexButton.fadeAlpha(200)
                // Gradient colours come from "<level>_<card colour>_<key>", else "<level>_default_<key>"
                val topGradient = fragment.jalmenexPerpetualGradientWall
                // Each of the four lookups calls colorConfig() again rather than reusing this map.
                val wallValues = colorConfig().colorValues
                val topColor = fragment.topCardPlayer.color
                // Example: level 3 with card colour "red" reads
                // "3_red_jalmenex_final_wall_gradient_1", then
                // "3_default_jalmenex_final_wall_gradient_1". A non-null value that is not a String
                // throws ClassCastException at the cast.
                var gradientKey1 = wallValues[AppState.level + "_" + topColor + "_jalmenex_final_wall_gradient_1"] as String?
                if (gradientKey1 == null) {
                    gradientKey1 = wallValues[AppState.level + "_default_jalmenex_final_wall_gradient_1"] as String?
                }
                // When neither the colour key nor the default key exists, the stop falls back to
                // -1 without parsing.
                val wallStart = if (gradientKey1 != null) parseColorString(gradientKey1) else -1
                val wallValues2 = colorConfig().colorValues
                val topColor2 = fragment.topCardPlayer.color
                var gradientKey2 = wallValues2[AppState.level + "_" + topColor2 + "_jalmenex_final_wall_gradient_2"] as String?
                if (gradientKey2 == null) {
                    gradientKey2 = wallValues2[AppState.level + "_default_jalmenex_final_wall_gradient_2"] as String?
                }
                // The stops are transparent, start, end, transparent, so the colours fade out at
                // both ends of the drawable. currentColors is assigned first and the same array is
                // then passed to setColors, keeping the stored colours and the drawable in step.
                // The background cast throws if the background is not a GradientDrawable.
                topGradient.currentColors = intArrayOf(
                    Color.TRANSPARENT,
                    wallStart,
                    if (gradientKey2 != null) parseColorString(gradientKey2) else -1,
                    Color.TRANSPARENT
                )
                (topGradient.background as GradientDrawable).setColors(topGradient.currentColors)
                // The floor repeats the wall lookup with the "_jalmenex_final_floor_gradient_" keys
                // and the same -1 fallback.
                val bottomGradient = fragment.jalmenexPerpetualGradientFloor
                val floorValues = colorConfig().colorValues
                val bottomColor = fragment.topCardPlayer.color
                var floorKey1 = floorValues[AppState.level + "_" + bottomColor + "_jalmenex_final_floor_gradient_1"] as String?
                if (floorKey1 == null) {
                    floorKey1 = floorValues[AppState.level + "_default_jalmenex_final_floor_gradient_1"] as String?
                }
                val floorStart = if (floorKey1 != null) parseColorString(floorKey1) else -1
                val floorValues2 = colorConfig().colorValues
                val bottomColor2 = fragment.topCardPlayer.color
                var floorKey2 = floorValues2[AppState.level + "_" + bottomColor2 + "_jalmenex_final_floor_gradient_2"] as String?
                if (floorKey2 == null) {
                    floorKey2 = floorValues2[AppState.level + "_default_jalmenex_final_floor_gradient_2"] as String?
                }
                bottomGradient.currentColors = intArrayOf(
                    Color.TRANSPARENT,
                    floorStart,
                    if (floorKey2 != null) parseColorString(floorKey2) else -1,
                    Color.TRANSPARENT
                )
                (bottomGradient.background as GradientDrawable).setColors(bottomGradient.currentColors)
                // Both views are made visible before the slides begin.
                fragment.jalmenexPerpetualGradientWall.setGone(false)
                fragment.jalmenexPerpetualGradientFloor.setGone(false)
                // Each slide runs linearly from minus the view's width to three times the view
                // width in 150 frames, so the gradient travels well past the right edge.
                fragment.jalmenexPerpetualGradientWall.translateX(startX = -fragment.jalmenexPerpetualGradientWall.width, endX = ScreenMetrics.viewWidth() * 3, durationMs = framesToMillis(150), interpolator = LinearInterpolator())
                fragment.jalmenexPerpetualGradientFloor.translateX(startX = -fragment.jalmenexPerpetualGradientFloor.width, endX = ScreenMetrics.viewWidth() * 3, durationMs = framesToMillis(150), interpolator = LinearInterpolator())
                return Unit
            }
            else -> {
                val nation = fragment.jalmenexTopScreenNation
                nation.setGone(true)
                // The nation view disappears at once, and its cover then slides linearly from x 0
                // to the view width over 19 frames.
                fragment.jalmenexTopScreenNationCover.translateX(startX = 0, endX = ScreenMetrics.viewWidth(), durationMs = framesToMillis(19), interpolator = LinearInterpolator())
                return Unit
            }
        }
    }
}
