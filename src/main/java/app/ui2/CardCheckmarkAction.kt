/*
 * Step-indexed callback for CardPurchaseView. Most steps return a view found by id. Step 3 pops
 * the checkmark in and slides the outline cover, then hands control to CardCoverAction step 3.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import app.ui3.popIn
import app.ui3.translateX

class CardCheckmarkAction(private val card: CardPurchaseView, private val step: Int) : () -> Any? {
    override fun invoke(): Any? = when (step) {
        0 -> card.findViewById<ImageView>(2131298672)
        1 -> card.findViewById<ImageView>(2131296766)
        2 -> card.findViewById<View>(2131296612)
        // Both animations last 300 ms, and only the slide chains the next action. For example,
        // with an origin of 100 and a width of 80 the cover moves from 60 to 100, so the origin
        // must be captured before this step runs.
        3 -> {
            val dur = 300
            popIn(card.checkmark, toScale = 0.5f, duration = dur)
            // Outline cover slides back from half its width to its captured start position
            translateX(card.cardOutlineCover, from = card.cardOutlineCoverOrigin - card.cardOutlineCover.width / 2f,
                to = card.cardOutlineCoverOrigin, duration = dur, next = CardCoverAction(card, 3))
            Unit
        }
        4 -> card.findViewById<ImageView>(2131296694)
        else -> card.findViewById<View>(2131296999)
    }
}
