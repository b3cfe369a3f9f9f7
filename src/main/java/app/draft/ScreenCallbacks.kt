/*
 * Runs one fixed action picked by the selector given at construction. Depending on the selector it
 * builds a dialog, view or adapter, looks up a view on the main activity, or runs a side effect
 * such as navigation, banner toggling or opening the privacy policy link and then returns Unit.
 * Selectors 0 to 12 have their own branches. Any other value, negatives included, goes to the
 * black-screen branch.
 */
package app.draft

import android.widget.ImageView
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.ui4.GaldeRexGuessDialog
import app.ui4.ZalbeDorRewardsView
import app.ui5.toggleBanner
import app.backup2.SocialLinkOpener
import app.market.AnimatedFragment
import app.ui2.EvolutionAdapter
import app.ui2.MatchEventAdapter2
import app.ui2.PlayerStatsAdapter2
import com.jaldavan.madfut.R

class ScreenCallbacks : () -> Any? {
    private val selector: Int
    constructor(selector: Int) {
        this.selector = selector
    }
    /**
     * The AnimatedFragment argument is dropped and only the selector is kept, so both constructors
     * behave the same.
     */
    constructor(callback: AnimatedFragment, selector: Int) : this(selector)

    override fun invoke(): Any? = when (selector) {
        0 -> {
            GaldeRexGuessDialog(AppServices.mainActivity)
        }
        1 -> {
            ZalbeDorRewardsView(AppServices.mainActivity)
        }
        2 -> {
            // The flag ends true unless the last recorded value is exactly "PackOpener"; for
            // example, a lastValue of "Market" sets it to true.
            AppState.flagSmallS = (AppState.lastValue != "PackOpener")
            Unit
        }
        3 -> Unit
        4 -> {
            val adView = AppState.adView
            // When there is no ad view, only the banner toggle is skipped and badge selection
            // still runs.
            if (adView != null) adView.toggleBanner()
            AppServices.specialBadgesHelper.selectBadges()
            Unit
        }
        5 -> {
            FragmentNavigator.showFragment(6, "ZenneTecMenu")
            Unit
        }
        6 -> {
            val mainActivity = AppServices.mainActivity
            mainActivity.findViewById<ImageView>(R.id.loadingSpinner)
        }
        7 -> {
            val mainActivity = AppServices.mainActivity
            mainActivity.findViewById<ImageView>(R.id.shapes3dBg)
        }
        8 -> {
            AppServices.urlHelper
            SocialLinkOpener.open(SocialLinkOpener.LinkType.privacyPolicy)
            Unit
        }
        9 -> {
            PlayerStatsAdapter2()
        }
        10 -> {
            MatchEventAdapter2()
        }
        11 -> {
            // The daily store refresh is started before the GaldeRex screen is shown.
            AppServices.draftCupsHelper.refresh()
            FragmentNavigator.showFragment(6, "GaldeRex")
            Unit
        }
        12 -> {
            EvolutionAdapter()
        }
        else -> {
            // The MarketFlowFactory(13) call sits inside a lambda handed to showBlackScreen, so it
            // does not run during this invoke itself.
            ClickerGuard.showBlackScreen(null) { MarketFlowFactory(13)() }
            Unit
        }
    }
}
