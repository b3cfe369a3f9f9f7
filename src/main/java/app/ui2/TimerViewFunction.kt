/*
 * Kind 0 returns the timer image. Kind 1 scale-fades the timer image and, when that ends, sets
 * both average labels' text size. Other kinds set those sizes at once.
 */
package app.ui2

import android.util.TypedValue
import android.widget.ImageView
import app.ui3.scaleFade
import com.jaldavan.madfut.R

class TimerViewFunction(private val owner: RankCountdownView, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? { return when (kind) {
                0 -> {
                    owner.findViewById<ImageView>(R.id.timer_image)
                }
                1 -> {
                    // The resize waits for the animation to end, so it uses the labels' heights at
                    // that point.
                    owner.timerImage.scaleFade(0.5f, 200L,
                        onAnimationEnd = {
                            owner.lastFiveAvgLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.lastFiveAvgLeft.height * 0.9f)
                            owner.lastFiveAvgRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.lastFiveAvgRight.height * 0.9f)
                        }, )
                }
                else -> {
                    // Text size in pixels is 90% of the label's current height: a 40 px label gets
                    // 36 px text. Before layout the height is 0, which gives a size of 0.
                    owner.lastFiveAvgLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.lastFiveAvgLeft.height * 0.9f)
                    owner.lastFiveAvgRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, owner.lastFiveAvgRight.height * 0.9f)
                }
            } }
}
