/*
 * Turns an integer kind into one deferred action or object for the market, trading and home
 * screens, run each time the object is invoked as a () -> Any?. View kinds build against the main
 * activity, while adapter and list kinds return new objects. Action kinds change AppState, play
 * sounds or navigate, then return Unit. The last branch is a shared reset of the overlay and the
 * home screen.
 */
package app.draft

import app.ui2.FormationAdapter
import app.ui3.ConfirmDialog
import app.ui4.RankRewardsView
import app.ui4.CodeEntryPanel
import app.ui4.ChooseDirectionView
import app.ui4.OverlayView
import app.ui5.ViewExt
import app.ui5.AppUtils
import app.ui5.slideIn
import app.ui3.hideBanner
import app.ui4.ViewActionFunction4
import app.ui.filters.NationNameComparator
import app.lineup.AiModeOverlay
import app.ui4.PlayerPickerView
import app.market.AnimatedFragment
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.RewardType
import app.trading.TradingMenuFragment
import app.gens.YearChanger
import android.view.View
import com.google.android.gms.ads.AdView

/**
 * Same index dispatch; index 15 is the last explicit entry, and every other index runs the overlay
 * reset.
 * The kinds no app code constructs stand in MarketFlowFactoryInternals, which the build leaves out.
 */
class MarketFlowFactory : () -> Any? {

    /**
     * Fixed at construction and used only to choose the branch in invoke.
     */
    @JvmField
    val index: Int



    constructor(i: Int) {

        this.index = i

    }

    /**
     * The owner fragment is ignored; only the kind is kept.
     */
    constructor(owner: AnimatedFragment?, i: Int) {

        this.index = i

    }

    override fun invoke(): Any? {

        when (index) {
            0 -> return PlayerPickerView(AppServices.getMainActivity())
            1 -> return RankRewardsView(AppServices.getMainActivity())
            2 -> return ChooseDirectionView(AppServices.getMainActivity())
            3 -> {
                // Match stage 23 plays the special sound; every other stage plays the default one.
                if (AppServices.getMatchState().stage == 23) {
                    AppServices.getSoundPlayer().play(AppServices.getSounds().specialSound)
                } else {
                    AppServices.getSoundPlayer().play(AppServices.getSounds().defaultSound)
                }
                return Unit
            }
            // Kinds 4, 5 and 6 do nothing but still return Unit to the caller.
            4 -> return Unit
            5 -> return Unit
            6 -> return Unit
            7 -> return AppServices.getMainActivity().findViewById<View>(2131298817)
            8 -> return FormationAdapter()
            // sortedWith returns a new list, so the current extra ids keep their original order
            // while the caller gets them ordered by nation name.
            10 -> { val ids: List<Int> = AppState.getCurrentExtraIds(); return ids.sortedWith(NationNameComparator()) }
            11 -> {
                FragmentNavigator.showFragment(6, "LTMMarket")
                return Unit
            }
            13 -> {
                // Both flags are set before logging and navigating, so ZenneTec opens in offline
                // mode.
                AppState.zenneTecMode = true
                AppState.isOnlineMode = false
                FragmentNavigator.logEvent("pack_duos_selected_offline")
                FragmentNavigator.showFragment(6, "ZenneTec")
                return Unit
            }
            15 -> {
                if (TradingMenuFragment.isTradingAvailable()) {
                    // The cast throws if the stored value is not a CodeEntryPanel; the value is
                    // read only after the trading check passes.
                    val codePanel: CodeEntryPanel = AppServices.codeEntryPanel.value as CodeEntryPanel
                    // Input is turned off and the banner hidden before the panel is shown.
                    AppState.interactionEnabled = false
                    var adView: AdView? = AppState.adView
                    if (adView != null) adView.hideBanner()
                    val panel: View = codePanel.background
                    ViewExt.setVisible(panel, true)
                    // The code field is cleared on each opening so an earlier entry does not
                    // persist, and the button is dimmed before the slide starts.
                    codePanel.editText.setText("")
                    codePanel.dimButton(0L)
                    val dialog: View = codePanel.dialog
                    val backgroundView: View = codePanel.background
                    // The dialog slides in together with its background, and the final
                    // ViewActionFunction4 carries the panel into the animation call.
                    slideIn(60, 0L, codePanel, dialog, backgroundView, null, null, ViewActionFunction4(codePanel, 29))
                }
                return Unit
            }
            else -> {
                // Any index other than 0 to 15 hides the overlay, loads the year's data again
                // (YearChanger.reset) and then refreshes home from it.
                OverlayView.hide(AppServices.getOverlay(), 2)
                YearChanger.reset()
                AppServices.refreshHome()
                return Unit
            }
        }
    }
}
