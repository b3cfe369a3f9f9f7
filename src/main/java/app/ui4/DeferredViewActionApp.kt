package app.ui4

import android.widget.ProgressBar
import android.widget.TextView
import app.fragments.MarketFragment
import app.market.FragmentNavigator
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.scaleFade
import com.jaldavan.madfut.R

/**
 * Resolves a view of the captured receiver or runs a deferred UI action on it,
 * selected by [caseIndex]. View lookups return the view (or list of views);
 * actions return [Unit].
 */
class DeferredViewAction(val receiver: Any, val caseIndex: Int) : Function0<Any?> {

  /**
   * Cases that return a view or list return it directly. Action cases fall through to the final
   * return, so they always yield Unit.
   */
  override fun invoke(): Any? {
    when (caseIndex) {
      2 -> {
        val view = receiver as ChooseDirectionView
        val duration = 500
        fadeTo(view.cardsRight[0], duration, initialize = true)
        fadeTo(view.cardsRight[1], duration, initialize = true)
        fadeTo(view.plusRight, duration, initialize = true)
        fadeTo(view.scoreRight, duration, initialize = true)
        // The follow-up runs on its own 1000 delay. It is not chained to the fades, whose
        // completion arguments are all null.
        FragmentNavigator.runDelayed(1000, UiActionRunner(view, 1))
      }
      16 -> {
        val view = receiver as JalveToResultView
        // The same count, 15, is passed raw and converted through framesToMillis.
        fadeAlpha(view.winStreakGlitter, 15, AppUtils.framesToMillis(15))
      }
      17 -> {
        val view = receiver as AdTransitionView
        return view.findViewById<ProgressBar>(R.id.drawerCoinsValue14)
      }
      18 -> {
        val view = receiver as VersusCountdownView
        view.timerImage.scaleFade(0.5f, 200L, null, ViewInitializer(view, 16))
      }
      24 -> {
        val view = receiver as RewardDialogView3
        return view.findViewById<TextView>(R.id.teamName2)
      }
      25 -> {
        val view = receiver as RewardsLayout
        return (0 until 3).map { index ->
          val nameName = "rewardName" + (index + 1)
          view.findViewById<TextView>(ResourceUtils.getViewId(nameName))
        }
      }
      28 -> {
        val view = receiver as MarketFragment
        return view.rootView.findViewById<ProgressBar>(R.id.loadingSpinner3)
      }
      29 -> {
        // The player pick screen's gradient, looked up in its root while onCreateView still runs.
        val view = receiver as app.fragments.PlayerPickFragment
        return view.getRootView().findViewById<com.jaldavan.madfut.customViews.GradientView>(R.id.gradientBottomEx)
      }
    }
    return Unit
  }
}
