/*
 * Turns an index into a deferred action or value. The season branch picks one of three outcomes in
 * a fixed order. The ad branch opens a rewarded prompt. Branches that only have side effects
 * return Unit, so every path still yields the Any? result.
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
import app.ui5.AnimationsKt
import app.ui5.AdViewKt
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
 * Same index dispatch; indices 9, 12 and 14 have their branches here, and every other index is
 * handed to the built MarketFlowFactory, where index 15 is the last explicit entry and every other
 * index runs the overlay reset.
 */
class MarketFlowFactoryInternals : () -> Any? {

    @JvmField
    val index: Int



    constructor(i: Int) {

        this.index = i

    }

    /**
     * The owner is accepted but not stored; only the index decides what invoke does.
     */
    constructor(owner: AnimatedFragment?, i: Int) {

        this.index = i

    }

    override fun invoke(): Any? {

        when (index) {
            9 -> return I8.r_2.b
            12 -> {
                // The finished-season check comes first, so it applies even on the latest level;
                // only an unfinished season reaches the launch branches.
                if (AppServices.getLeagueState().season.isFinished()) {
                    // The wait shown is the season's end minus elapsed seconds: an end of 90000
                    // with 86400 elapsed gives 3600 seconds to format, and the button runs
                    // MenuActionFactory(14).
                    ConfirmDialog.showDialog(AppServices.getDialogHost(), "SEASON FINISHED", "New season will start in ${AppUtils.formatDuration(AppServices.getLeagueState().season.endTime - AppState.getElapsedSeconds(), 15, null)}. In the meantime, you can play a Friendly Match.", "Friendly Match", 2, null, null, null, 0, MenuActionFactory(14), 1008)
                } else if (AppState.isLatestLevel()) {
                    AppServices.getModeLauncher().launch(GameMode.fatalDraft)
                } else {
                    // On other levels the mode is prepared before the AI overlay starts the fatal
                    // draft.
                    AppServices.prepareMode()
                    AiModeOverlay.start(GameMode.fatalDraft)
                }
                return Unit
            }
            14 -> { val rewardedAd = AppServices.getRewardedAdDialog(); rewardedAd.show(RewardType.puzzlesSkip, false); return Unit }
            else -> return MarketFlowFactory(index)()
        }
    }
}
