/*
 * Function0 wrapper that invokes a stored callback once and returns Unit.
 */
package app.ui5;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CallbackAction implements Function0 {

    public final int kind;
    public final Function0 callback;

    public CallbackAction(Function0 callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Function0 callback = this.callback;
        // Both branches do the same thing, so kind has no effect: any value, including negatives,
        // runs the callback exactly once.
        switch (kind) {
            case 0: {
                callback.invoke();
                return Unit.INSTANCE;
            }
            default: {
                callback.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
