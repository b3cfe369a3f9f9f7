/*
 * Runs a two-step tiebreaker sequence on a TeldeRixDuelScreen, selected by mode. The default mode
 * lights the highlight, schedules a DuelDelayedRefreshTask, and starts a Countdown that is handed
 * a mode-0 instance of this class. Mode 0 itself only posts a TiebreakerDelayedAction after a
 * delay of 1000.
 */
package app.ui.views;

import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

import app.autoclick.Countdown;
import app.market.FragmentNavigator;
import app.ui3.HandlerUtils;
import app.util.RandomUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TiebreakerRevealAction implements Function0 {

    public final int mode;
    public final TeldeRixDuelScreen screen;
    public final int tiebreakerCount;

    /**
     * Argument order matters: the count comes second and the mode third, even though mode is
     * assigned first.
     */
    public TiebreakerRevealAction(TeldeRixDuelScreen teldeRixDuelScreen, int i2, int i3) {
        this.mode = i3;
        this.screen = teldeRixDuelScreen;
        this.tiebreakerCount = i2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                int i2 = TeldeRixDuelScreen.ZERO;
                FragmentNavigator.postDelayedOnMain(1000, new TiebreakerDelayedAction(this.screen, this.tiebreakerCount, 0));
                return Unit.INSTANCE;
            default:
                int i3 = TeldeRixDuelScreen.ZERO;
                TeldeRixDuelScreen teldeRixDuelScreen3 = this.screen;
                int i4 = this.tiebreakerCount;
                teldeRixDuelScreen3.getTiebreakerHighlight().setAlpha(1.0f);
                // Stored on the screen before it is scheduled, so the screen holds the same task
                // instance that later runs.
                teldeRixDuelScreen3.taskTiebreakerRandomizerFinished = new DuelDelayedRefreshTask(teldeRixDuelScreen3, i4);
                HandlerUtils.runDelayed(teldeRixDuelScreen3.taskTiebreakerRandomizerFinished, 3200);
                // The starting value comes from RandomUtils.randomInt with bounds 0 and count - 1;
                // for example, a count of 4 gives 0 and 3, and a count of 0 gives an upper bound
                // of -1.
                Countdown.start(teldeRixDuelScreen3.randomizerTiebreaker, i4, RandomUtils.randomInt(0, i4 - 1), new TeldeRixDuelScreen.TiebreakerHighlightShifter(1, teldeRixDuelScreen3, TeldeRixDuelScreen.class, "tiebreakerRandomizerIndexChanged", "tiebreakerRandomizerIndexChanged(I)V", 0), new TiebreakerRevealAction(teldeRixDuelScreen3, i4, 0), 3);
                return Unit.INSTANCE;
        }
    }
}
