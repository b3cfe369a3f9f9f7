/*
 * Maps a construction-time index to a single action or factory result through invoke. Branches
 * build views and adapters, reset the top-bar turn and navigate, animate a pending card selection,
 * and open the LTM screens. Two branches guard their action: one decides how to start FatalDraft
 * through a chain of checks on mode availability, season state and level, and the other starts an
 * invite or asks for a username, but only when online. The default branch groups every cached
 * player by rating. Because the index is final, each instance always takes the same branch.
 */
package app.draft;

import app.ui2.CardQueryAdapter;
import app.ui2.CupMenuAdapter;
import app.adapters.NationAdapter3;
import app.ui2.CardQueryAdapter.CardQueryHolder;

import app.market.ClickerGuard;
import app.market.FragmentNavigator;

import app.ui3.ConfirmDialog;
import app.ui3.MatchStatusBar;

import app.ui4.RewardsView;
import app.ui4.UsernameDialog;
import app.ui4.VoteView;

import app.ui5.AppUtils;

import app.state.AppState;
import app.state.GameMode;
import app.state.InviteType;

import app.lineup.AiModeOverlay;

import app.squad.PlayerCache;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.FatalTopBar;
import com.jaldavan.madfut.realm.Player;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScreenDispatcher implements Function0 {
    public final int index;

    public ScreenDispatcher(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // Values without a case, whether negative or above 12, fall to the rating grouping in the
        // default branch.
        switch (this.index) {
            case 0:
                return new VoteView(AppServices.getMainActivity());
            case 1:
                return new MatchStatusBar(AppServices.getMainActivity());
            case 2:
                return new RewardsView(AppServices.getMainActivity());
            case 3:
                FatalTopBar fatalTopBar = AppServices.getFatalTopBar();
                // The turn field is written directly before the animated navigation, and no
                // refresh call follows.
                fatalTopBar.turn = 0;
                FragmentNavigator.navigateAnimated(6, null);
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                return new NationAdapter3();
            case 6:
                return AppServices.getMainActivity().findViewById(R.id.seasonButton2);
            case 7:
                // The pending holder is a shared static field. When it is null, the branch does
                // nothing and still returns Unit.
                CardQueryHolder cardQueryHolder = CardQueryAdapter.pendingHolder;
                if (cardQueryHolder != null) {
                    cardQueryHolder.animateSelection(true);
                }
                return Unit.INSTANCE;
            case 8:
                // The whole branch is skipped when showModeUnavailableDialog(7) returns true. When
                // no FatalDraft fragment is present, that screen is simply shown.
                if (!AppServices.getAdManager().showModeUnavailableDialog(7)) {
                    if (ClickerGuard.hasFragment("FatalDraft")) {
                        if (AppServices.getSeasonState().season.isEnded()) {
                            // The remaining time is the season's endTime minus the elapsed
                            // seconds; for example, 1000 - 400 passes 600 to the formatter. The
                            // Friendly Match button is given a MatchUiUpdater(7).
                            ConfirmDialog.showDialog(AppServices.getFragmentManager(), "SEASON FINISHED",
                                    "New season will start in " + AppUtils.formatRemainingDuration(AppServices.getSeasonState().season.endTime - AppState.getElapsedSeconds(), 15, null)
                                    + ". In the meantime, you can play a Friendly Match.", "Friendly Match", 2, null,
                                    null, null, 0, new MatchUiUpdater(7), 1008);
                        } else if (AppState.isLatestLevel()) {
                            AppServices.getModeSelector().selectMode(GameMode.fatalDraft);
                        } else {
                            // prepareForMode runs before the overlay mode is set, so its work is
                            // done before the overlay switches to fatalDraft.
                            AppServices.prepareForMode();
                            AiModeOverlay.setMode(GameMode.fatalDraft);
                        }
                    } else {
                        FragmentNavigator.showFragment(6, "FatalDraft");
                    }
                }
                return Unit.INSTANCE;
            case 9:
                return new CupMenuAdapter();
            case 10:
                // This mirrors the offline check and invite check in DraftDispatcher, but it
                // starts the send-invite loading type and falls back to the username dialog.
                if (!AppState.flagW) {
                    ConfirmDialog.showDialog(AppServices.getFragmentManager(), "NO INTERNET", "Please check your internet connection.", "OK", 1, null, null, null, 0, null, 2032);
                    return Unit.INSTANCE;
                }
                if (AppServices.getZalbeDorState().hasActiveInvite()) {
                    AppServices.getLoadingDialog().setLoadingType(InviteType.zalbeDorSendInvite);
                    AppServices.getZalbeDorState().startInvite(GameMode.zalbeDor);
                    return Unit.INSTANCE;
                }
                ((UsernameDialog) AppServices.usernameDialog.getValue()).show();
                return Unit.INSTANCE;
            case 11:
                FragmentNavigator.showFragment(6, "LTMCards");
                return Unit.INSTANCE;
            case 12:
                FragmentNavigator.showFragment(6, "LTMMarket");
                return Unit.INSTANCE;
            default:
                // Groups all players by rating, keeping insertion order.
                LinkedHashMap map = new LinkedHashMap<>();
                for (Object player : PlayerCache.getAllPlayers()) {
                    Integer rating = ((Player) player).getRating();
                    Object group = map.get(rating);
                    if (group == null) {
                        group = new ArrayList<>();
                        map.put(rating, group);
                    }
                    ((List) group).add(player);
                }
                return map;
        }
    }

    public ScreenDispatcher(Object tag, int i) {
        this.index = i;
    }
}
