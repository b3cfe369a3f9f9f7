/*
 * Runs one of three actions for the guess dialog, chosen by kind: 0 scores the current guess, 1
 * looks up a text view, and any other value resets and reveals the card, then fades in the buttons
 * and schedules TimerViewAction kind 3 after 1600 ms.
 */
package app.ui2

import android.view.View
import android.widget.TextView
import app.ui2.BackButtonAction
import app.ui5.fadeIn

class CardRevealAction4(
    @JvmField val owner: GaldeRexGuessDialog,
    @JvmField val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val round = owner.guessGame.round!!
            if (round.firstOption && owner.guessGame.matchesFirst()) {
                owner.onCorrect()
            } else if (owner.guessGame.round!!.firstOption || !owner.guessGame.matchesSecond()) {
                owner.onIncorrect()
            } else {
                owner.onCorrect()
            }
            Unit
        }
        1 -> owner.findViewById<TextView>(0x7f090964)
        else -> {
            owner.card.setPlayer(owner.player, false)
            owner.card.faceNormal.alpha = 0f
            owner.card.faceSpecial.alpha = 0f
            owner.card.name.alpha = 0f
            for (view in I6.w.i0(
                I6.o_2.d(
                    I6.p_2.h(
                        arrayOf<View>(owner.card.nation, owner.card.club, owner.card.position, owner.card.rating)
                    )
                ), 2
            )) {
                (view as View).alpha = 0f
            }
            fadeIn(owner.card, 300)
            // Buttons appear in turn: index 0 starts after 300 ms, index 1 after 600 ms and index
            // 2 after 900 ms, each fading for 400 ms.
            owner.buttons.forEachIndexed { index, textView ->
                fadeIn(textView, 400, delay = index * 300 + 300)
            }
            BackButtonAction.postDelayed(1600, TimerViewAction(owner, 3))
            Unit
        }
    }
}
