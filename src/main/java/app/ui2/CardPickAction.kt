/*
 * Runs one step of the substitution dialog, chosen by action. Code 0 fills the small cards with
 * shuffled players and scales them in. Code 1 fades out the big-card comparison views. Codes 2 and
 * above return child views found by numeric id. When each card's scale-in ends, action 0 chains
 * into DelayedViewAction for that card's index.
 */
package app.ui2

import android.widget.TextView
import app.draft.AppServices
import app.ui.views.DelayedViewAction
import app.ui3.fadeAlpha
import app.ui3.fadeInScale
import com.jaldavan.madfut.customViews.CardSmall

class CardPickAction(
    val view : SubstitutionDialog,
    val action : Int
): ( () -> Any?)  {

    override fun invoke(): Any? {

        when (action) {

            0 -> {
                // Takes the first six non-defensive players, then shuffles only those six. A
                // shorter list yields fewer players.
                view.subPlayers =
                    AppServices.galdeRexMatchHelper.players.filter{ !it.isDefensive() }
                        .take(6).shuffled()

                // view.cards needs at least as many entries as subPlayers, and each entry used
                // must be a CardSmall.
                view.subPlayers.forEachIndexed { idx, p ->
                    (view.cards[idx] as CardSmall).set(p)
                }

                // Cards start 100 ms apart, so with six players the last one starts at 500 ms and
                // ends its 300 ms scale at 800 ms.
                repeat(view.subPlayers.size) { idx ->
                    view.cards[idx].fadeInScale(
                        startScale = 1f,
                        endScale = 1.1f,
                        duration = 300,
                        startDelay = idx * 100,
                        onEnd = DelayedViewAction(view, idx, 1)
                    )
                }

                return Unit

            }

            1 -> {


                // All eight comparison views fade out together over the same 500 ms.
                view.bigCardIn.fadeAlpha(500, invisible = true)
                view.bigCardOut.fadeAlpha(500, invisible = true)
                view.arrowGreen.fadeAlpha(500, invisible = true)
                view.arrowRed.fadeAlpha(500, invisible = true)
                view.great.fadeAlpha(500, invisible = true)
                view.boostIcon.fadeAlpha(500, invisible = true)
                view.boostLabel.fadeAlpha(500, invisible = true)
                view.chanceLabel.fadeAlpha(500, invisible = true)

                return Unit

            }

            2 -> {

                return view.findViewById<CardSmall>(2131296467)

            }

            else -> {

                return view.findViewById<TextView>(2131296550)

            }

        }

    }

}
