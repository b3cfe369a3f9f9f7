/*
 * Runnable that calls showPenalty on the duel screen with the index fixed at construction, so each
 * run repeats the same call.
 */
package app.ui3;

import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

public final class DuelRunnable implements Runnable {
    public final TeldeRixDuelScreen screen;
    public final int index;

    public DuelRunnable(TeldeRixDuelScreen teldeRixDuelScreen, int i) {
        this.screen = teldeRixDuelScreen;
        this.index = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.screen.showPenalty(this.index);
    }
}
