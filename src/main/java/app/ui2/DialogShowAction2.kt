/*
 * Runs one of two jobs for a JalveToDialog: kind 0 returns its listView, and any other kind runs a
 * non-instant slide transition on the dialog and background that ends with DuelAction(11).
 */
package app.ui2

import android.view.View
import app.actions.DuelAction
import app.ui3.slideTransition
import com.jaldavan.madfut.R

class DialogShowAction2(
    val kind: Int,
    val owner: JalveToDialog
) : Function0<Any?> {

    override operator fun invoke(): Any? = when (kind) {
        0 -> owner.findViewById<View>(R.id.listView)
        else -> {
            slideTransition(owner, owner.dialog, owner.backgroundView, instant = false, onEnd = DuelAction(11))
            Unit
        }
    }
}
