/*
 * Each instance is bound to one selector when it is built. Low selectors return views, or lists of
 * views, found under the menu's root view. Selector 9 ends the splash: it fades out the cover,
 * marks the screen finished and restored, and opens one notification section for each badge flag
 * that is set. The same branch starts invite listening for signed-in players, chooses at most one
 * startup dialog, may ask for notification permission and may pulse the codes button. The
 * remaining selectors handle the settings, limited-time mode and my-cards clicks.
 */
package app.mainmenu

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.draft.StartupActionCallback
import app.fragments.MainMenuFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.model.StorageKey
import app.squad.SectionViewController
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.pulseViewDefault
import app.ui3.setHidden
import app.ui5.setImageOrResource
import app.ui5.slideIn
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RewardCover
import app.backup2.DailyLoginController

// Lazy view lookups and click handlers of the main menu; the selector picks which one runs.
internal class MainScreenTask(private val screen: MainMenuFragment, private val selector: Int) : () -> Any? {
    override operator fun invoke(): Any? = when (selector) {
        0 -> screen.rootView.findViewById<View>(R.id.mainMenuShield)
        1 -> screen.rootView.findViewById<View>(R.id.splashScreenLogo)
        2 -> screen.rootView.findViewById<ImageView>(R.id.loginPlayerImage)
        // Returns the two RewardCover views named storeCover1 and storeCover2, in that order.
        3 -> MutableList(2) { idx -> screen.rootView.findViewById<RewardCover>(StringUtils.getViewId("storeCover${idx + 1}")) }
        4 -> screen.rootView.findViewById<TextView>(R.id.loginPlayerName)
        5 -> screen.rootView.findViewById<TextView>(R.id.loginPlayerAmount)
        6 -> screen.rootView.findViewById<ImageView>(R.id.drawerPlayerImage)
        7 -> screen.rootView.findViewById<View>(R.id.menuButtonBackup)
        8 -> screen.rootView.findViewById<View>(R.id.menuButtonTrading)
        9 -> {
            // StartupActionCallback(6) runs when the 300 ms fade of the splash cover ends, not at
            // once.
            AppServices.mainActivity.splashScreenCover.fadeAlphaTo(300, onEnd = { StartupActionCallback(6).invoke() })
            AppServices.customViews.fadeAlpha(300)
            screen.splashFinished = true
            // Each check is independent, so several sections can open in one pass; the dotd
            // section depends on dailyHelper rather than on a screen flag.
            if (AppServices.dailyHelper.shouldShowDotd) AppServices.notificationsHelper.openSection(SectionViewController.SectionType.dotd)
            if (screen.cardsBadge) AppServices.notificationsHelper.openSection(SectionViewController.SectionType.cards)
            if (screen.newObjectivesBadge) AppServices.notificationsHelper.openSection(SectionViewController.SectionType.newObjectives)
            if (screen.packsBadge) AppServices.notificationsHelper.openSection(SectionViewController.SectionType.packs)
            if (screen.liveSbcsBadge) AppServices.notificationsHelper.openSection(SectionViewController.SectionType.liveSBCs)
            if (screen.sbcGroupsBadge) AppServices.notificationsHelper.openSection(SectionViewController.SectionType.sbcGroups)
            if (screen.fatalBadge) AppServices.notificationsHelper.openSection(SectionViewController.SectionType.fatal)
            if (screen.draftCupsBadge) AppServices.notificationsHelper.openSection(SectionViewController.SectionType.draftCups)
            if (screen.marketBadge) AppServices.notificationsHelper.openSection(SectionViewController.SectionType.market)
            if (screen.ltmMarketBadge) AppServices.notificationsHelper.openSection(SectionViewController.SectionType.ltmMarket)
            if (screen.newEvoEliteBadge) AppServices.notificationsHelper.openSection(SectionViewController.SectionType.newEvoElite)
            if (screen.newEvoStandardBadge) AppServices.notificationsHelper.openSection(SectionViewController.SectionType.newEvoStandard)
            // Cleared after use, so a later run of this branch opens the dotd section only if the
            // flag has been set again.
            AppServices.dailyHelper.shouldShowDotd = false
            screen.restored = true
            if (AppServices.authHelper.isSignedIn()) AppServices.onlineMatchmakerHelper.listenForInvites()
            // A signed-in player's moderator flag is read from the server on each start.
            if (AppServices.authHelper.isSignedIn()) AppServices.authHelper.readModeratorFlag()
            // At most one of these runs, in priority order. For example, if refreshPending is
            // true, only the daily login dialog is shown; the group dialogs and the firebase menu
            // update are skipped.
            if (AppServices.dailyLoginHelper.refreshPending) {
                AppServices.dailyLoginHelper.showDialog()
            } else if ((PrefsStore.getInt(6, StorageKey.sbcGroupNewestId) > 0) && AppState.counter == 1 && DailyLoginController.isOnMainMenu()) {
                // The group dialogs need a stored newest id above 0, restoredMode 1 and the main
                // menu showing; the first group is bound.
                AppServices.newGroupDialog.value.setGroup(AppServices.sbcHelper.sbcGroups[0])
            } else if ((PrefsStore.getInt(6, StorageKey.objectivesGroupNewestId) > 0) && AppState.counter == 1 && DailyLoginController.isOnMainMenu()) {
                // Same conditions as the SBC group case, checked against the objectives id; binds
                // the first objectives group, so that list must not be empty.
                AppServices.newGroupDialog.value.setGroup(AppServices.objectivesHelper.groups[0])
            } else {
                AppServices.firebaseHelper.updateMenuIfNeeded()
            }
            // Asks only from the second launch on, when the screen allows it; if the launcher is
            // null, nothing happens.
            if (PrefsStore.getInt(6, StorageKey.launchTimes) > 1 && screen.shouldRequestNotificationPermission()) {
                screen.notificationPermissionLauncher?.launch(android.Manifest.permission.POST_NOTIFICATIONS)
            }
            with(AppServices.codesHelper) {
                // Pulses the codes button at 1.07 scale only when the current code day is pending
                // and not yet redeemed.
                if (state?.dayId == pendingDayId && state?.redeemed == false) {
                    pulseViewDefault(screen.codesArea, 1.07f, 4)
                }
            }
            Unit
        }
        10 -> {
            screen.onMenuItemClicked("settings")
            with(AppServices.settingsDialog.value) {
                // The labels and icons are refreshed on every open, so they show the sign-in and
                // haptics state at the time of the click.
                idLabel.text = "ID: ${PrefsStore.getJsonString(StorageKey.userId)} APP VERSION: v1.1.1(20)"
                signInLabel.text = if (AppServices.authHelper.isSignedIn()) "SIGN OUT" else "LOG IN"
                signInIcon.setImageOrResource(StringUtils.getDrawableId(if (AppServices.authHelper.isSignedIn()) "about_ic_sign_out" else "about_ic_sign_in"))
                hapticLabel.text = if (AppState.hapticsDisabled) "ENABLE VIBRATION" else "DISABLE VIBRATION"
                hapticIcon.setImageOrResource(StringUtils.getDrawableId(if (AppState.hapticsDisabled) "about_ic_enable_haptic" else "about_ic_disable_haptic"))
                // The report row is visible only when isModerator is true.
                reportHackers.setHidden(!AppState.isModerator)
                // The dialog slides in only after its fields are filled.
                slideIn(this, dialog, backgroundView)
            }
            Unit
        }
        11 -> {
            // A true result means the unavailable dialog was shown, and the click goes no further.
            if (!AppServices.adsHelper.showModeUnavailableDialog(7)) {
                screen.onMenuItemClicked("ltm")
                // Navigates to the menu when fatalFragmentCompat is set; otherwise it shows the
                // overlay with DeferredAction(6).
                if (AppServices.fatalFragmentCompat != null) FragmentNavigator.showFragment(6, "MelreNexMenu") else ClickerGuard.showOverlay(DeferredAction(6))
            }
            Unit
        }
        else -> {
            // Any selector above 11 ends up here.
            screen.onMenuItemClicked("my_cards")
            FragmentNavigator.showFragment(4, "MyCards")
            Unit
        }
    }
}
