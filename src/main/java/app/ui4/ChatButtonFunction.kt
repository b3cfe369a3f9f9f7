/*
 * Runs one of two small actions by kind: kind 0 looks up an image view by its raw resource id and
 * returns it, and any other kind re-enables the chat button and returns Unit.
 */
package app.ui4

import android.widget.ImageView
import app.ui5.setInteractive
import kotlin.jvm.functions.Function0

class ChatButtonFunction(val target: TeamComparisonView, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val target = target
                return target.findViewById<ImageView>(2131296487)
            }
            else -> {
                val target = target
                target.chatButton.setInteractive(true)
                return Unit;
            }
        }
    }
}
