/*
 * Handles taps for three screens. For kind 0 it closes the settings dialog and acts on the tapped
 * cell's label text; kind 1 adds a reward cell to a SuperRoundView; any other kind drives two-tap
 * card swapping on the squad, where the first tap marks a card in AppState.blinkingCard and a tap
 * on another squad card swaps the pair and redraws links, chemistry, ratings and the squad.
 */
package app.ui4

import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.backup2.ConsentFormListener
import app.backup2.SocialLinkOpener
import app.backup2.SwapOverlay
import app.draft.AppServices
import app.draft.MenuActions
import app.draft.CardLayoutListener
import app.duos.DuosMessageListener
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.zennetec.ZenneTecFragment
import app.sbc.TrackUtils
import app.state.AppState
import app.state.GameMode
import app.state.RewardTrigger
import app.state.StorageKey
import app.text.ImageLoader
import app.ui3.ConfirmDialog
import app.ui3.MessageBanner
import app.ui5.PreferenceStore
import app.ui5.clearPulse
import app.ui5.fadeAlpha
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.common.RatingBars
import com.google.android.ump.UserMessagingPlatform
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.CellSuperRound

/* Click handler shared by several views; [kind] selects what [view] and [payload] are. */
class MenuItemAction(
    val kind: Int,
    val view: View,
    val payload: Any,
    ) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val owner = payload as SettingsDialogView
                val cellMenuItem = view as LinearLayout
                // The dialog is closed before the action runs, for every label including ones no
                // branch matches.
                owner.animateIn()
                // The cell's label is its child at index 1, and its current text picks the branch,
                // so renaming a label in the layout or in code changes which branch runs.
                when ((cellMenuItem.getChildAt(1) as TextView).text.toString()) {
                    "ENABLE VIBRATION" -> {
                        // Each vibration branch saves the new setting and swaps label and icon, so
                        // the next tap on the same cell takes the other branch.
                        AppState.hapticsDisabled = false
                        PreferenceStore.putDefault(false, StorageKey.isHapticDisabledSaved)
                        owner.hapticLabel.text = "DISABLE VIBRATION"
                        ImageLoader.setImage("about_ic_disable_haptic", owner.hapticIcon)
                    }
                    "DISABLE VIBRATION" -> {
                        ClickerGuard.autoClickerAppList
                        AppState.hapticsDisabled = true
                        PreferenceStore.putDefault(true, StorageKey.isHapticDisabledSaved)
                        owner.hapticLabel.text = "ENABLE VIBRATION"
                        ImageLoader.setImage("about_ic_enable_haptic", owner.hapticIcon)
                    }
                    "TERMS OF SERVICE" -> {
                        ClickerGuard.autoClickerAppList
                        AppServices.getUrlHelper().open(SocialLinkOpener.LinkType.termsOfService)
                    }
                    "PRIVACY POLICY" -> {
                        ClickerGuard.autoClickerAppList
                        AppServices.getUrlHelper().open(SocialLinkOpener.LinkType.privacyPolicy)
                    }
                    "CONTACT US" -> {
                        ClickerGuard.autoClickerAppList
                        AppServices.getUrlHelper().open(SocialLinkOpener.LinkType.contactUs)
                    }
                    "PRIVACY OPTIONS" -> {
                        // With consent status 1 the privacy policy link opens instead of the
                        // consent form.
                        if (AppServices.getAdsManager().getConsentInformation().consentStatus == 1) {
                            AppServices.getUrlHelper().open(SocialLinkOpener.LinkType.privacyPolicy)
                        } else {
                            // Shows the UMP privacy options form
                            val adsManager = AppServices.getAdsManager()
                            Log.i("blah", "[UMP] Presenting privacy options form...")
                            val activity: MainActivity = AppServices.getMainActivity()
                            val listener = ConsentFormListener(adsManager, false)
                            // The form is shown on the main activity and its dismissal result goes
                            // to a ConsentFormListener built with the ads manager.
                            UserMessagingPlatform.showPrivacyOptionsForm(activity) { listener.onDismissed(it) }
                        }
                    }
                    "DELETE ONLINE ACCOUNT" -> {
                        ClickerGuard.autoClickerAppList
                        // Signed-in users get a confirmation showing their email, empty when null,
                        // and user id, with CardLayoutListener(4) passed as its callback; others
                        // are told they are not signed in.
                        if (AppServices.userInfo.isSignedIn()) {
                            ConfirmDialog.showDialog(
                                AppServices.dialogHost,
                                "DELETE ACCOUNT",
                                "Are you sure you want to delete your online account ${AppServices.userInfo.auth.currentUser!!.email ?: ""} (${AppServices.userInfo.getUserId()})?\n\nThis action cannot be undone.",
                                "DELETE", 2, "", null, null, 0, { CardLayoutListener(4)() }, 1008
                            )
                        } else {
                            AppServices.getLoginDialog().show(string = "You are not signed in.")
                        }
                    }
                    "SIGN OUT" -> AppServices.userInfo.signOut()
                    "REPORT HACKERS" -> {
                        // When canNavigate() returns true the log-in prompt is shown; only
                        // otherwise is the tap reported and the ReportHackers screen opened.
                        if (AppServices.userInfo.canNavigate()) {
                            AppServices.getLoginDialog().show(string = "You need to Log In first.")
                        } else {
                            AppServices.menuClickListener?.onMenuItemClicked("reportHackers")
                            FragmentNavigator.showFragment(6, "ReportHackers")
                        }
                    }
                    "LOG IN" -> {
                        AppServices.menuClickListener?.onMenuItemClicked("auth")
                        AppServices.userInfo.logIn(GameMode.none)
                    }
                    "JALMENEX SETTINGS" -> (AppServices.jalmenexSettingsLazy.value as JalmenexSettingsView).dismissDialog()
                }
            }
            // The payload is the SuperRoundView and the view is the CellSuperRound to add.
            1 -> (payload as SuperRoundView).addRewardView(view as CellSuperRound)
            else -> {
                val swapOverlay = payload as SwapOverlay
                val cellCardSmall = view as CardSmall
                // Nothing happens unless AppState.flagM is set.
                if (AppState.flagM) {
                    // With flagI clear the tapped card becomes the marked card; tapping the marked
                    // card again clears the selection.
                    if (!AppState.flagI) {
                        AppState.blinkingCard = cellCardSmall
                        swapOverlay.onCardSelected()
                    } else if (AppState.blinkingCard == cellCardSmall) {
                        swapOverlay.clearSelection()
                    } else if (cellCardSmall.player.getSquadIndex() != -1) {
                        swapOverlay.clearSelection()
                        // The swap must come first, since links, chemistry, rating bars and the
                        // squad are all redrawn from the updated positions.
                        SwapOverlay.swapCards(AppState.blinkingCard, cellCardSmall)
                        val chemistryCalculator = AppServices.getChemistryCalculator()
                        val cardViews: List<CardWithPosition> = AppServices.getSquadScreen().cards
                        val linksArea = AppServices.getSquadScreen().linksArea
                        chemistryCalculator.drawLinks(cardViews, linksArea, AppServices.getSquadScreen().formation, AppServices.getSquadScreen().getPlayers())
                        AppServices.updateChemistry()
                        RatingBars.update(AppServices.getSquadScreen().cards, AppServices.getSquadScreen().getPlayers())
                        AppServices.getSquadScreen().refreshSquad()
                        FragmentNavigator.runDelayed(200, MenuActions(8))
                    }
                }
            }
        }
        return Unit
    }
}
