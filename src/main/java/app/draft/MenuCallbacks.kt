package app.draft

import app.backup2.SocialLinkOpener
import app.draft2.DraftFragment
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.ui2.EntryListAdapter
import app.ui4.PurchaseDialogView
import app.ui4.TeamComparisonView
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MainMenuMessageBar

/**
 * Zero-argument callback whose result depends only on the selector fixed at construction. Each
 * branch returns a new view or adapter, a looked-up view, or Unit after a side effect. Any
 * selector above 11, or any negative one, reaches the last branch.
 * The kinds no app code constructs stand in MenuCallbacksInternals, which the build leaves out.
 */
class MenuCallbacks : () -> Any? {
    private val selector: Int
    constructor(selector: Int) {
        this.selector = selector
    }
    /**
     * The AnimatedFragment argument is not stored; this builds exactly what the single-argument
     * constructor builds.
     */
    constructor(callback: AnimatedFragment, selector: Int) : this(selector)

    override fun invoke(): Any? = when (selector) {
        0 -> PurchaseDialogView(AppServices.mainActivity)
        1 -> TeamComparisonView(AppServices.mainActivity)
        2 -> EntryListAdapter()
        3 -> {
            AppState.flagSmallS = true
            Unit
        }
        4 -> Unit
        5 -> {
            FragmentNavigator.showFragment(6, "TradingMenu")
            Unit
        }
        6 -> {
            val mainActivity = AppServices.mainActivity
            mainActivity.findViewById<MainMenuMessageBar>(R.id.mainMenuMessageBar)
        }
        7 -> {
            AppServices.urlHelper
            SocialLinkOpener.open(SocialLinkOpener.LinkType.termsOfService)
            Unit
        }
        8 -> {
            DraftFragment.showDiscardDraftDialog()
            Unit
        }
        9 -> {
            FragmentNavigator.showFragment(6, "GaldeRex")
            Unit
        }
        10 -> {
            // Uses the same draft-mode arguments as the buildDraft fallback in ViewLookups.
            ClickerGuard.applyMode(GameMode.draft)
            Unit
        }
        11 -> Unit
        else -> {
            val readyRight = AppServices.tradingFragment.readyRight
            readyRight.setInvisible(true)
            Unit
        }
    }

    companion object {
        /** The navigator tag of the card collection menu (the players a wishlist card is chosen from). */
        const val CARD_COLLECTION_MENU = "Collections"
    }
}
