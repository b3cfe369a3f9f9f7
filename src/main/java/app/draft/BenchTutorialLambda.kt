/*
 * Bundles several lazy lookups and one action for a DraftFragment behind a single Function0, with
 * id choosing the branch. Ids 0 to 4 fetch views from the fragment's root view, and id 2 gathers
 * the eleven starting cards in order. Any other id changes the tutorial overlay and returns Unit.
 */
package app.draft

import android.view.View
import app.draft2.DraftFragment
import android.widget.HorizontalScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.customViews.CardWithPosition
import app.ui5.ResourceUtils
import app.ui3.Animations

class BenchTutorialLambda(val fragment: DraftFragment, val id: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (id) {
            0 -> return fragment.rootView.findViewById<View>(2131298181)
            1 -> return fragment.rootView.findViewById<View>(2131298726)
            2 -> {
                // Starting eleven cards are laid out as card1 .. card11
                val names = Array(11) { i -> "card" + (i + 1) }
                val cards = ArrayList<CardWithPosition>(11)
                for (name in names) {
                    cards.add(fragment.rootView.findViewById<CardWithPosition>(ResourceUtils.idOf(name)))
                }
                return cards
            }
            3 -> return fragment.rootView.findViewById<HorizontalScrollView>(2131296459)
            4 -> return fragment.rootView.findViewById<ConstraintLayout>(2131298141)
            else -> {
                // This branch runs for id 5, when DraftTutorialLambda passes this lambda to the
                // lottie's fade-out. The new text and the 180 degree turn are set before both
                // fade-ins start, so neither change shows partway through a fade.
                fragment.tutorialLabel.text = "Swipe down to close Bench"
                fragment.tutorialLottie.rotation = 180.0f
                Animations.fadeIn(fragment.tutorialLabel, 200, null, null, 0.0f, true, false, null, 110)
                Animations.fadeIn(fragment.tutorialLottie, 200, null, null, 0.0f, true, false, null, 110)
                return Unit
            }
        }
    }
}
