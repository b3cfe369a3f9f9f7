/*
 * Implements a Kotlin no-argument function whose invoke call carries out one of fifteen fixed
 * behaviours, chosen by the index given at construction. Some branches build a dialog or adapter
 * for the main activity and return it. Others open a screen, set shared state or show a
 * confirmation, and these return Unit. The default branch returns a map from each position to a
 * rating. Because the index is final, an instance does the same thing on every call, and callers
 * must cast the Object result to the type their index produces.
 */
package app.draft;

import app.ui2.RewardsDialog;
import app.ui2.ObjectivesAdapter;
import app.ui2.SavedSquadsAdapter;

import app.ui4.OnlineLoadingDialog;
import app.ui4.PlayerCardDialog;

import app.ui5.ResourceUtils;

import app.market.FragmentNavigator;

import app.state.AppState;
import app.state.GameMode;
import app.state.InviteType;
import app.state.RewardTrigger;

import app.squad.PlayerCache;

import app.ui3.ConfirmDialog;

import com.jaldavan.madfut.customViews.FatalTopBar;
import com.jaldavan.madfut.realm.Player;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Function0 is used raw, so invoke returns Object and the caller casts the result.
 */
public final class DraftDispatcher implements Function0 {
    /**
     * Any value that has no case of its own, whether negative or above 13, runs the default
     * branch.
     */
    public final int index;

    public DraftDispatcher(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return new OnlineLoadingDialog(AppServices.getMainActivity());
            case 1:
                return new RewardsDialog(AppServices.getMainActivity());
            case 2:
                return new PlayerCardDialog(AppServices.getMainActivity());
            case 3:
                // The turn on the top bar view is set to 2 before refresh is called, so the redraw
                // uses the new turn.
                FatalTopBar fatalTopBar = AppServices.getFatalTopBar();
                FatalTopBar.setTurn(fatalTopBar.getTopBarView(), 2);
                AppServices.getFatalTopBar().refresh();
                return Unit.INSTANCE;
            case 4:
                AppState.actionFlag = true;
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            case 6:
                // The restore flag is set on the backup manager before the BackupConfirm screen is
                // shown, so the flag is already in place when that screen appears.
                AppServices.getBackupManager().setRestore(true);
                FragmentNavigator.showFragment(6, "BackupConfirm");
                return Unit.INSTANCE;
            case 7:
                // When AppState.flagW is false, the branch stops after the NO INTERNET dialog. The
                // invite check and the duos dialog are reached only when the flag is true.
                if (!AppState.flagW) {
                    ConfirmDialog.showDialog(AppServices.getFragmentManager(), "NO INTERNET", "Please check your internet connection.", "OK", 1, null, null, null, 0, null, 2032);
                    return Unit.INSTANCE;
                }
                // With an active invite, the loading type is set to the accept-invite kind before
                // startInvite runs. Without one, the duos dialog opens instead.
                if (AppServices.getZalbeDorState().hasActiveInvite()) {
                    AppServices.getLoadingDialog().setLoadingType(InviteType.zalbeDorAcceptInvite);
                    AppServices.getZalbeDorState().startInvite(GameMode.zalbeDor);
                    return Unit.INSTANCE;
                }
                AppServices.getDuosDialog().show();
                return Unit.INSTANCE;
            case 8:
                FragmentNavigator.showFragment(6, "DraftPuzzles");
                return Unit.INSTANCE;
            case 9:
                return new ObjectivesAdapter();
            case 10:
                FragmentNavigator.showFragment(6, "LTMCards");
                return Unit.INSTANCE;
            case 11:
                // The switch-cards helper is dismissed before the SKIP PUZZLE prompt opens. The
                // lambda is handed to the dialog rather than run here, so the puzzlesSkip ad
                // transition is started by the dialog, not by this branch.
                AppServices.getSwitchCardsHelper().dismiss();
                ConfirmDialog.showDialog(AppServices.getFragmentManager(), "SKIP PUZZLE", "Are you sure you want to skip this puzzle and start a new one?", "OK", 2, null, ResourceUtils.getDrawableId("prompt_background_puzzles"), kotlin.collections.CollectionsKt.listOf(new Integer[]{ResourceUtils.parseColorOrDefault("#03FF72"), ResourceUtils.parseColorOrDefault("#03C75B")}), -16777216, () -> { AppServices.getAdTransitionView().showLoading(RewardTrigger.puzzlesSkip, false); return Unit.INSTANCE; }, 112);
                return Unit.INSTANCE;
            case 12:
                return new SavedSquadsAdapter();
            case 13:
                return Unit.INSTANCE;
            default:
                // Maps each position to the rating of the first league-13 player who plays it, or 85.
                Iterable leaguePlayers = PlayerCache.getLeaguePlayers();
                // The cache is filtered to league 13 first, so the search for each position scans
                // only those players.
                ArrayList arrayList = new ArrayList<>();
                for (Object candidate : leaguePlayers) {
                    if (((Player) candidate).getLeagueId() == 13) {
                        arrayList.add(candidate);
                    }
                }
                HashMap hashMap = new HashMap<>();
                // Example: positions ST and GK, with one league-13 player who is an 88-rated ST.
                // The map becomes ST→88 and GK→85. The cost is the number of positions times the
                // number of filtered players.
                for (String position : AppServices.getPositionsHelper().positions) {
                    Iterator it = arrayList.iterator();
                    Object candidate;
                    while (true) {
                        // Reaching the end without a match leaves candidate null, which becomes 85
                        // below.
                        if (!it.hasNext()) {
                            candidate = null;
                            break;
                        }
                        candidate = it.next();
                        // The first match wins, so when several players share a position, the
                        // order of the cache decides whose rating is used.
                        if (((Player) candidate).hasPosition(position)) {
                            break;
                        }
                    }
                    Player player = (Player) candidate;
                    hashMap.put(position, player != null ? player.getRating() : 85);
                }
                // The result is a HashMap, so its iteration order need not follow the order of the
                // positions.
                return hashMap;
        }
    }

    /**
     * The tag argument is not stored. Instances built this way behave exactly like those from the
     * one-argument constructor.
     */
    public DraftDispatcher(Object tag, int i) {
        this.index = i;
    }
}
