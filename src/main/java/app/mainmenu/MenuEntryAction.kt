/*
 * Each instance runs one fixed selector. Selectors 0 to 7 find and return main-menu views, and
 * selectors 8 and above handle clicks. Each click first reports its item name to the fragment,
 * then changes mode, toggles the follow cover or opens a menu fragment.
 */
package app.mainmenu

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.fragments.MainMenuFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.GameMode
import app.ui3.StringUtils
import app.ui3.fadeAlpha
import app.ui3.isHidden
import app.ui3.popIn
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

// Lazy view lookups and click handlers of the main menu; the selector picks which one runs.
internal class MenuEntryAction(private val screen: MainMenuFragment, private val selector: Int) : () -> Any? {
    override operator fun invoke(): Any? = when (selector) {
        0 -> screen.rootView.findViewById<TextView>(R.id.mainMenuCenterTitle)
        1 -> screen.rootView.findViewById<View>(R.id.mainMenuBackLayout)
        2 -> screen.rootView.findViewById<View>(R.id.mainMenuBackContent)
        3 -> screen.rootView.findViewById<ImageView>(R.id.menuButtonCollections)
        // Returns three cards named objectivesCard1 to objectivesCard3; idx 0 maps to
        // objectivesCard1.
        4 -> MutableList(3) { idx -> screen.rootView.findViewById<CardSmall>(StringUtils.getViewId("objectivesCard${idx + 1}")) }
        5 -> screen.rootView.findViewById<View>(R.id.menuMySquadsButton)
        6 -> screen.rootView.findViewById<View>(R.id.squadsMenuMySquadsItem)
        7 -> screen.rootView.findViewById<View>(R.id.menuButtonMySquads)
        8 -> {
            screen.onMenuItemClicked("draft")
            // Only sets the draft mode through ClickerGuard, passing false; no fragment is shown
            // here.
            ClickerGuard.setMode(GameMode.draft, false)
            Unit
        }
        9 -> {
            val followTiles = screen.followCoverViews
            screen.onMenuItemClicked("follow")
            // Toggles the follow cover. When it is hidden, the cover fades in over 200 ms and each
            // tile pops in 50 ms after the previous one, so tile 0 starts at 0 ms and tile 2 at
            // 100 ms. When it is visible, the cover animations are reset instead.
            if (screen.followCover.isHidden) {
                screen.followCover.fadeAlpha(200)
                followTiles.forEachIndexed { idx, tile -> popIn(tile, 0.4f, 400, idx * 50, 2.0f, null, 0x88) }
            } else {
                screen.resetCoverAnimations()
            }
            Unit
        }
        10 -> {
            // A true result means the unavailable dialog was shown, and the draft menu is not
            // opened.
            if (!AppServices.adsHelper.showModeUnavailableDialog(14)) {
                screen.onMenuItemClicked("draft_menu")
                FragmentNavigator.showFragment(6, "DraftMenu")
            }
            Unit
        }
        11 -> {
            screen.onMenuItemClicked("objectives")
            FragmentNavigator.showFragment(6, "ObjectivesGroups")
            Unit
        }
        else -> {
            // Selectors 12 and above open Collections.
            screen.onMenuItemClicked("collections")
            FragmentNavigator.showFragment(6, "Collections")
            Unit
        }
    }
}
