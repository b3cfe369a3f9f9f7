/*
 * Callbacks for DraftDirectionView chosen by kind. Kind 0 resolves the two cardRight views by
 * name. Kind 1, and any value other than 0 to 3, return a child view by id. Kind 2 animates the
 * alpha of the right cards, plus sign and score, then posts RightCardsRevealAction(3) 1000 ms
 * later. Kind 3 removes the view from its parent and routes to one of two defense screens.
 */
package app.ui2

import android.view.View
import android.widget.TextView
import app.draft.AppServices
import app.market.FragmentNavigator
import app.galderex.DraftEventRouter
import app.ui3.detachFromParent
import app.ui3.fadeAlpha
import app.ui5.getViewId
import com.jaldavan.madfut.customViews.CardSmall

class RightCardsAction(
    val arg: DraftDirectionView,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                var i = 0
                val j = 2
                val names = Array(j) { "" }
                // The names are cardRight1 and cardRight2, so list index i holds the view with
                // suffix i + 1.
                while (i < j) {
                    names[i] = "cardRight" + (i + 1)
                    ++i
                }
                val cards = ArrayList<CardSmall>(names.size)
                i = 0

                while (i < j) {
                    val name = names[i]
                    val viewId = getViewId(name)
                    cards.add(this.arg.findViewById(viewId))
                    ++i
                }
                cards
            }

            1 -> {
                this.arg.findViewById<View>(2131296427)
            }

            2 -> {
                // All four animations take 500 ms, so the 1000 ms post starts the right-score
                // count only after they have finished.
                this.arg.cardsRight[0].fadeAlpha(500, stateFul = true)
                this.arg.cardsRight[1].fadeAlpha(500, stateFul = true)
                this.arg.plusRight.fadeAlpha(500, stateFul = true)
                this.arg.scoreRight.fadeAlpha(500, stateFul = true)
                FragmentNavigator.postDelayedOnMain(1000, RightCardsRevealAction(this.arg, 3))
                Unit
            }

            3 -> {
                // The view is detached first, so it is no longer in the hierarchy when the next
                // screen is shown.
                this.arg.detachFromParent()
                // currentRound must be non-null here, because the !! throws otherwise. An active
                // round calls showLeftDefense and an inactive one calls showRightDefense, and both
                // pass the first left card's player.
                if (
                    this.arg.event.currentRound!!.active
                ) {
                    DraftEventRouter.showLeftDefense(
                        AppServices.getGaldeRexMatchFragment(),
                        this.arg.cardsLeft[0].player
                    )
                } else {
                    DraftEventRouter.showRightDefense(
                        AppServices.getGaldeRexMatchFragment(),
                        this.arg.cardsLeft[0].player
                    )
                }
                Unit
            }

            else -> {
                this.arg.findViewById<TextView>(2131298036)
            }
        }
}
