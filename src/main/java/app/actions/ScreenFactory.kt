/*
 * Maps an integer selector to one of many deferred actions. Each instance is a zero-argument
 * function whose invoke branches on length and does one of three things: builds a fresh dialog or
 * view bound to the main activity, performs a side effect and returns Unit, or returns a computed
 * value. The selector is fixed at construction, so one instance repeats the same branch on every
 * call. Every branch reaches shared state through the AppServices and AppState singletons.
 */
package app.actions

import app.draft.AppServices
import android.util.Log
import android.view.ViewGroup
import android.widget.ImageView
import collections.CollectionUtils
import collections.ListUtils2
import com.google.android.ump.UserMessagingPlatform
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.MainMenuMessageBar
import app.backup2.ConsentFormListener
import app.content.StatComparator
import loaders.KeyerProvider
import loaders.ServiceRegistry
import app.state.AppState
import app.state.GameMode
import model.InfoMessage
import app.market.FragmentNavigator
import app.autoclick.XorMaskedInt
import state.ValueSlot
import text.RegexPattern
import app.ui3.BannerHelper
import app.ui3.ViewExtensions
import app.ui4.AdTransitionView
import app.ui4.RewardsDialogView
import app.ui2.ChoosePlayerDialog
import app.ui4.UsernameDialog
import app.ui2.LeagueKnockoutView
import app.ui4.BadgeDialog
import app.ui4.ChemistryDialogView
import app.ui2.PromotionsDialogView

/**
 * length is the branch selector, not a size. Values without a branch, such as 8, 21, 23 or
 * anything above 28, fall through to the ImageView lookup at the end.
 */
class ScreenFactoryInternals(
    @JvmField val length: Int,
) : Function0<Any?> {

    /**
     * Builds a selector of 10, whose branch calls FatalPickScreen.reset(); the screen argument
     * itself is not kept.
     */
    constructor(screen: FatalPickScreen) : this(10)

    /**
     * Invoked when the value needs to be computed
     */
    override fun invoke(): Any? = when (this.length) {
        // Selectors 0 through 7 each construct a new view on every call, so a caller that needs
        // one shared instance must keep the first result.
        0 -> RewardsDialogView(AppServices.mainActivity())
        1 -> UsernameDialog(AppServices.mainActivity())
        2 -> BadgeDialog(AppServices.mainActivity())
        3 -> ChoosePlayerDialog(AppServices.mainActivity())
        4 -> LeagueKnockoutView(AppServices.mainActivity())
        5 -> AdTransitionView(AppServices.mainActivity())
        6 -> ChemistryDialogView(AppServices.mainActivity())
        7 -> PromotionsDialogView(AppServices.mainActivity())
        9 ->
            {
                FragmentNavigator.pushFragment(6, "PlayerPick")
                Unit
            }
        10 ->
            {
                FatalPickScreen.reset()
                Unit
            }
        11 ->
            {
                AppServices.topBarHost().selectedIndex = 0
                FragmentNavigator.showFragment(6, null)
                Unit
            }
        12 ->
            {
                val icon = AppServices.headerScreen().iconView
                if (icon != null) {
                    ViewExtensions.setEnabled(icon, true)
                }
                Unit
            }
        13 -> ValueSlot(null)
        14 ->
            {
                AppState.needsRefresh = true
                Unit
            }
        15 ->
            {
                val ads = AppServices.adsManager()
                Log.i("blah", "[UMP] Presenting privacy options form...")
                UserMessagingPlatform.showPrivacyOptionsForm(AppServices.mainActivity(), ConsentFormListener(ads, false))
                Unit
            }
        16 ->
            {
                // The stored count is read through its XOR mask. A count of 100 or more opens the
                // draft puzzles mode, while a count of 99 shows the new-puzzle info message
                // instead.
                val count = (AppState.puzzleState().data as XorMaskedInt).get()
                AppState.puzzleState()
                if (count >= 100) {
                    AppServices.modeRouter().open(GameMode.draftPuzzles)
                } else {
                    val dialog = AppServices.infoMessageDialog()
                    dialog.show(InfoMessage.draftPuzzlesNewPuzzle, false)
                }
                Unit
            }
        17 ->
            {
                val view = AppServices.teldeRixFragment().continueButton
                ViewExtensions.setEnabled(view, true)
                Unit
            }
        18 ->
            {
                AppState.needsRefresh = true
                Unit
            }
        19 ->
            {
                FragmentNavigator.showFragment(2, "GaldeRex")
                Unit
            }
        20 ->
            {
                // throws if multiplayerHelper was never initialized
                if (!AppState.flagV) AppServices.multiplayerHelper
                // The panel collapses only when its content has a non-zero height, so an already
                // collapsed panel is left alone.
                if (AppServices.expandablePanel().contentView().layoutParams.height != 0) {
                    AppServices.expandablePanel().collapse()
                }
                Unit
            }
        22 -> Unit
        24 ->
            {
                // Targets are sorted with StatComparator(9) and mapped to their factories. Null
                // factories are dropped, so three targets with one null factory yield a list of
                // two, kept in sorted order.
                val r = ListUtils2.sorted(StatComparator(9), ServiceRegistry.keyerTargets.value)
                val r1 = ArrayList<Any>()
                val r4 = r.size

                var index = 0
                while (index < r4) {
                    val factory = (r[index] as KeyerProvider).factory()
                    if (factory != null) r1 += factory
                    index = index + 1
                }
                r1
            }
        25 ->
            {
                val r = AppState.adView
                if (r != null) {
                    BannerHelper.updateBanner(r)
                }
                AppServices.refreshScheduler().run()
                Unit
            }
        26 -> CollectionUtils.toList(AppState.cachedEntries.values)
        // Selector 27, selector 28 and the fallback look views up by resource id in the main
        // activity, and yield null if the id is absent from the current layout.
        27 -> AppServices.mainActivity().findViewById<ViewGroup>(2131298730)
        28 -> AppServices.mainActivity().findViewById<MainMenuMessageBar>(2131297762)
        else -> AppServices.mainActivity().findViewById<ImageView>(2131298288)
    }
}
