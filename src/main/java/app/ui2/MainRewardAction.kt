/*
 * Drives a reward reveal sequence on RewardsView2, selected by kind. Any kind other than 0 or 1
 * fades in the main reward, posts RewardEntryAction(0) at 600 ms and this class's kind 0 at 2100
 * ms, and refreshes the special badges helper. Kind 0 then fades in the continue button. Kind 1
 * instead resolves the three reward cover views and returns them.
 */
package app.ui2

import app.draft.AppServices
import app.market.FragmentNavigator
import app.ui3.fadeAlpha
import app.ui5.getViewId
import com.jaldavan.madfut.customViews.RewardCover

class MainRewardAction(
    val arg: RewardsView2,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> {
                this.arg.continueButton.fadeAlpha(
                    600,
                    onFinish = RewardViews(this.arg, 1)
                )
                Unit
            }

            1 -> {
                // Builds the names rewardImage1 to rewardImage3, so index i in the returned list
                // is the view with suffix i + 1.
                var i = 0
                val j = 3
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
                this.arg.mainReward.fadeAlpha(
                    600,
                    startDelayMs = 300,
                    onFinish = RewardShadowLookup(this.arg, 0)
                )
                FragmentNavigator.postDelayedOnMain(600, RewardEntryAction(this.arg, 0))
                // RewardEntryAction(0) staggers its fades at 300, 600 and 900 ms, and each lasts
                // 600 ms, so the last one ends 1500 ms after its 600 ms start. That end is at 2100
                // ms, exactly when the continue button starts fading in.
                FragmentNavigator.postDelayedOnMain(2100, MainRewardAction(this.arg, 0))
                AppServices.getSpecialBadgesHelper().refresh()
                Unit
            }
        }
}
