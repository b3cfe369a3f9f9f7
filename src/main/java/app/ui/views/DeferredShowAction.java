/*
 * Wraps a MessageToast show call as a Function0 so it can run later. The tag and delay given at
 * construction are passed through unchanged, delay first, when invoke runs.
 */
package app.ui.views;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DeferredShowAction implements Function0 {
    public final MessageToast timer;

    public final String tag;

    public final long delayMillis;

    public DeferredShowAction(MessageToast timer, String tag, long delayMillis) {
        this.timer = timer;
        this.tag = tag;
        this.delayMillis = delayMillis;
    }

    @Override
    public final Object invoke() {
        timer.show(delayMillis, tag);
        return Unit.INSTANCE;
    }

}
