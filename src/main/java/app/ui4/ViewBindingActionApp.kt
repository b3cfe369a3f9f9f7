/*
 * Runs one deferred step on a binding chosen by an integer. The steps are: revealing the
 * one-on-one dialog's bottom row, finishing a rank reward claim, showing a completed title,
 * dismissing a match view, re-enabling the online button, or looking up the market background.
 * Every unlisted value takes the market lookup.
 */
package app.ui4

import com.jaldavan.madfut.R
import android.widget.ImageView
import app.draft.AppServices
import app.fragments.MarketFragment
import app.state.AppState
import app.state.PackSource
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.pulse
import app.ui5.scaleWithPreset
import app.ui5.setInteractive
import app.ui5.setInvisible
import pack.PackManager

// Each selector value is a separate deferred action or view lookup on [binding].
class ViewBindingAction(
    private val binding: Any,
    private val viewId: Int,
) : () -> Any {
  override fun invoke(): Any {
    return when (viewId) {
      3 -> {
        val dialog = binding as GaldeRexOneOnOneDialog
        // The top subtitle dims to 0.3 instead of vanishing, while each bottom cell fades in,
        // pulses and starts taking taps.
        fadeAlpha(dialog.topSubtitle, 500, ending = 0.3f)
        dialog.bottomSubtitle.fadeTo(500)
        dialog.bottomCells.forEach {
          it.fadeTo(500)
          it.pulse(1.03f, 800)
          it.setInteractive(true)
        }
        Unit
      }
      7 -> {
        val view = binding as RankRewardsView
        // Rewards are marked claimed in every case. A refresh runs only when the first reward has
        // a query with ids.
        AppState.rewardsClaimed = true
        val query = view.rewards[0].query
        if (query != null && query.hasIds()) {
          AppState.planType = PackSource.rewardQuery
          AppServices.refresh()
          PackManager.logOrShowError()
        }
        Unit
      }
      11 -> {
        val view = binding as RewardedCardView
        view.completedTitle.setInvisible(false)
        scaleWithPreset(view.completedTitle, 1.0f, 1.5f, 300)
        Unit
      }
      12 -> (binding as PlayMatchView).dismiss()
      18 -> (binding as DraftCupsMenu).onlineButton.setInteractive(true)
      else -> (binding as MarketFragment).rootView.findViewById<ImageView>(R.id.background)
    }
  }
}
