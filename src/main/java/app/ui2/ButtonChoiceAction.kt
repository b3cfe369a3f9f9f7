/*
 * Wraps five BonusDialog actions as a no-argument function chosen by caseIndex. Four cases look up
 * a view by id and return it, and case 3 enables both buttons and pulses the rewarded one.
 */
package app.ui2

import android.widget.ImageView
import android.widget.TextView
import app.ui3.pulseViewDefault
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R

class ButtonChoiceAction(private val owner: BonusDialog, private val caseIndex: Int) : () -> Any? {
    override fun invoke(): Any? = when (caseIndex) {
        0 -> owner.findViewById<ImageView>(R.id.card_left_bg)
        1 -> owner.findViewById<TextView>(R.id.txt_stat)
        2 -> owner.findViewById<ImageView>(R.id.button_left_image)
        // Case 3 returns Unit; any index outside 0 to 3 falls through to the card_right_bg lookup.
        3 -> {
            owner.normalButton.setTouchEnabled(true)
            owner.rewardedButton.setTouchEnabled(true)
            owner.rewardedButton.pulseViewDefault()
            Unit
        }
        else -> owner.findViewById<ImageView>(R.id.card_right_bg)
    }
}
