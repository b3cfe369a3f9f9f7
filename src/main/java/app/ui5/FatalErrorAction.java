/*
 * Function0 that runs a callback, and for any kind other than 0 also puts the app into its fatal
 * state: it sets AppServices' fatalRecorded when OkioUtil.recordFatal is on, clears
 * AppState.active and shows fragment 6 as "Fatal".
 */
package app.ui5;

import app.draft.AppServices;
import app.market.FragmentNavigator;
import app.state.AppState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FatalErrorAction implements Function0 {

    public final int kind;
    public final Function0 callback;

    public FatalErrorAction(Function0 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Function0 callback = this.callback;
        switch (kind) {
            case 0: {
                // Kind 0 is the plain path, which AnimateAlphaAction uses to chain an animation's
                // completion.
                callback.invoke();
                return Unit.INSTANCE;
            }
            default: {
                // The callback runs before the fatal-state changes, so it still sees
                // AppState.active unchanged.
                callback.invoke();
                if (OkioUtil.recordFatal) {
                    AppServices.getInstance().fatalRecorded = true;
                }
                AppState.active = false;
                FragmentNavigator.showFragment(6, "Fatal");
                return Unit.INSTANCE;
            }
        }
    }
}
