/*
 * A function object whose invoke switches on the selector fixed at construction. Selectors 0 to 9
 * look up views under the fragment's root view and return them, as single views or lists.
 * Selectors 10 and above do a click or UI step and return Unit. One instance runs one branch, so
 * several instances of the class can each serve as a separate lazy initializer or callback for the
 * same fragment.
 */
package app.mainmenu

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.draft.AppServices
import app.autoclick.AutoClickDetector
import app.fragments.MainMenuFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.heartbeat.Flags
import app.state.AppState
import app.state.GameMode
import app.model.StorageKey
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.setHidden
import com.tbuonomo.viewpagerdotsindicator.a_2
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.SBCBadge

// Lazy view lookups and click handlers of the main menu; the selector picks which one runs.
internal class MainScreenAction(private val screen: MainMenuFragment, private val selector: Int) : () -> Any? {
    /**
     * The when is the function's value, so a lookup branch returns its view or list and every
     * action branch ends in Unit.
     */
    override operator fun invoke(): Any? = when (selector) {
        0 -> screen.rootView.findViewById<a_2>(R.id.mainMenuBackBar)
        1 -> screen.rootView.findViewById<View>(R.id.mainMenuMainContentLayout)
        2 -> screen.rootView.findViewById<TextView>(R.id.loginPlayerLevel)
        3 -> screen.rootView.findViewById<View>(R.id.loginLogoutButton)
        4 -> screen.rootView.findViewById<View>(R.id.myCardsWidget)
        // Ids are resolved by name at runtime: idx 0 gives "sbcBadge1", so the list holds
        // sbcBadge1 to sbcBadge3 in that order.
        5 -> MutableList(3) { idx -> screen.rootView.findViewById<SBCBadge>(StringUtils.getViewId("sbcBadge${idx + 1}")) }
        6 -> screen.rootView.findViewById<ProgressRing>(R.id.loginPlayerProgress)
        7 -> screen.rootView.findViewById<View>(R.id.menuButtonNewObjectives)
        8 -> screen.rootView.findViewById<View>(R.id.menuButtonLatestCards)
        // Reading each holder's value forces those three lookups to run first if they have not yet
        // run.
        9 -> listOf(screen.cardsTitleLabel.value as View, screen.cardsStatusLabel.value as View, screen.extraLabel.value as View)
        10 -> {
            // Needs updatingArea to have a child at index 0; its animation is cleared before the
            // area is hidden.
            val v = screen.updatingArea.getChildAt(0)
            v.clearAnimation()
            screen.updatingArea.setHidden(true)
            Unit
        }
        11 -> {
            screen.onMenuItemClicked("backup")
            // When canNavigate is true, the backup mode is opened through the auth helper;
            // otherwise the Backup fragment is shown directly.
            if (AppServices.authHelper.canNavigate()) AppServices.authHelper.openMode(GameMode.backup) else FragmentNavigator.showFragment(6, "Backup")
            Unit
        }
        12 -> {
            // The offline check runs first, so when flagR is false neither the consent warning nor
            // the click logging happens.
            if (!AppState.flagR) {
                AppServices.squadHelper.showSimpleMessage("NO INTERNET", "Please check your internet connection.", "OK", 1)
            } else if (!AppServices.adsHelper.showConsentWarningIfNeeded(7)) {
                screen.onMenuItemClicked("trading")
                if (AppServices.authHelper.canNavigate()) {
                    AppServices.authHelper.openMode(GameMode.trading)
                } else if (Flags.tradingMenu) {
                    FragmentNavigator.showFragment(6, "TradingMenu")
                } else {
                    // Reached only when navigation is not allowed and Flags.tradingMenu is off.
                    ClickerGuard.showOverlay(ActionHandler(0))
                }
            }
            Unit
        }
        else -> {
            // The external link is opened only if a link is stored and latestCardsShown is true;
            // the stored image URL is removed first.
            if (PrefsStore.getJsonString(StorageKey.latestCardsLinkUrl) != null && screen.latestCardsShown) {
                PrefsStore.remove(StorageKey.latestCardsImageUrl)
                AppServices.socialLinks.openUrl(PrefsStore.getJsonString(StorageKey.latestCardsLinkUrl)!!)
            } else {
                screen.onMenuItemClicked("latest_cards")
                // The mode is set before navigating, so it is already latestPlayers when MyCards
                // is shown.
                AppState.mode = GameMode.latestPlayers
                FragmentNavigator.showFragment(4, "MyCards")
            }
            Unit
        }
    }
}
