/*
 * Lazy view lookup on a duel screen: kind 0 returns a ProgressBar and any other kind a
 * ConstraintLayout, each found by a fixed id when invoke runs.
 */
package app.ui3;

import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

import kotlin.jvm.functions.Function0;

public final class DuelProgressViews implements Function0 {
    // Selects which of the bundled bodies invoke() runs.
    public final int kind;
    public final TeldeRixDuelScreen screen;

    public DuelProgressViews(TeldeRixDuelScreen teldeRixDuelScreen, int kind) {
        this.kind = kind;
        this.screen = teldeRixDuelScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // A missing id yields null through the cast; a view of the wrong class throws
        // ClassCastException instead.
        switch (this.kind) {
            case 0:
                return (ProgressBar) this.screen.findViewById(2131296867);
            default:
                return (ConstraintLayout) this.screen.findViewById(2131298781);
        }
    }
}
