/*
 * Returns the value chosen by type: 0 and 1 each create a new view on the main activity, 4 builds
 * an adapter with null, 8 resets the session, restarts SessionManager and returns Unit, and 10
 * returns the ranks data. Any other type is handed to a new ZallaLinActions with the same type,
 * and its result is returned.
 */
package app.draft;

import app.session.SessionManager;
import app.state.MenuData;
import app.ui2.RankRewardsAdapter;
import app.ui4.CountdownLabelFormatter;
import app.ui4.PlayerComparisonView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

/**
 * The kinds of ZallaLinActions no caller constructs (0, 1, 4, 8, 10, 14, 15), split off as the
 * Round 4 recipe; the kinds callers construct stay in ZallaLinActions.
 */
public final class ZallaLinActionsInternals implements Function0 {
    public final int type;

    public ZallaLinActionsInternals(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                return new PlayerComparisonView(AppFactoryUtils.getMainActivity());
            case 1:
                return new CountdownLabelFormatter(AppFactoryUtils.getMainActivity());
            case 4:
                return new RankRewardsAdapter(null);
            case 8:
                {
                    AppFactoryUtils.resetSession();
                    SessionManager.restart();
                    return Unit.INSTANCE;
                }
            case 10:
                return MenuData.getRanksData();
            case 14:
                return p1.b_2.a;
            case 15:
                {
                    // Each call with type 15 makes its own OkHttpClient, so no client is shared
                    // between calls.
                    OkHttpClient client = new OkHttpClient();
                    return new s1.b_2(client);
                }
            default:
                return new ZallaLinActions(type).invoke();
        }
    }
}
