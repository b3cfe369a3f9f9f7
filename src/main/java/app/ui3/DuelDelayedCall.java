/*
 * Deferred call that shows text as the controller's status, passing time and then text to
 * showStatus, and returns Unit as Function0 requires.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DuelDelayedCall implements Function0 {
    public final DuelController controller;
    public final String text;
    public final long time;

    public DuelDelayedCall(DuelController duelController, String str, long j) {
        this.controller = duelController;
        this.text = str;
        this.time = j;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        this.controller.showStatus(this.time, this.text);
        return Unit.INSTANCE;
    }
}
