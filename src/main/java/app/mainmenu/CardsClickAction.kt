/*
 * Maps an integer case to one main-menu action on the owning MainMenuFragment. Cases 0 to 9 look
 * up views under owner.rootView and return them, one view each except case 4, which returns a
 * list. Case 10 anchors a hint on a visible menu button. The remaining cases record the menu
 * choice and then show a named fragment.
 */
package app.mainmenu

import com.jaldavan.madfut.R
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.fragments.MainMenuFragment
import app.market.FragmentNavigator
import app.ui.views.TutorialHintView
import app.ui5.getViewId
import app.ui3.isVisibleOnScreen
import com.jaldavan.madfut.customViews.CardSmall

/**
 * caseId is fixed at construction and picks the single branch that each invoke runs, so one
 * instance can be kept and called later like a lambda.
 */
class CardsClickAction(val owner: MainMenuFragment, val caseId: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (caseId) {
            0 -> {
                return owner.rootView.findViewById<View>(R.id.btSend)
            }
            1 -> {
                return owner.rootView.findViewById<TextView>(R.id.btAction)
            }
            2 -> {
                return owner.rootView.findViewById<ViewPager>(R.id.viewPagerMain)
            }
            3 -> {
                return owner.rootView.findViewById<View>(R.id.layoutPlayPass)
            }
            4 -> {
                // Builds the names latestCardsCard1, latestCardsCard2 and latestCardsCard3, since
                // it + 1 shifts the zero-based index, and getViewId turns each name into an id at
                // runtime.
                val ids = Array(3) { "latestCardsCard${it + 1}" }
                // Returns a List of three views in that order rather than a single view, so
                // callers must treat this case differently.
                return ids.map { owner.rootView.findViewById<CardSmall>(getViewId(it)) }
            }
            5 -> {
                return owner.rootView.findViewById<TextView>(R.id.fatalDraftTitle)
            }
            6 -> {
                return owner.rootView.findViewById<TextView>(R.id.btPuzzle)
            }
            7 -> {
                return owner.rootView.findViewById<View>(R.id.frameEvoAbilityMain)
            }
            8 -> {
                return owner.rootView.findViewById<View>(R.id.framePlayPass)
            }
            9 -> {
                return owner.rootView.findViewById<View>(R.id.assetsListButtonClickable)
            }
            10 -> {
                // The votes button wins when both are visible. If neither is visible, no hint is
                // built and owner.promoBanner keeps whatever it held before.
                val target = when {
                    owner.votesButton.isVisibleOnScreen() -> owner.votesButton
                    owner.promoButton.isVisibleOnScreen() -> owner.promoButton
                    else -> null
                }
                if (target != null) {
                    val banner = TutorialHintView(
                        activity = mainActivity,
                        anchorView = target,
                        text = "",
                        scaleX = 0.4f,
                        scaleY = 0.55f,
                    )
                    // The banner is stored on the owner before show(), so the fragment keeps a
                    // reference to the hint it displays.
                    owner.promoBanner = banner
                    banner.show()
                }
            }
            11 -> {
                // Navigation happens only when adsHelper.isEnabled(7) is false; otherwise this
                // case does nothing and still returns Unit.
                if (!adsHelper.isEnabled(7)) {owner.onMenuItemClicked("fatal")
                    FragmentNavigator.showFragment(6, "FatalMenu")
                }
            }
            12 -> {
                owner.onMenuItemClicked("store")
                FragmentNavigator.showFragment(6, "Store")
            }
            13 -> {
                owner.onMenuItemClicked("evos")
                FragmentNavigator.showFragment(6, "EvosMenu")
            }
            else -> {
                owner.onMenuItemClicked("badges")
                FragmentNavigator.showFragment(6, "Badges")
            }
        }
        // Branches that do not return early reach here, so invoke yields a view, a list of views
        // or Unit.
        return Unit
    }
}
