package app.ui.views

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui2.EmojiHolder
import app.ui5.ResourceUtils
import com.jaldavan.madfut.R

/**
 * Looks up views on target, chosen by kind: 18 the chat panel's text buttons (text1 to text10, in
 * that order), 9 the special badge bar's amount bubble, 25 an objective bar's reward amount.
 */
class ViewLookup(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        18 -> (target as EmojiHolder).let { panel ->
            (1..10).map { panel.findViewById<ConstraintLayout>(ResourceUtils.getViewId("text$it")) }
        }
        9 -> (target as SpecialBadgeBar).findViewById<android.view.View>(R.id.amountBubble)
        else /* 25 */ -> (target as ObjectiveCardView).findViewById<TextView>(R.id.rewardAmount)
    }
}
