/*
 * Callable chosen by kind: kind 0 returns the play-card button view, and any other kind makes the
 * owner's no-thanks button interactive again.
 */
package app.ui4

import android.view.View
import app.ui5.setInteractive
import com.jaldavan.madfut.R

class NoThanksAction(private val owner: ZalbeDorRewardsView, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> owner.findViewById<View>(R.id.playCardButton)
        else -> owner.noThanksButton.setInteractive(true)
    }
}
