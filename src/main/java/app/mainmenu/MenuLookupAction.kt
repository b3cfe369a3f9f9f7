/*
 * Each instance is bound to one selector when it is built. Selectors 0 to 8 return main-menu
 * views, including two three-card lists resolved by name. Higher selectors handle clicks: opening
 * saved squads, SBC and stats screens, claiming the free pack, showing the rewarded ad and opening
 * codes. Any other selector checks the firebase connection. The free-pack and rewarded-ad steps
 * set shared AppState and adsHelper fields before calling into PackManager or the ads helper, so
 * those values must be assigned first.
 */
package app.mainmenu

import android.view.View
import android.widget.TextView
import app.draft.AppServices
import app.backup2.AdManager
import app.fragments.MainMenuFragment
import app.market.FragmentNavigator
import app.state.RewardTrigger
import app.state.AppState
import app.state.GameMode
import app.state.PackSource
import app.model.StorageKey
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.setInvisible
import app.ui3.stopPulse
import app.ui.views.MessageDialog
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import pack.PackManager

// Lazy view lookups and click handlers of the main menu; the selector picks which one runs.
internal class MenuLookupAction(private val screen: MainMenuFragment, private val selector: Int) : () -> Any? {
    override operator fun invoke(): Any? = when (selector) {
        0 -> screen.rootView.findViewById<TextView>(R.id.mainMenuMySquadsTitle)
        1 -> screen.rootView.findViewById<TextView>(R.id.mainMenuCollectionsTitle)
        2 -> screen.rootView.findViewById<TextView>(R.id.mainMenuObjectivesTitle)
        3 -> screen.rootView.findViewById<View>(R.id.oslPlaceholder)
        4 -> MutableList(3) { idx -> screen.rootView.findViewById<CardSmall>(StringUtils.getViewId("evosCard${idx + 1}")) }
        // Returns CardBig views named myCardsCard1 to myCardsCard3, in index order.
        5 -> MutableList(3) { idx -> screen.rootView.findViewById<CardBig>(StringUtils.getViewId("myCardsCard${idx + 1}")) }
        6 -> screen.rootView.findViewById<View>(R.id.vipContainer)
        7 -> screen.rootView.findViewById<View>(R.id.botContainer)
        8 -> screen.rootView.findViewById<View>(R.id.menuButtonCodes)
        9 -> {
            screen.onMenuItemClicked("my_squads")
            FragmentNavigator.showFragment(6, "SavedSquads")
            Unit
        }
        10 -> {
            screen.onMenuItemClicked("free_pack")
            AppState.flagU = false
            // The plan type and the pack model are set before PackManager.logOrShowError runs; the
            // !! throws if packs has no "free" entry.
            AppState.planType = PackSource.free
            AppState.dotdModel = AppServices.packsHelper.packs["free"]!!
            PackManager.logOrShowError()
            Unit
        }
        11 -> {
            // If no rewarded ad is loaded, an error message is shown for 2000 ms and the rewarded
            // area is left unchanged.
            if (!AppServices.adsHelper.isRewardedLoaded()) {
                AppServices.appPreferences.show(2000L, AdManager.getAdLoadErrorMessage())
            } else {
                // The area is made invisible and its pulse is stopped before the ad starts, so it
                // is not shown again while the ad runs.
                screen.rewardedArea.setInvisible(true)
                stopPulse(screen.rewardedArea)
                // The reward id falls back to "coins" when none is stored; the amount is read from
                // the stored int before showRewardedAd is called.
                AppServices.adsHelper.lastMessage = PrefsStore.getJsonString(StorageKey.mainMenuRewardedId) ?: "coins"
                AppServices.adsHelper.errorCount = PrefsStore.getInt(6, StorageKey.mainMenuRewardedAmount)
                AppServices.adsHelper.showRewardedAd(RewardTrigger.mainMenuRewarded)
            }
            Unit
        }
        12 -> {
            // The navigation path is tried first, so the offline check only applies when
            // canNavigate is false.
            if (AppServices.authHelper.canNavigate()) {
                screen.onMenuItemClicked("codes")
                AppServices.authHelper.openMode(GameMode.codes)
            } else if (!AppState.flagR) {
                MessageDialog.show(AppServices.squadHelper, "NO INTERNET", "Please check your internet connection.", "OK", 1)
            } else {
                // The uid listener is restarted only when no registration exists, which avoids a
                // second listener.
                if (AppServices.codesHelper.listenerRegistration == null) AppServices.codesHelper.restartUidListener()
                AppServices.redeemCodeView.value.openDialog()
            }
            Unit
        }
        13 -> {
            screen.onMenuItemClicked("sbc")
            AppState.flagU = false
            FragmentNavigator.showFragment(6, "SBCMenu")
            Unit
        }
        14 -> {
            screen.onMenuItemClicked("stats")
            FragmentNavigator.showFragment(6, "Stats")
            Unit
        }
        else -> {
            // Every selector from 15 upward runs only this connection check.
            screen.checkFirebaseConnection()
            Unit
        }
    }
}
