/*
 * Lazy view lookup on a duel screen: kind 0 returns an ImageView and any other kind a TextView,
 * each found by a fixed id only when invoke runs.
 */
package app.ui3;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

import kotlin.jvm.functions.Function0;

public final class DuelImageViews implements Function0 {
    // Selects which of the bundled bodies invoke() runs.
    public final int kind;
    public final TeldeRixDuelScreen screen;

    public DuelImageViews(TeldeRixDuelScreen teldeRixDuelScreen, int kind) {
        this.kind = kind;
        this.screen = teldeRixDuelScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any kind other than 0 takes the TextView branch; the lookup repeats on every call
        // instead of being cached.
        switch (this.kind) {
            case 0:
                return (ImageView) this.screen.findViewById(2131298907);
            default:
                return (TextView) this.screen.findViewById(2131298787);
        }
    }
}
