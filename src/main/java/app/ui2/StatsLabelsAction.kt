/*
 * Dispatches by index. Index 0 looks up the heart image, and index 1 scales the win-streak label
 * from 1.0 to 1.2. Any other index sets both labels' text size to 86% of their height in pixels,
 * so a height of 50 px gives 43 px.
 */
package app.ui2

import android.widget.ImageView
import app.util.RandomUtils
import app.ui3.scaleViewIn
import com.jaldavan.madfut.R

class StatsLabelsAction(private val owner: JalveToView, private val index: Int) : () -> Any? {
    override fun invoke(): Any? = when (index) {
        0 -> owner.findViewById<ImageView>(R.id.higher_lower_heart)
        1 -> { val label = owner.winStreakLabel; scaleViewIn(label, 1.0f, 1.2f, RandomUtils.randomDuration(20)); Unit }
        else -> { owner.winStreakLabel.setTextSize(0, owner.winStreakLabel.height * 0.86f); owner.ltmPointsLabel.setTextSize(0, owner.ltmPointsLabel.height * 0.86f); Unit }
    }
}
