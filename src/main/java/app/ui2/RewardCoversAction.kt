/*
 * RewardPopupView callbacks selected by kind. Kind 0 returns a child view by id. Kind 1 resolves
 * the four rewardImage views by name. Any other kind runs the popup reveal, which fades in the
 * four reward rows and then posts RewardAmountsAction(0) to re-enable touch on the background.
 */
package app.ui2

import android.view.View
import app.market.FragmentNavigator
import app.ui3.fadeAlpha
import app.ui5.getViewId
import com.jaldavan.madfut.customViews.RewardCover

class RewardCoversAction(
    val arg: RewardPopupView,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> this.arg.findViewById<View>(2131296421)
            1 -> {
                // Names run from rewardImage1 to rewardImage4, so list index i maps to suffix i +
                // 1.
                var i = 0
                val j = 4
                val names = Array(j) { "" }
                while (i < j) {
                    names[i] = "rewardImage" + (i + 1)
                    ++i
                }
                val covers = ArrayList<RewardCover>(names.size)
                i = 0

                while (i < j) {
                    val name = names[i]
                    val viewId = getViewId(name)
                    covers.add(this.arg.findViewById(viewId))
                    ++i
                }
                covers
            }

            else -> {
                var i: Int = 0
                val j = 4
                // Row i starts after i * 300 + 300 ms, giving delays of 300, 600, 900 and 1200 ms.
                // The amount, name and image of one row fade together.
                while (i < j) {
                    this.arg.rewardAmounts[i].fadeAlpha(
                        600,
                        startDelayMs = i * 300 + 300
                    )
                    this.arg.rewardNames[i].fadeAlpha(600, startDelayMs = i * 300 + 300)
                    this.arg.rewardImages[i].fadeAlpha(600, startDelayMs = i * 300 + 300)
                    ++i
                }

                // 1800 ms is the last row's 1200 ms delay plus its 600 ms fade.
                FragmentNavigator.postDelayedOnMain(
                    1800,
                    RewardAmountsAction(this.arg, 0)
                )
                Unit
            }
        }
}
