/*
 * Dispatches on type to one of 30 small actions, each casting owner to a fixed view, dialog or
 * fragment class. Kinds 0 to 28 each name their owner class, and any other number falls to the
 * MainMenuFragment lookup. Most kinds return a child view found by id. The rest dismiss or slide
 * out a dialog, start navigation, set AppState flags or start animations, and many of those return
 * Unit. A mismatch between type and owner fails with a ClassCastException at the cast.
 */
package app.ui4

import app.ui2.RewardsDialog
import app.ui2.RewardPromptView
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.data.shuffledCopy
import app.draft.AppServices
import app.draft.DraftPackActions
import app.draft.StartupActionCallback
import app.fragments.MainMenuFragment
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.ui3.ConfirmDialog
import app.ui3.DelayedAction
import app.ui5.KeyboardUtils
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.scaleAndFade
import app.ui5.setInteractive
import app.ui5.slideOut
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig

class ViewFactory(
  val owner: Any,
  val type: Int,
) : () -> Any? {
  override fun invoke(): Any? = when (type) {
    0 -> (owner as PlayerCardDialog).findViewById<TextView>(R.id.player_name_textview)
    1 -> (owner as BadgeDialog).dismiss()
    2 -> (owner as GiftCodeDialog).findViewById<EditText>(R.id.dialog_code_edittext_2)
    3 -> (owner as DailyLoginView).run {

      AppState.flagSmallS = true

      hideButtons()

      // Only users without ad consent who are at level 4 or higher reach the stored-day check.
      if (!AppServices.consentInfo().hasAdConsent() && AppServices.userProfile().levelValue >= 4) {

        // A missing daysWithNoConsent count reads as 6, which passes the 2-to-6 window below.
        // Stored values of 7 or more, or of 1 or less, skip the prompt.
        val daysWithNoConsentValue = PreferenceStore.getInt(StorageKey.daysWithNoConsent, null, 6)
        if (daysWithNoConsentValue < 7 && daysWithNoConsentValue > 1) {
          ConfirmDialog.showDialog(
            AppServices.dialogHost,
            title = "CAN'T LOAD REWARDS",
            message = "Do you want to continue receiving amazing free rewards? Then please consider changing your privacy settings to allow us to show rewarded ads.",
            okTitle = "OK!",
            buttonLayout = 2,
            cancelTitle = "REFUSE",
            backgroundRes = null,
            gradientColors = null,
            textColor = 0,
            closure = { StartupActionCallback(5)() },
            flags = 944,
          )
        }
      }
      Unit
    }
    4 -> (owner as GaldeRexChooseView).findViewById<CardBig>(R.id.draft_card)
    5 -> (owner as CardRevealView).findViewById<CardBig>(R.id.draft_card)
    6 -> (owner as PenaltyShootoutDialog).findViewById<TextView>(R.id.goalkeeper_button)
    7 -> (owner as RewardsDialogView).run {
      // Each id is resolved from its name at run time, so the list holds the four amount views in
      // order 1 to 4.
      val getTextViewId = { it: String -> findViewById<TextView>(ResourceUtils.getViewId(it)) }
      arrayListOf(
        getTextViewId("rewardAmount1"),
        getTextViewId("rewardAmount2"),
        getTextViewId("rewardAmount3"),
        getTextViewId("rewardAmount4"),
      )
    }
    8 -> (owner as SuperSubDialogView).run {

      // Shuffling happens after take, so the same first six non-group-D players appear, only in
      // random order.
      subPlayers = AppServices.playerStore().players
        .filterNot { it.isGroupDPosition() }
        .take(n = 6)
        .shuffledCopy()

      // cards needs at least subPlayers.size entries, which is at most 6.
      subPlayers
        .forEachIndexed { index, player ->
          cards[index].set(player)
        }

      // Each card's fade starts 100 ms after the previous one, so index 3 waits 300 ms.
      repeat(times = subPlayers.size) { index ->
        cards[index].scaleAndFade(
          targetAlpha = 1f,
          targetScale = 1.1f,
          duration = 300,
          delay = 100 * index,
          action = DelayedAction(this, index, 1),
        )
      }
    }
    9 -> (owner as RewardsDialog).run {
      val getTextViewId = { it: String -> findViewById<TextView>(ResourceUtils.getViewId(it)) }
      arrayListOf(
        getTextViewId("rewardAmount1"),
        getTextViewId("rewardAmount2"),
        getTextViewId("rewardAmount3"),
        getTextViewId("rewardAmount4"),
      )
    }
    10 -> (owner as ZenneTecDialog).show()
    11 -> (owner as UsernameDialog).findViewById<View>(R.id.username_input)
    12 -> (owner as RewardsView2).findViewById<View>(R.id.reward_input)
    13 -> (owner as RewardPromptView).findViewById<TextView>(R.id.gold_dialog_textview)
    14 -> (owner as PlayMatchView).run {
      // A 1 ms slide-out hides the dialog at once, before the navigation starts.
      slideOut(this, dialog, background, duration = 1L)
      FragmentNavigator.navigateAnimated(6, "MelreNexPlayerPick")
    }
    15 -> (owner as RewardDialogView2).run {

      // Background taps are disabled before the slide-out and fade begin. The fade's end runs a
      // DispatchFunction0 of kind 13.
      background.setInteractive(false)

      slideOut(this, dialog, background)
      dialog.fadeAlpha(200, onEnd = { DispatchFunction0(this, 13)() })
      Unit
    }
    16 -> (owner as RewardPickView).run {
      slideOut(this, dialog, background, callback = { DraftPackActions(4)() })
      Unit
    }
    17 -> (owner as PurchaseDialogView).run {
      AppState.flagSmallS = true
      dismiss()
    }
    18 -> (owner as PlayerCardRevealView).findViewById<LottieAnimationView>(R.id.lottie)
    19 -> (owner as HeaderView).run {

      dismiss(true)

      // Navigation happens only when the last value is MainMenu; dismiss(true) runs either way.
      if (AppState.lastValue == "MainMenu") {

        // sbcGroup is non-null if we came from the SBC Menu
        if (sbcGroup != null) FragmentNavigator.navigateAnimated(6, "SBCMenu")

        // else we came from the Objectives Menu
        else FragmentNavigator.navigateAnimated(6, "ObjectivesGroups")
      }
      Unit
    }
    20 -> (owner as DraftCupsMenu).simButton.setInteractive(true)
    21 -> (owner as VersusCountdownView).findViewById<ImageView>(R.id.webview_textview_top)
    22 -> (owner as RewardDialogView3).findViewById<View>(R.id.username_input)
    23 -> (owner as ConfirmDialogView).findViewById<TextView>(R.id.confirm_dialog_confirm_textview)
    24 -> (owner as ClubLeagueView).findViewById<TextView>(R.id.club_league_dialog_name_textview)
    25 -> KeyboardUtils.showKeyboard((owner as RenameDialogView).editText)
    26 -> (owner as EmotePanel).findViewById<View>(R.id.emote_panel)
    27 -> (owner as WishlistView).run {
      AppState.flagSmallS = true
      AppState.mode = GameMode.tradingWishlist
      fadeAlpha(200)
      FragmentNavigator.navigateAnimated(4, "MyCards")
    }
    28 -> (owner as VoteView2).findViewById<View>(R.id.reward_input)
    else -> (owner as MainMenuFragment).requireView().findViewById<View>(R.id.match_sim_main_image)
  }
}
