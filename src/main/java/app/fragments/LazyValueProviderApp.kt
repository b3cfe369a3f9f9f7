package app.fragments

import android.view.View
import android.widget.ImageView
import app.draft.AppServices
import app.draft3.DraftCupsFragment
import app.draft3.GaldeRexSquadsFragment
import app.market.ClickerGuard
import app.market.DualOverlayHost
import app.market.FragmentNavigator
import app.screens.NationUsernameFragment
import app.ui.filters.PositionsFilterFragment
import app.ui5.ResourceUtils
import app.ui5.fadeInLoadingDefault
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig

/**
 * The app's cases of the merged initializer (the others stay in LazyValueProviderInternals): the
 * cases the app's screens build. Cases that only run actions return Unit.
 */
internal class LazyValueProvider(
    private val target: Any,
    private val caseIndex: Int,
) : () -> Any? {
        override fun invoke(): Any? {
            val t = target
            return when (caseIndex) {
        // This runs the fade on every invoke and builds no value, so it returns Unit.
        0 -> { val view = (t as MyCardsFragment).recyclerView; fadeInLoadingDefault(view, false, null, null); Unit }
        1 -> { val fragment = t as app.fragments.PlayerPickFragment
             // View ids are 1-based: index 0 looks up "bigCard1" and index 1 looks up "bigCard2".
             val ss = Array(2) { fragment.rootView.findViewById<CardBig>(ResourceUtils.getViewId("bigCard${it + 1}")) }
             // The list always has two entries in id order. A missing view stays as a null entry
             // rather than being dropped.
             val list = ArrayList<CardBig?>(2)
             for (i in 0 until 2) {
                 val s = ss[i]
                 list.add(s)
             }
             list }
        2 -> (t as NationUsernameFragment).rootView.findViewById<View>(R.id.nationLayout)
        // The target may be null here; a null target is passed on to showFragment unchanged.
        5 -> { FragmentNavigator.showFragment(6, t as String); Unit }
        8 -> { val fragment = t as GaldeRexSquadsFragment
             // The black screen is hidden and timers restarted before the formation is laid out
             // and the pager is made fully opaque. The play button's step after it needs the online
             // invites helper, which the build does not hold; it stays in LazyValueProviderInternals.
             ClickerGuard.hideBlackScreen()
             DualOverlayHost.DualOverlayHostUtil.restartTimers(fragment)
             AppServices.getFormationLayout().prepareFormation(fragment.secondaryCards, fragment.leftFormation, fragment.linksAreaLeft)
             fragment.pager.alpha = 1.0f
             Unit }
        9 -> { val fragment = t as DraftCupsFragment
             val tab = fragment.filterInProgress
             fragment.highlightFilter(tab)
             Unit }
        22 -> (t as PositionsFilterFragment).rootView.findViewById<ImageView>(R.id.resetButton)
        else -> null
            }
        }
}
