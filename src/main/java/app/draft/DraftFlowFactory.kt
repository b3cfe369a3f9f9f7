/*
 * Maps an integer kind, fixed at construction, to one deferred piece of work for the draft and
 * related screens. Invoke either builds a view against the main activity, looks up a view, returns
 * a fixed value, or runs a UI action and returns Unit. The object is itself a no-argument
 * function, so it can be passed wherever a () -> Any? supplier is expected, and the kind decides
 * the result each time it runs. Kinds with no explicit branch reach a provider lookup at the end.
 */
package app.draft

import app.ui3.ConfirmDialog
import app.ui4.CountdownBannerHost
import app.ui4.ChoiceDialogView
import app.ui4.GaldeRexCellHolder
import app.ui5.TextViewAnimations
import app.ui5.AppUtils
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import android.view.View
import android.widget.TextView
import com.google.android.gms.ads.AdView
import java.util.Arrays
import java.util.Locale
import java.util.ServiceConfigurationError
import app.ui2.CardQueryAdapter
import app.trading.TradingMenuFragment
import app.ui5.showBanner

class DraftFlowFactoryInternals : () -> Any? {

    /**
     * Selects the branch that invoke runs; it never changes after construction, so repeated calls
     * repeat the same work.
     */
    @JvmField
    val index: Int



    constructor(i: Int) {

        this.index = i

    }

    /**
     * The owner argument is accepted but not stored; only the kind affects behaviour.
     */
    constructor(owner: AnimatedFragment?, i: Int) {

        this.index = i

    }

    override fun invoke(): Any? {

        when (index) {
            0 -> return CountdownBannerHost(AppServices.getMainActivity())
            1 -> return ChoiceDialogView(AppServices.getMainActivity())
            2 -> return GaldeRexCellHolder(AppServices.getMainActivity())
            3 -> {
                val label: TextView = AppServices.getAlertDialog().ltmPointsLabel
                var color: Int = AppUtils.getColor(2131034253)
                // Animates the LTM points label's text colour toward the colour resource; the
                // animation call's result is discarded and Unit is returned.
                TextViewAnimations.animateTextColor(
                    label,
                    color,
                    300,
                    1000,
                    null,
                    8
                )
                return Unit
            }
            6 -> return Unit
            7 -> return AppServices.getMainActivity().findViewById<View>(2131298816)
            9 -> return I8.u_2.b
            10 -> {
                ClickerGuard.applyMode(GameMode.draft, false, false, 14)
                return Unit
            }
            11 -> {
                // When the season is finished, the remaining wait is the season end minus elapsed
                // seconds, and the draft is not started. For example, an end of 5000 with 3200
                // elapsed puts 1800 seconds, formatted, into the message.
                if (AppServices.getLeagueState().season.isFinished()) {
                    ConfirmDialog.showDialog(AppServices.getDialogHost(), "SEASON FINISHED", "New season will start in ${AppUtils.formatDuration(AppServices.getLeagueState().season.endTime - AppState.getElapsedSeconds(), 15, null)}. In the meantime, you can play a Friendly Match.", "Friendly Match", 2, null, null, null, 0, DialogActionFactory(6), 1008)
                } else {
                    val league = AppServices.getLeagueState()
                    // A return target of DraftSummary is replaced by Draft, so leaving the
                    // simulation goes back to the draft screen rather than its summary; this read
                    // happens before any of the state below changes.
                    league.returnScreen = if (AppState.lastValue == "DraftSummary") "Draft" else AppState.lastValue
                    AppServices.getDraftState().reset()
                    // The mode is switched after the draft state is reset and before the deferred
                    // screen action and the event log, so both of those see fatalDraft.
                    AppState.mode = GameMode.fatalDraft
                    ClickerGuard.runLater(null, ScreenActionFactory(11), 3)
                    FragmentNavigator.logEvent("${AppState.mode.toString().lowercase(Locale.ROOT)}_selected_sim")
                }
                return Unit
            }
            12 -> {
                var adView: AdView? = AppState.adView
                // The banner is shown only when an ad view exists; with none, this kind does
                // nothing.
                if (adView != null) adView.showBanner()
                return Unit
            }
            13 -> {
                // When trading is not available, the kind returns Unit and navigates nowhere.
                if (TradingMenuFragment.isTradingAvailable()) {
                    FragmentNavigator.showFragment(6, "TradingFriends")
                }
                return Unit
            }
            else -> {
                // Service-loader lookup resolved at build time; no providers are registered
                val providers: Iterator<y1.d_2> = try {
                    // The provider list is empty, so the iterator yields nothing; kinds 4, 5, 8
                    // and any from 14 up end here.
                    Arrays.asList(*emptyArray<y1.d_2>()).iterator()
                } catch (it: Throwable) {
                    // Any failure while building the iterator is rethrown as a
                    // ServiceConfigurationError that keeps the original message and cause.
                    throw ServiceConfigurationError(it.message, it)
                }
                return y1.b_2.a(n8.r_2.B(n8.m_2.r(providers)))
            }
        }
    }
}
