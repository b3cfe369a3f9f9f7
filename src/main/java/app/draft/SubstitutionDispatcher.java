/*
 * Maps a fixed index to one action or built object through invoke. Branches build a reward panel,
 * a chat dialog and several adapters. Others reset the top bar's turn, navigate, toggle the
 * banner, and compute a scale ratio. One returns the substitution commentary templates, and
 * another reconnects the Firebase realtime database. The default returns the root reference of a
 * second Firebase database opened by URL on the default app.
 */
package app.draft;

import app.ui2.MarketAdapter;
import app.ui2.ObjectivesGroupAdapter;
import app.ui2.PurchasableAdapter;
import app.adapters.TradingFriendsAdapter;

import app.ui4.DuosChatDialog;
import app.ui4.RewardPanel;

import app.ui5.FirebaseUtils;
import app.ui5.AdViewKt;

import app.market.FragmentNavigator;

import app.state.AppState;
import app.state.ScreenMetrics;

import com.google.android.gms.ads.AdView;
import com.jaldavan.madfut.customViews.FatalTopBar;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SubstitutionDispatcher implements Function0 {
    public final int index;

    public SubstitutionDispatcher(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // There is no case 5, so index 5, negatives and anything above 12 all return the database
        // reference from the default branch.
        switch (this.index) {
            case 0:
                return new RewardPanel(AppServices.getMainActivity());
            case 1:
                return new DuosChatDialog(AppServices.getMainActivity());
            case 2:
                // setTurn is applied to the top bar view before refresh, in the same order as
                // DraftDispatcher case 3.
                FatalTopBar fatalTopBar = AppServices.getFatalTopBar();
                FatalTopBar.setTurn(fatalTopBar.getTopBarView(), 2);
                AppServices.getFatalTopBar().refresh();
                return Unit.INSTANCE;
            case 3:
                return new PurchasableAdapter(true);
            case 4:
                FragmentNavigator.navigateAnimated(7, null);
                return Unit.INSTANCE;
            case 6:
                return new MarketAdapter();
            case 7:
                return new ObjectivesGroupAdapter();
            case 8:
                AdView adView = AppState.adView;
                if (adView != null) {
                    AdViewKt.toggleBanner(adView);
                }
                return Unit.INSTANCE;
            case 9:
                return new TradingFriendsAdapter();
            case 10:
                // This is float division: a scale of 2 over a width of 1080 gives about 0.00185. A
                // width of 0 yields Infinity or NaN rather than an exception.
                return ScreenMetrics.getScale() / ScreenMetrics.getViewWidth();
            case 11:
                // Returns 13 templates using the tokens ATTDEF, PLAYERIN, PLAYEROUT, TEAM and
                // LOCATION.
                return kotlin.collections.CollectionsKt.listOf(new String[]{"ATTDEF. PLAYEROUT makes way for PLAYERIN.", "PLAYERIN comes on to the field to replace PLAYEROUT.", "TEAM make a change with PLAYERIN replacing PLAYEROUT.", "ATTDEF. PLAYERIN comes on in place of PLAYEROUT.", "ATTDEF. PLAYERIN enters the fray in place of PLAYEROUT.", "PLAYEROUT is swapped out for PLAYERIN LOCATION.", "ATTDEF. PLAYERIN comes on to replace PLAYEROUT.", "ATTDEF. PLAYERIN comes on for PLAYEROUT.", "ATTDEF. PLAYEROUT is replaced by PLAYERIN.", "ATTDEF. PLAYEROUT goes off, with PLAYERIN the replacement.", "PLAYERIN takes PLAYEROUT's place LOCATION.", "ATTDEF. PLAYEROUT's game is over. PLAYERIN comes on.", "ATTDEF. PLAYEROUT leaves the pitch, as PLAYERIN comes on."});
            case 12:
                // goOnline reconnects the realtime database after an earlier goOffline and does
                // nothing if it is already connected.
                FirebaseUtils.INSTANCE.getDatabase().goOnline();
                return Unit.INSTANCE;
            default:
                // getInstance(app, url) returns the database instance for that URL on the default
                // app, and getReference gives its root.
                return com.google.firebase.database.FirebaseDatabase.getInstance(com.google.firebase.FirebaseApp.getInstance(), "https://scores-db.example/").getReference();
        }
    }
}
