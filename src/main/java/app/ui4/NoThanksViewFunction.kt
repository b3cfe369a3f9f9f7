/*
 * Zero-argument callable switched by type: 0 returns the view's duos rewards background image, and
 * any other value re-enables the no-thanks button and returns Unit.
 */
package app.ui4

import android.widget.ImageView
import app.ui5.setInteractive
import com.jaldavan.madfut.R
import kotlin.jvm.functions.Function0

class NoThanksViewFunction(val view: ZalbeDorRewardsView, val type: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (type) {
            0 -> {
                return view.findViewById<ImageView>(R.id.duosRewardsBg)
            }
            else -> {
                view.noThanksButton.setInteractive(true)
                return Unit
            }
        }
    }
}
