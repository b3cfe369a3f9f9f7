/*
 * Function0 wrapper that runs the wrapped function and always returns Unit, dropping whatever that
 * function returned; both index branches behave the same way.
 */
package app.squad;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DelegatingFunction implements Function0 {
    public DelegatingFunction(Function0 func, int kind) {
        this.index = kind;
        this.func = func;
    }

    public final Function0 func;
    public final int index;

    public final Object invoke() {
        switch (index) {
            default:
                func.invoke();
                return Unit.INSTANCE;
            case 0:
                func.invoke();
                return Unit.INSTANCE;
        }
    }
}
