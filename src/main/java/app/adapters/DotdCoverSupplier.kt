/*
 * Supplies one of two results for a DotdViewHolder, chosen by index. Index 0 returns the three
 * RewardCover views with ids rewardCover1 to rewardCover3. Any other index works as the press
 * handler: for an uncompleted day it stores the day as AppState.currentPastDotd and switches to
 * draft mode.
 */
package app.adapters

import app.ui5.getViewId

import app.market.ClickerGuard
import app.state.AppState
import app.state.GameMode
import app.ui3.*
import com.jaldavan.madfut.customViews.RewardCover

class DotdCoverSupplier(private val holder: DotdAdapter.DotdViewHolder, private val index: Int) : () -> Any {
    override fun invoke(): Any =
        when (index) {
            0 -> (1..3).map { index -> holder.itemView.findViewById<RewardCover>(getViewId("rewardCover$index")) }
            else -> {
                val activeDotd = holder.dotd
                // Presses on completed days change nothing.
                if (!activeDotd.isCompleted) {
                    AppState.currentPastDotd = activeDotd
                    ClickerGuard.setMode(GameMode.draft, false, 2)
                }
                Unit
            }
        }
}
