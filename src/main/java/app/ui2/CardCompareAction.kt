/*
 * Runs one step of a two-card stat comparison on ChooseActionView, chosen by the action code. Code
 * 0 plays the reveal sequence, code 1 dismisses the view, and any other code looks up the CardBig
 * with id card. The class is a no-argument function returning Any?, so it can be passed wherever
 * such a lambda is expected. It returns Unit for the two codes that only have side effects. The
 * reveal fills three row buttons with stat text, hides the matching stat numbers on both cards,
 * and hands control to ChooseActionStartAction and then ChooseActionRevealEndAction through
 * delayed main-thread posts.
 */
package app.ui2

import android.graphics.Color
import android.widget.TextView
import androidx.core.view.children
import app.market.FragmentNavigator
import app.ui3.applyTextColor
import app.ui3.fadeAlpha
import app.util.RandomUtils
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import java.util.Locale

class CardCompareAction(
    val view : ChooseActionView,
    val action : Int
): ( () -> Any?)  {


    override fun invoke(): Any? {

        when (action) {

            0 -> {
                view.apply {

                    // Both cards are bound before the loop, because the loop reads stat values and
                    // stat views back from cardLeft and cardRight.
                    cardLeft.bindPlayer(leftPlayer, false)
                    cardRight.bindPlayer(rightPlayer, false)

                    // Each pass fills one row. Children 0 and 1 get the left value and upper-cased
                    // stat name, and children 3 and 4 get the right name and value. So buttons,
                    // leftStats and rightStats each need at least three entries, and each row
                    // needs at least five children.
                    repeat(3) { i ->
                        (buttons.get(i).getChildAt(0) as TextView).text =
                            cardLeft.getStatValue(leftStats[i]).toString()
                        (buttons.get(i).getChildAt(1) as TextView).text =
                            leftStats[i].toString().uppercase(Locale.ROOT)

                        (buttons.get(i).getChildAt(3) as TextView).text =
                            rightStats[i].toString().uppercase(Locale.ROOT)
                        (buttons.get(i).getChildAt(4) as TextView).text =
                            cardRight.getStatValue(rightStats[i]).toString()

                        // On each card the compared stat's number is made fully transparent, and
                        // its word and number are recoloured: the background colour on the left
                        // card, a fixed grey on the right.
                        cardLeft.getStatNumView(leftStats[i]).alpha = 0f
                        cardLeft.getStatWordView(leftStats[i]).applyTextColor(
                            RandomUtils.color(R.color.background)
                        )
                        cardLeft.getStatNumView(leftStats[i]).applyTextColor(
                            RandomUtils.color(R.color.background)
                        )

                        cardRight.getStatNumView(rightStats[i]).alpha = 0f
                        cardRight.getStatWordView(rightStats[i]).applyTextColor(
                            Color.parseColor("#808080")
                        )

                        cardRight.getStatNumView(rightStats[i]).applyTextColor(
                            Color.parseColor("#808080")
                        )
                    }

                    cardLeft.fadeAlpha(300)
                    cardRight.fadeAlpha(300)

                    // The 5 ms post lets this whole setup block finish before
                    // ChooseActionStartAction runs.
                    FragmentNavigator.postDelayedOnMain(5) {
                        ChooseActionStartAction(view, 0)()
                    }

                    // Fade in the middle cells of each row, one row after another
                    buttons.forEachIndexed { idx, button ->

                        button.children.toList().subList(1, 4).forEach { v ->
                            v.fadeAlpha(400, startDelay = idx * 300 + 300)
                        }

                    }

                    // The last row's fade starts at 2 * 300 + 300 = 900 ms and lasts 400 ms, so it
                    // ends at 1300 ms, exactly when the end action is posted.
                    FragmentNavigator.postDelayedOnMain(1300) {
                        ChooseActionRevealEndAction(view, 0)()
                    }

                }

                return Unit

            }

            1 -> {

                view.dismiss()

                return Unit

            }

            else -> {

                // Only this branch returns a view rather than Unit.
                return view.findViewById<CardBig>(R.id.card)

            }
        }

    }

}
