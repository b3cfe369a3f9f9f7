/*
 * Maps a numeric selector to one of many small screen actions or view lookups, each casting the
 * untyped binding to the screen type that selector expects. Action branches update shared AppState
 * flags, start animations or schedule dialogs and yield Unit, while lookup branches return a view,
 * so the caller must know which kind it asked for. A binding of the wrong type for its selector
 * makes the cast throw ClassCastException.
 */
package app.ui4

import app.ui5.KeyboardUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.fragments.BadgesFragment
import app.fragments.MarketFragment
import app.state.AppState
import app.state.PackSource
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.TextViewAnimations
import app.ui5.animateTintColor
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.overshootScale
import app.ui5.pulse
import app.ui5.scaleWithPreset
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.KeyboardUtils.showKeyboard
import app.ui5.translateX
import app.util.runDelayed
import com.jaldavan.madfut.customViews.MyEditText
import com.jaldavan.madfut.dialogs.CellIndividualChemistry
import pack.PackManager

// Each selector value is a separate deferred action or view lookup on [binding].
class ViewBindingActionInternals(
    private val binding: Any,
    private val viewId: Int,
) : () -> Any {
  /**
   * Returns Unit for actions or the found view for lookup selectors, so callers must cast the
   * result. The selectors with no branch here are handed to the built ViewBindingAction, where any
   * selector above 28 falls to the MarketFragment lookup.
   */
  override fun invoke(): Any {
    return when (viewId) {
      0 -> {
        val dialog = binding as ChooseFormationDialog
        AppState.formationDialogVisible = false
        dialog.setInvisible(true)
        Unit
      }
      1 -> (binding as ChooseDirectionView).findViewById<ImageView>(2131297077)
      2 -> (binding as CardRevealView).findViewById<TextView>(2131298810)
      4 -> {
        val dialog = binding as PenaltyShootoutDialog
        // Counter and ring both show numCorrect as a share of 12, but the counter uses integer
        // division: 7 correct gives 58 on the counter and 58.33 on the ring.
        TextViewAnimations.animateCounter(dialog.chancePercent, 0, dialog.numCorrect * 100 / 12, 500)
        dialog.chanceProgressRing.animateProgress(0f, dialog.numCorrect * 100f / 12.0f, 500)
        // Each of the 12 targets starts its scale 50 ms after the previous one, so the last starts
        // at 550 ms; targets must hold at least 12 views.
        for (i in 0 until 12) {
          dialog.targets[i].overshootScale(0.5f, 500, i * 50)
        }
        Unit
      }
      5 -> (binding as RewardsDialogView).findViewById<ImageView>(2131297020)
      6 -> (binding as ZalbeDorRewardsView).findViewById<TextView>(2131297223)
      8 -> (binding as PreMatchDialogView).findViewById<ImageView>(2131296553)
      9 -> (binding as UsernameDialog).findViewById<MyEditText>(2131297164)
      10 -> (binding as RewardsPanel).findViewById<ImageView>(2131298633)
      13 -> (binding as JalveToResultView).findViewById<View>(2131296408)
      14 -> {
        val view = binding as ChemistryDialogView
        // Cell views are looked up by resource name, cell1 to cell3, and the list of all three is
        // returned in that order.
        val cellViews = Array(3) { "cell${it + 1}" }
        val cells2 = List(3) { i ->
          (view.findViewById<CellIndividualChemistry>(ResourceUtils.getViewId(cellViews[i])))
        }
        cells2
      }
      15 -> (binding as VersusCountdownView).findViewById<View>(2131296408)
      16 -> {
        val view = binding as PlayerCardRevealView
        // The animation resource is chosen from the player's colour type before playAnimation
        // runs.
        if (view.player.isNonStandardColor()) {
          view.lottie.setAnimation(2131689496)
        } else {
          view.lottie.setAnimation(2131689495)
        }
        view.cardPurchased.fadeTo(300, 200, resetAlpha = true)
        view.lottie.playAnimation()
        view.cardOutline.setInvisible(false)
        view.cardOutlineCover.setInvisible(false)
        // The outline cover slides right by half its width over 300 ms and hides itself when the
        // slide ends.
        view.cardOutlineCover.translateX(
          view.cardOutlineCover.x,
          view.cardOutlineCover.x + view.cardOutlineCover.width / 2.0f,
          300,
        ) { view.cardOutlineCover.setInvisible(true) }
        // The dialog is scheduled at a fixed 2000 ms, independent of the slide and fade timings
        // above.
        runDelayed(2000) { view.showDialog() }
        Unit
      }
      17 -> {
        val panel = binding as RewardPanel
        AppState.rewardsClaimed = true
        panel.mainReward.cardBig?.stopShimmer()
        // Only the first reward's query is read, so rewards must be non-empty; the pack refresh
        // runs only when that query has ids.
        val query = panel.rewards[0].query
        if (query != null && query.hasIds()) {
          AppState.planType = PackSource.rewardQuery
          AppServices.refresh()
          PackManager.logOrShowError()
        }
        Unit
      }
      19 -> (binding as VersusCountdownView).findViewById<ImageView>(2131297241)
      20 -> (binding as RewardDialogView3).showDialog()
      21 -> (binding as RewardsView).findViewById<ImageView>(2131297658)
      22 -> {
        val layout = binding as RewardsLayout
        layout.continueButton.fadeTo(600) {
          layout.findViewById<ImageView>(2131297658)
        }
        Unit
      }
      23 -> {
        val view = binding as RenameDialogView
        KeyboardUtils.showKeyboard(view.editText)
        Unit
      }
      24 -> (binding as PlayerPickerView).findViewById<View>(2131296408)
      25 -> (binding as WishlistView).findViewById<View>(2131296898)
      26 -> (binding as VoteView2).findViewById<TextView>(2131297817)
      27 -> {
        val view = binding as JalmenexSettingsView
        // The flag flips before the branch, so the branch animates toward the new state: with a
        // switch width of 100, on moves the thumb to x 42 and tints from grey, and off moves it to
        // x 3 and tints back to grey.
        view.switchOn = !view.switchOn
        if (view.switchOn) {
          view.newCardsOnlySwitchBackground.animateTintColor(
            ResourceUtils.parseColorOrDefault("#666666"),
            AppUtils.getColorCompat(2131034161),
            200,
          )
          view.newCardsOnlySwitchThumb.translateX(
            view.newCardsOnlySwitchThumb.x,
            view.newCardsOnlySwitch.width * 0.42f,
            200,
          )
        } else {
          view.newCardsOnlySwitchBackground.animateTintColor(
            AppUtils.getColorCompat(2131034161),
            ResourceUtils.parseColorOrDefault("#666666"),
            200,
          )
          view.newCardsOnlySwitchThumb.translateX(
            view.newCardsOnlySwitchThumb.x,
            view.newCardsOnlySwitch.width * 0.03f,
            200,
          )
        }
        Unit
      }
      // Unlike the other lookups, this one searches the fragment's rootView rather than the
      // binding itself.
      28 -> (binding as BadgesFragment).rootView.findViewById<TextView>(2131297673)
      else -> ViewBindingAction(binding, viewId)()
    }
  }
}
