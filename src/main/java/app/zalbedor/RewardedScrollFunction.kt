/*
 * Kind 0 returns the buttons scroll view from the owner's layout, and any other kind hides the
 * owner's rewarded area and returns Unit.
 */
package app.zalbedor

import android.widget.HorizontalScrollView
import app.ui5.setGone
import com.jaldavan.madfut.R

class RewardedScrollFunction(
    @JvmField val owner: ZalbeDorFragment,
    @JvmField val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.rootView.findViewById<HorizontalScrollView>(R.id.buttonsScrollView)
            else -> {
                owner.rewardedArea.setGone(true)
                Unit
            }
        }
    }
}
