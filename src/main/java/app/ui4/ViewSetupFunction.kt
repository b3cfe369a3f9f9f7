/*
 * Kind 0 returns the noThanksReducedPrice image from a ZenneTecRewardsView. Every other kind makes
 * noThanksButton interactive and returns Unit.
 */
package app.ui4

import android.widget.ImageView
import app.ui5.setInteractive
import com.jaldavan.madfut.R

class ViewSetupFunction(val owner: ZenneTecRewardsView, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> owner.findViewById<ImageView>(R.id.noThanksReducedPrice)
        else -> { owner.noThanksButton.setInteractive(true); Unit }
    }
}
