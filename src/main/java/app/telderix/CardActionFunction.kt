package app.telderix

import android.view.View
import com.jaldavan.madfut.customViews.CardWithPosition

/**
 * A tap on one of the user's cards in the fatal match: the pick screen opens with that card, as
 * the time-up task's automatic pick opens it with a random unused card.
 */
class CardActionFunction(private val fragment: FatalMatchFragment, private val position: CardWithPosition) : (View) -> Unit {
    override fun invoke(view: View) {
        fragment.pickScreen.show(position.card)
    }
}
