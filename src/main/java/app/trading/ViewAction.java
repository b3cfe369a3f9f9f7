/*
 * Function0 whose kinds 0 and 1 return the received or history view from a trading fragment's root
 * view. Any other kind invokes the wrapped Function0 and returns Unit.
 */
package app.trading;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Groups several small suppliers; kind selects which one runs.
public final class ViewAction implements Function0 {
    public final int kind;
    public final Object target;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return ((TradingFragment) this.target).requireRootView().findViewById(R.id.received);
            case 1:
                return ((TradingMenuFragment) this.target).requireRootView().findViewById(R.id.history);
            default:
                Function0 function0 = (Function0) this.target;
                // The wrapped function's own result is dropped, so this branch always returns
                // Unit.INSTANCE.
                function0.invoke();
                return Unit.INSTANCE;
        }
    }

    public ViewAction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
