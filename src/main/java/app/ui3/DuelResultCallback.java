/*
 * Deferred simEvent call on a duel screen with the from and to focus it was built with;
 * DuelTextUpdateTask kind 0 schedules it after calling prepareNextEvent.
 */
package app.ui3;

import app.state.Focus;

import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DuelResultCallback implements Function0 {
    public final TeldeRixDuelScreen screen;
    public final Focus from;
    public final Focus to;

    public DuelResultCallback(TeldeRixDuelScreen teldeRixDuelScreen, Focus focus, Focus focus2) {
        this.screen = teldeRixDuelScreen;
        this.from = focus;
        this.to = focus2;
    }

    @Override
    public final Object invoke() {
        this.screen.simEvent(this.from, this.to);
        return Unit.INSTANCE;
    }
}
