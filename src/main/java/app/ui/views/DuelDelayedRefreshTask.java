/*
 * A Runnable that calls showTiebreakerType on a TeldeRixDuelScreen with a stored count.
 * TiebreakerRevealAction creates one, stores it on the screen and schedules it with a delay of
 * 3200.
 */
package app.ui.views;

import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

public final class DuelDelayedRefreshTask implements Runnable {

    public final TeldeRixDuelScreen screen;
    public final int tiebreakerCount;

    public DuelDelayedRefreshTask(TeldeRixDuelScreen teldeRixDuelScreen, int i2) {
        this.screen = teldeRixDuelScreen;
        this.tiebreakerCount = i2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        TeldeRixDuelScreen teldeRixDuelScreen = this.screen;
        int i2 = TeldeRixDuelScreen.ZERO;
        teldeRixDuelScreen.showTiebreakerType(this.tiebreakerCount);
    }
}
