/*
 * Function0 that, by kind, clears the selection on a TradingInvitesFragment, calls loadRewarded on
 * an AdManager, or returns the stored OkHttpClient unchanged. The first two branches return Unit.
 */
package app.trading;

import app.backup2.AdManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.OkHttpClient;

// Groups several small suppliers; kind selects which one runs.
public final class DismissAction implements Function0 {
    public final int kind;
    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((TradingInvitesFragment) this.target).clearSelection(true);
                return Unit.INSTANCE;
            case 1:
                ((AdManager) this.target).loadRewarded();
                return Unit.INSTANCE;
            default:
                // Kinds 2 and above return the target itself, so it must be an OkHttpClient.
                return (OkHttpClient) this.target;
        }
    }

    public DismissAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
