package app.market

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.fragment.app.Fragment
import app.draft.AppServices
import app.fragments.BadgesFragment
import app.fragments.CacheFragment
import app.fragments.CollectionsFragment
import app.fragments.CollectionsPlayersFragment
import app.fragments.DraftFragment
import app.fragments.MainMenuFragment
import app.fragments.MarketFragment
import app.fragments.MyCardsFragment
import app.fragments.PastDotdFragment
import app.fragments.PlayerPickFragment
import app.fragments.ReportHackersFragment
import app.fragments.StatsFragment
import app.fragments.StoreFragment
import app.draft2.DraftMenuFragment
import app.draft2.ZallaLinFragment
import app.draft2.DraftSummaryFragment
import app.draft2.LeagueTableFragment
import app.draft2.SimulationFragment
import app.draft2.DraftLeaguesFragment
import app.draft3.GaldeRexMatchFragment
import app.draft3.GaldeRexSquadsFragment
import app.draft3.DraftCupsFragment
import app.draft3.GaldeRexFragment
import app.zalbedor.ZalbeDorFragment
import app.zalbedor.ZalbeDorMenuFragment
import app.zalbedor.ZalbeDorRanksFragment
import app.cards2.DraftPuzzlesFragment
import app.cards2.LtmPointsHolder
import app.evolutions.EvolutionsFragment
import app.evolutions.EvosFragment
import app.evolutions.EvosMenuFragment
import app.evolutions.EvosStandardMenuFragment
import app.telderix.BannerHolder
import app.telderix.FatalDraftFragment
import app.telderix.FatalMatchFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.MelreNexFragment
import app.telderix.TeldeRixFragment
import app.telderix.TeldeRixLtmMenuFragment
import app.telderix.TeldeRixMenuFragment
import app.telderix.TeldeRixSquadFragment
import app.ui.filters.ClubFiltersFragment
import app.ui.filters.ColorFilterFragment
import app.ui.filters.LeagueFilterFragment
import app.ui.filters.NationFiltersFragment
import app.ui.filters.PositionsFilterFragment
import app.jalveto.JalveToFragment
import app.jalveto.JalveToFragment2
import app.ui4.ToolbarFragment
import app.ui4.LoadingScreen
import app.objectives.ObjectivesFragment
import app.objectives.LeaderboardFragment
import app.zennetec.ZenneTecFragment
import app.zennetec.ZenneTecMenuFragment
import app.zennetec.ZenneTecRanksFragment
import app.zennetec.ZenneTecSquadFragment
import app.jalmenex.PackOpenerFragment
import app.core.puzzles.PuzzlesFragment
import app.core.puzzles.PuzzlesMenuFragment
import app.core.squadbuilder.SquadsFragment
import app.core.squadbuilder.FormationFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.callbacks.SbcFragment
import app.callbacks.SbcGroupsFragment
import app.callbacks.SbcListFragment
import app.callbacks.SbcMenuFragment
import app.trading.TradingFragment
import app.trading.TradingFriendsFragment
import app.trading.TradingInvitesFragment
import app.trading.TradingMenuFragment
import app.screens.AuthFragment
import app.screens.NationUsernameFragment
import app.backup.BackupConfirmFragment
import app.backup.BackupFragment
import app.state.AppState
import app.ui5.setInteractive
import app.state.StorageKey
import app.ui3.DeferredViewAction
import app.ui5.MyCardsState
import app.ui5.PreferenceStore
import app.ui5.setInvisible
import com.google.firebase.analytics.FirebaseAnalytics
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import java.util.HashMap

/**
 * Single navigator over MainActivity's fragment manager. All state here is process-wide and shared
 * by every caller.
 */
object FragmentNavigator {

    @JvmStatic
    var transitionPending: Boolean = false

    @JvmStatic
    var skipAnimation: Boolean = false

    /**
     * Keeps one fragment per tag for the life of the process. getOrPut creates it on the first
     * show, and every later show of that tag reuses the same instance.
     */
    @JvmStatic
    val fragmentCache: HashMap<String, Fragment> = HashMap()

    /**
     * Holds tag and millisecond pairs. logTimings reads them but never clears them.
     */
    @JvmField
    var timings: ArrayList<Pair<String, Double>> = ArrayList()

    fun getTimings(): MutableList<Pair<String, Double>> {
        return timings
    }

    /**
     * resetToMain and withAnimation are stored on the activity before the readiness check, so they
     * are set even when the request is deferred.
     */
    fun navigate(resetToMenu: String?, resetToMain: Boolean, withAnimation: Boolean) {
        // Going back returns to a screen already laid out, which keeps what was done on it since
        // (a squad screen keeps the card just picked in MyCards instead of loading its squad again).
        transitionPending = false
        with(AppServices.mainActivity) {
            backNavigation = resetToMain
            animationEnabled = withAnimation
        }

        // activity not ready yet: remember the request for later
        if (!MainActivity.isReady) {
            // Only the last deferred request is kept. A second call before the activity is ready
            // overwrites all three fields.
            AppServices.mainActivity.apply {
                pendingBackNavigation = resetToMain
                pendingAnimationEnabled = withAnimation
                pendingTag = resetToMenu
            }
            return
        }

        // When leaving MyCards while it is blocking, the blocking view goes through setInvisible
        // with gone = false before the pop.
        if (AppState.lastValue == "MyCards" && MyCardsState.isBlocking) {
            AppServices.blockingLazy.blockingView.setInvisible(false)
        }

        if (resetToMenu != null) {
            val manager = AppServices.mainActivity.supportFragmentManager

            // The tag path always clears backNavigation, so resetToMain only takes effect on the
            // back-press path.
            AppServices.mainActivity.backNavigation = false

            // Flag 0 is non-inclusive. Entries above resetToMenu are popped, and the resetToMenu
            // entry itself stays on top.
            manager.popBackStack(resetToMenu, 0)
        } else {
            // Goes through the dispatcher so registered back callbacks run before the default pop.
            AppServices.mainActivity.onBackPressedDispatcher.onBackPressed()
        }
    }

    // bit 4 drops the target tag, bit 1 clears resetToMain
    @JvmStatic
    fun navigateAnimated(flags: Int, resetToMenu: String?) {
        // Always animated. For example, flags 5 gives a plain back press with resetToMain false,
        // and flags 0 pops to resetToMenu with resetToMain true.
        navigate(if (flags and 4 != 0) null else resetToMenu, flags and 1 == 0, true)
    }

    // The callers' form of navigate with its defaults: bit 4 drops the target tag, bit 1 clears
    // resetToMain as in navigateAnimated, and bit 2 keeps the animation on.
    @JvmStatic
    fun navigateToDefault(flags: Int = 7, resetToMenu: String? = null) {
        // For example, flags 7 is a plain animated back press, and flags 3 with "Draft" pops back
        // to the Draft entry.
        navigate(if (flags and 4 != 0) null else resetToMenu, flags and 1 == 0, flags and 2 != 0)
    }

    /** The screens the trading card's reward cover names, by their navigator tag. */
    enum class Screen(val tag: String) { TRADING_REWARD_PURCHASE("Trading"), LTM_MARKET("LTMMarket") }

    /** What the screen shows over itself: the reward purchase dialog. */
    enum class View { PURCHASE_REWARD }

    /**
     * Shows [screen] (unless it is the one shown) with a purchasable reward in the reward purchase
     * dialog over it: its count, name and description, cover and price, as the market's rows show
     * it. A slot without a purchasable shows nothing.
     */
    fun showFragment(screen: Screen, view: View, purchasable: StateHolder?) {
        if (AppState.lastValue != screen.tag) showFragment(6, screen.tag)
        if (purchasable == null || view != View.PURCHASE_REWARD) return
        val dialog = AppServices.purchasePrizeFragment
        AppState.purchaseInProgress = false
        dialog.purchasable = purchasable
        dialog.backdrop.setInteractive(false)
        dialog.amountLabel.text = if (purchasable.count == -1) "\u221e" else purchasable.count.toString()
        dialog.name.text = purchasable.name
        dialog.descriptionLabel.text = purchasable.label
        dialog.rewardCover.bindPurchasable(purchasable)
        dialog.priceLabel.text = app.ui5.formatWithCommas(purchasable.state)
        dialog.buyButton.setInteractive(true)
        app.ui5.slideIn(dialog, dialog.dialog, dialog.backdrop) { dialog.backdrop.setInteractive(true) }
    }

    // bit 4 enables the slide transition, bit 2 clears transitionPending
    @JvmStatic
    fun showFragment(flags: Int, tag: String) {
        // For example, flags 6 animates and sets transitionPending false, while flags 0 shows
        // without animation and sets it true.
        val withAnimation = flags and 4 != 0
        transitionPending = flags and 2 == 0

        // Reset on every show, so a value set earlier never carries over into this transition.
        skipAnimation = false

        val manager = AppServices.mainActivity.supportFragmentManager
        val transaction = manager.beginTransaction()

        if (withAnimation) {
            // Set before the commit. The entering AnimatedFragment clears it when its enter
            // animation ends.
            AppServices.mainActivity.animationRunning = true
            // The order is enter, exit, popEnter, popExit, so popping this entry slides the views
            // back the other way.
            transaction.setCustomAnimations(
                R.anim.slide_in_right,
                R.anim.slide_out_left,
                R.anim.slide_in_left,
                R.anim.slide_out_right
            )
        }

        val fragment = fragmentCache.getOrPut(tag) {
            when (tag) {
                "Market" -> MarketFragment()
                "FatalMenu" -> FatalMenuFragment()
                "LTMMarket" -> LoadingScreen()
                "JalveTo" -> JalveToFragment()
                "SBCList" -> SbcListFragment()
                "SBCMenu" -> SbcMenuFragment()
                "Objectives" -> ObjectivesFragment()
                "ZenneTecSquad" -> ZenneTecSquadFragment()
                "LTMCards" -> ToolbarFragment()
                "MyCards" -> MyCardsFragment()
                "MelreNexMenu" -> BannerHolder()
                "FiltersClubs" -> ClubFiltersFragment()
                "QuickSim" -> SimulationFragment()
                "FiltersLeagues" -> LeagueFilterFragment()
                "ZenneTecMenu" -> ZenneTecMenuFragment()
                "GaldeRex" -> GaldeRexFragment()
                "FatalMyClubMenu" -> FatalMyClubFragment()
                "Collections" -> CollectionsFragment()
                "FatalDraft" -> FatalDraftFragment()
                "TeldeRixSquad" -> TeldeRixSquadFragment()
                "FiltersPositions" -> PositionsFilterFragment()
                "GaldeRexMatch" -> GaldeRexMatchFragment()
                "TradingMenu" -> TradingMenuFragment()
                "DraftCupsMenu" -> DraftCupsFragment()
                "ObjectivesGroups" -> LeaderboardFragment()
                "FiltersColors" -> ColorFilterFragment()
                "JalveToMenu" -> JalveToFragment2()
                "AuthUsername" -> NationUsernameFragment()
                "BackupConfirm" -> BackupConfirmFragment()
                "EvosStandardMenu" -> EvosStandardMenuFragment()
                "TradingInvites" -> TradingInvitesFragment()
                "PlayerPick" -> PlayerPickFragment()
                "CollectionsPlayers" -> CollectionsPlayersFragment()
                "SBC" -> SbcFragment()
                "Auth" -> AuthFragment()
                "Evos" -> EvolutionsFragment()
                "DraftSummary" -> DraftSummaryFragment()
                "MainMenu" -> MainMenuFragment()
                "Debug" -> CacheFragment()
                "Draft" -> app.draft2.DraftFragment()
                "Fatal" -> FatalMatchFragment()
                "Stats" -> StatsFragment()
                "Store" -> StoreFragment()
                "MelreNexPlayerPick" -> app.telderix.PlayerPickFragment()
                "SquadBuilder" -> SquadBuilderFragment()
                "TeldeRixMenu" -> TeldeRixMenuFragment()
                "ReportHackers" -> ReportHackersFragment()
                "Trading" -> TradingFragment()
                "GaldeRexSquads" -> GaldeRexSquadsFragment()
                "EvosMenu" -> EvosMenuFragment()
                "FiltersNations" -> NationFiltersFragment()
                "MyFragment" -> DraftFragment()
                "ZenneTec" -> ZenneTecFragment()
                "SBCGroups" -> SbcGroupsFragment()
                "SquadBuilderFormation" -> FormationFragment()
                "ZalbeDorRanksMenu" -> ZalbeDorRanksFragment()
                "MelreNex" -> MelreNexFragment()
                "TeldeRix" -> TeldeRixFragment()
                "PastDotds" -> PastDotdFragment()
                "ZalbeDorMenu" -> ZalbeDorMenuFragment()
                "ZenneTecRanksMenu" -> ZenneTecRanksFragment()
                "Puzzles" -> PuzzlesFragment()
                "TradingFriends" -> TradingFriendsFragment()
                "PackOpener" -> PackOpenerFragment()
                "PuzzlesMenu" -> PuzzlesMenuFragment()
                "DraftPuzzlesMenu" -> LtmPointsHolder()
                "ZalbeDor" -> ZalbeDorFragment()
                "DraftMenu" -> DraftMenuFragment()
                "DraftPuzzles" -> DraftPuzzlesFragment()
                "SavedSquads" -> SquadsFragment()
                "EvosEliteMenu" -> EvosFragment()
                "FatalMyClubSquad" -> FatalMyClubSquadFragment()
                "LeagueTable" -> LeagueTableFragment()
                "Backup" -> BackupFragment()
                "Badges" -> BadgesFragment()
                "ZallaLinMenu" -> ZallaLinFragment()
                "DraftLeaguesMenu" -> DraftLeaguesFragment()
                "TeldeRixLTMMenu" -> TeldeRixLtmMenuFragment()
                else -> {
                    // getOrPut caches the blank Fragment too, so this line logs only on the first
                    // show of each unknown tag.
                    Log.i("blah", "WRONG FRAGMENT")
                    Fragment()
                }
            }
        }

        with(transaction) {
            // The back stack entry is named after the tag, and navigate relies on this name when
            // popping back to a menu.
            addToBackStack(tag)
            replace(R.id.fragment_container, fragment, tag)
            // Commits even after the activity has saved its state. Such a transaction is not part
            // of the saved state.
            commitAllowingStateLoss()
        }
    }

    @JvmStatic
    fun logEvent(key: String) {
        // The event is logged with an empty parameter bundle.
        val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(AppServices.mainActivity)

        Bundle().let {
            firebaseAnalytics.logEvent(key, it)
        }
    }

    /** logEvent in the form the mode screens call it: an event header logged under its name, with its parameters if any. */
    fun logEvent(event: Any, params: Bundle?) {
        FirebaseAnalytics.getInstance(AppServices.mainActivity).logEvent(event.toString(), params ?: Bundle())
    }

    /**
     * Prints the slowest first, then the sum, with 3 decimals. For example, 12.3456 prints as
     * 12.346 ms.
     */
    fun logTimings() {
        timings.sortedByDescending { it.second }
            .forEach { (tag, time) ->
                Log.i("blah", "####TIME#### $tag: %.3f ms".format(time))
            }

        Log.i("blah", "####TIME#### TOTAL: %.3f ms".format(timings.sumOf { it.second }))
    }

    fun logMessage(s: String?) {
        // A null message is logged as the text "null".
        Log.i("blah", s.toString())
    }

    @JvmStatic
    /** Opens a cup from the cups menu: it becomes the current cup and its screen is shown. */
    fun openGaldeRex(cup: app.content.GaldeRex) {
        AppServices.galdeRex = cup
        showFragment(6, "GaldeRex")
    }

    @JvmStatic
    fun postDelayed(time: Number, action: () -> Unit) {
        // The Number is truncated by toLong, so 10.9 waits 10 ms.
        AppState.handler.postDelayed(DeferredViewAction(action, 1), time.toLong())
    }

    fun postDelayedOnView(time: Number, action: () -> Unit) {
        // Uses the main view's handler, so the view must be attached; a detached view has no
        // handler.
        AppServices.mainView.handler.postDelayed(DeferredViewAction(action, 1), time.toLong())
    }

    @JvmStatic
    fun postToHandler(action: () -> Unit) {
        // Posted with no delay, so it runs after any work already queued on AppState.handler.
        AppState.handler.post(DeferredViewAction(action, 1))
    }

    /**
     * Runs action directly. Only an Exception triggers the restart path; an Error is not caught
     * here.
     */
    fun runOrRestartApp(action: () -> Unit) {
        try {
            action()
        } catch (e: Exception) {
            // These keys are cleared first so the relaunched app starts without the stored match
            // state.
            PreferenceStore.remove2(StorageKey.galdeRexMatchLastPlayedIdName)
            PreferenceStore.remove2(StorageKey.matchFinished)
            PreferenceStore.remove2(StorageKey.matchLastPlayedMode)

            // Logged before the process exits, because nothing after exit(0) runs.
            logEvent("restarted_app")

            // restart app if crashed unexpectedly
            val context: Context = AppServices.mainActivity
            Log.i("blah", "Restarting app...")
            val launchIntent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            // The restart intent clears the current task and starts the launch activity as its new
            // root.
            context.startActivity(Intent.makeRestartActivityTask(launchIntent.component))
            // Ends this process so the old instance does not keep running beside the relaunched
            // one.
            Runtime.getRuntime().exit(0)
        }
    }

    // ---- the names other callers use for the functions above ----

    @JvmStatic
    fun postDelayedOnMain(time: Number, action: () -> Any?) = postDelayed(time) { action() }

    @JvmStatic
    fun runDelayed(time: Number, action: () -> Any?) = postDelayed(time) { action() }

    @JvmStatic
    fun log(s: String?) = logMessage(s)

    @JvmStatic
    fun logAnalyticsEvent(key: String) = logEvent(key)

    @JvmStatic fun open(flags: Int, tag: String) = showFragment(flags, tag)

    @JvmStatic fun displayFragment(flags: Int, tag: String) = showFragment(flags, tag)

    @JvmStatic fun render(flags: Int, tag: String) = showFragment(flags, tag)

    @JvmStatic fun runAfter(time: Number, action: () -> Unit) = postDelayed(time, action)

    @JvmStatic fun navigateBack(flags: Int, resetToMenu: String?) = navigateToDefault(flags, resetToMenu)

    @JvmStatic fun runOrRestartOnCrash(action: () -> Unit) = runOrRestartApp(action)

    @JvmStatic fun pushFragment(flags: Int, tag: String) = showFragment(flags, tag)

    @JvmStatic fun openScreen(flags: Int, tag: String) = showFragment(flags, tag)

    @JvmStatic fun openNamed(flags: Int, tag: String) = showFragment(flags, tag)

    @JvmStatic fun logScreen(flags: Int, tag: String) = showFragment(flags, tag)

    @JvmStatic fun reportError(flags: Int, tag: String) = showFragment(flags, tag)

    @JvmStatic fun popTo(flags: Int, resetToMenu: String?) = navigateToDefault(flags, resetToMenu)

    @JvmStatic fun runOnMain(action: () -> Unit) = postToHandler(action)

    /** Runs the action the way an already-open menu is re-entered (runOrRestartApp). */
    @JvmStatic fun post(action: () -> Any?) = runOrRestartApp { action() }

    @JvmStatic fun replace(flags: Int, tag: String) = showFragment(flags, tag)

    @JvmStatic fun postDelayedOnMainMillis(time: Number, action: () -> Unit) = postDelayed(time, action)

    @JvmStatic fun trackEvent(key: String) = logEvent(key)

    /** navigateAnimated under the name the wishlist add calls when the wishlist is full. */
    @JvmStatic fun showPopup(flags: Int, resetToMenu: String?) = navigateAnimated(flags, resetToMenu)
}
