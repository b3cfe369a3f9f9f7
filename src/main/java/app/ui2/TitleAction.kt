/*
 * Dispatches on selector for a RewardedButtonView: 0, 2 and the default look up views. Selector 1
 * makes the completed title visible and runs scaleViewIn on it with 1.0 and 1.5 over 300 ms.
 */
package app.ui2

import android.widget.ImageView
import app.ui3.scaleViewIn
import app.ui3.setInvisible
import com.jaldavan.madfut.R

class TitleAction(val host: RewardedButtonView, val selector: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (selector) {
            0 -> host.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.reward)
            1 -> {
                val view = host.completedTitle
                view.setInvisible(false)
                view.scaleViewIn(1.0f, 1.5f, 300, null, null, null)
                Unit
            }
            2 -> host.findViewById<androidx.constraintlayout.widget.Guideline>(R.id.shine_mask)
            else -> host.findViewById<ImageView>(2131296878)
        }
    }
}
