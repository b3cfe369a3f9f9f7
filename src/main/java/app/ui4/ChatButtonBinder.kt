/*
 * Returns, by kind, either the owner's chat button TextView (kind 0) or, for any other kind, Unit
 * after making the owner's chatButton interactive.
 */
package app.ui4

import android.widget.TextView
import app.ui5.setInteractive
import com.jaldavan.madfut.R

class ChatButtonBinder(private val owner: BingoPanelHolder, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> owner.findViewById<TextView>(R.id.zenneTecVersusViewChatButton)
            else -> {
                owner.chatButton.setInteractive(true)
                Unit
            }
        }
    }
}
