/*
 * Lazy view lookup on a duel screen: kind 0 returns a LottieAnimationView and any other kind a
 * ConstraintLayout, each found by a fixed id when invoke runs.
 */
package app.ui3;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

import kotlin.jvm.functions.Function0;

public final class DuelLottieSupplier implements Function0 {
    // Selects which of the bundled bodies invoke() runs.
    public final int kind;
    public final TeldeRixDuelScreen screen;

    public DuelLottieSupplier(TeldeRixDuelScreen teldeRixDuelScreen, int kind) {
        this.kind = kind;
        this.screen = teldeRixDuelScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds other than 0 all take the ConstraintLayout branch; each call searches the screen
        // again, so the result reflects the current view tree.
        switch (this.kind) {
            case 0:
                return (LottieAnimationView) this.screen.findViewById(2131297355);
            default:
                return (ConstraintLayout) this.screen.findViewById(2131296842);
        }
    }
}
