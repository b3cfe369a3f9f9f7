/*
 * Runs one fixed action per integer id and returns its result as Any?. The results are new dialog
 * or card views, an adapter, a fixed Float, a random red-card line or the cached players grouped
 * by rating. Other ids return Unit after navigation, ad-banner or dialog changes. The secondary
 * constructor built from a TradingMenuFragment always yields id 4, the draft cups entry.
 * Navigation either reuses a fragment found through ClickerGuard.hasFragment or shows a new one by
 * name.
 */
package app.draft

import app.squad.PlayerCache
import app.compat.ArrayUtils
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.trading.TradingMenuFragment
import app.state.AppState
import app.ui2.SbcCellAdapter
import app.ui4.ChoiceDialogView
import app.ui4.ChooseFormationDialog
import app.ui4.RewardedCardView
import app.ui4.ViewLookup2
import app.ui5.slideIn
import app.ui5.toggleBanner
import com.jaldavan.madfut.realm.Player
import app.ui4.clear
import app.ui4.reset

class MenuLambda(val id: Int) : () -> Any? {

    /**
     * The host argument is neither stored nor read.
     */
    constructor(host: TradingMenuFragment) : this(4)

    /**
     * Ids 2 and 7 do nothing and return Unit. Any id outside 0..12 runs the ZenneTec branch.
     */
    override fun invoke(): Any? = when (id) {
        0 -> RewardedCardView(AppServices.getMainActivity())
        1 -> ChooseFormationDialog(AppServices.getMainActivity())
        2 -> Unit
        3 -> {
            // The fragment tag comes from the current objective model, so the target depends on
            // AppState at call time.
            FragmentNavigator.navigateAnimated(2, AppState.objectiveModel.id)
            Unit
        }
        4 -> {
            // When the mode-unavailable dialog shows (14 days without ad consent) this id does nothing.
            if (!AppServices.getAdManager().showModeUnavailableDialog(14)) {
                // With a DraftCupsMenu fragment already present, the restart path runs
                // RestartActionLambda(6) instead of showing a second one.
                if (ClickerGuard.hasFragment("DraftCupsMenu")) FragmentNavigator.runOrRestartApp(RestartActionLambda(6)) else FragmentNavigator.showFragment(
                    6,
                    "DraftCupsMenu"
                )
            }
            Unit
        }
        5 -> {
            // Reading value initialises the lazy on first use, and later calls reuse the same
            // instance. The cast throws if the lazy holds another type.
            val v = AppServices.choiceDialogLazy.value as ChoiceDialogView
            AppState.flagSmallS = false
            slideIn(
                60,
                0L,
                v,
                v.dialog,
                v.background,
                null,
                null,
                ViewLookup2(v, 5)
            )
            Unit
        }
        6 -> {
            val adView = AppState.adView
            if (adView != null) adView.toggleBanner()
            Unit
        }
        7 -> Unit
        8 -> {
            AppServices.getSimController().stop()
            FragmentNavigator.showFragment(6, "TeldeRix")
            Unit
        }
        9 -> SbcCellAdapter()
        10 -> 1.7916F
        // Picks one of 19 lines, and PLAYER and OPP stay as tokens in the returned text.
        11 -> ArrayUtils.pickRandom(
            arrayOf(
                "PLAYER is shown a straight red after a dangerous lunge on OPP.",
                "PLAYER deliberately takes down OPP who would be 1-on-1 with the keeper.",
                "PLAYER commits a very dangerous foul and is sent off.",
                "Following a VAR review, PLAYER is given the marching orders.",
                "PLAYER completely loses it and is shown a red card.",
                "PLAYER gets frustrated and kicks OPP's legs from behind.",
                "PLAYER's reckless challenge earns a red card.",
                "PLAYER hits OPP in the head with an elbow.",
                "PLAYER hits out at an opponent and catches them in the face.",
                "PLAYER is sent off for a nasty challenge on OPP.",
                "PLAYER gets into an aggressive altercation, and is sent off.",
                "PLAYER slides in late with a high boot, and is shown a red card.",
                "PLAYER loses the ball, and pushes the opponent in the back in frustration.",
                "PLAYER is shown a red card for lunging on opponent's ankle with the studs. ",
                "PLAYER is shown a red card for a dangerous foul.",
                "PLAYER reacts angrily to referee's decision and gets sent off.",
                "PLAYER stops a dangerous run by OPP with a deliberate foul.",
                "PLAYER is sent off for denying a clear goal-scoring opportunity",
                "PLAYER is shown a red card for a deliberate handball just outside the box."
            )
        )
        // Each cached entry must be a Player or the cast throws. groupBy keeps first-seen key
        // order, so ratings 85, 90, 85 give {85=[first, third], 90=[second]}.
        12 -> PlayerCache.getAll().groupBy { (it as Player).rating }
        else -> {
            // The rewards dialog closes and the game totals reset only after a game was played.
            if (AppServices.duosHelper != null) {
                AppServices.getEmotesHelper().dismiss()
                AppServices.ltmState().reset()
            }
            // An existing ZenneTec fragment is navigated to. Otherwise a new one is shown.
            if (ClickerGuard.hasFragment("ZenneTec")) FragmentNavigator.navigateAnimated(
                2,
                "ZenneTec"
            ) else FragmentNavigator.showFragment(6, "ZenneTec")
            // The config is cleared on both navigation paths, after the fragment call.
            AppServices.getAppConfig().clear()
            Unit
        }
    }
}
