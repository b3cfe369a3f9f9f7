/*
 * Runs one of two jobs for a GaldeRexGuessDialog, chosen by kind: kind 0 hides the answer buttons,
 * shows the dialog and reports the guess, and any other kind returns the TextViews button1 to
 * button4.
 */
package app.ui2

import android.widget.TextView
import app.draft.AppServices
import app.galderex.DraftEventRouter
import app.ui3.idForName
import app.ui3.invisible
import app.ui3.show

class ButtonLookupAction(
    val owner: GaldeRexGuessDialog,
    val kind: Int
) : Function0<Any?> {

    override operator fun invoke(): Any? = when (kind) {
        0 -> {
            owner.buttons.invisible()
            owner.show()
            owner.buttonOutline?.show()

            // The result is asserted non-null, so this throws if the event has no result yet.
            if (owner.event.result!!.correct) DraftEventRouter.onCorrect(AppServices.guessHelper, owner.correctPlayer)
            else DraftEventRouter.onWrong(AppServices.guessHelper, owner.correctPlayer)

            Unit
        }
        else -> (1..4).map { "button$it" }.map {
                owner.findViewById<TextView>(idForName(it))
            }
    }
}
