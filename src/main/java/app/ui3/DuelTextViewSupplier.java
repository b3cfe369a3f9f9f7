/*
 * Lazy view lookup on a duel screen: kind 0 and any other kind each return a TextView found by its
 * own fixed id when invoke runs.
 */
package app.ui3;

import android.widget.TextView;

import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

import kotlin.jvm.functions.Function0;

public final class DuelTextViewSupplier implements Function0 {
    // Selects which of the bundled bodies invoke() runs.
    public final int kind;
    public final TeldeRixDuelScreen screen;

    public DuelTextViewSupplier(TeldeRixDuelScreen teldeRixDuelScreen, int kind) {
        this.kind = kind;
        this.screen = teldeRixDuelScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The id is looked up anew on every call; a missing view gives null and a non-TextView
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                return (TextView) this.screen.findViewById(2131298903);
            default:
                return (TextView) this.screen.findViewById(2131298788);
        }
    }
}
