/*
 * Lazy view lookup on a duel screen: kind 0 returns a view by id without a cast, any other kind a
 * ConstraintLayout, found when invoke runs.
 */
package app.ui3;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

import kotlin.jvm.functions.Function0;

public final class DuelLayoutSupplier implements Function0 {
    // Selects which of the bundled bodies invoke() runs.
    public final int kind;
    public final TeldeRixDuelScreen screen;

    public DuelLayoutSupplier(TeldeRixDuelScreen teldeRixDuelScreen, int kind) {
        this.kind = kind;
        this.screen = teldeRixDuelScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.screen.findViewById(2131297359);
            default:
                // A view under this id that is not a ConstraintLayout makes the cast throw
                // ClassCastException; kind 0 returns whatever class is found.
                return (ConstraintLayout) this.screen.findViewById(2131296841);
        }
    }
}
