/*
 * Returns an ImageView found by ID on the rewards view for kind 0, or re-enables its no-thanks
 * button for any other kind.
 */
package app.ui4

import android.widget.ImageView
import app.ui5.setInteractive

class NoThanksAction2(val owner: ZalbeDorRewardsView, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> owner.findViewById<ImageView>(2131298225)

        else -> {
            owner.noThanksButton.setInteractive(true)
            Unit
        }
    }
}
