/*
 * Lazy view lookup on a duel screen: kind 0 returns the TextView under R.id.draftOf3MatchDialog,
 * and any other kind a ConstraintLayout by numeric id, found when invoke runs.
 */
package app.ui3;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

import kotlin.jvm.functions.Function0;

public final class DuelTextViews implements Function0 {
    // Selects which of the bundled bodies invoke() runs.
    public final int kind;
    public final TeldeRixDuelScreen screen;

    public DuelTextViews(TeldeRixDuelScreen teldeRixDuelScreen, int kind) {
        this.kind = kind;
        this.screen = teldeRixDuelScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The cast holds only if the view under this id is a TextView; otherwise it throws
                // ClassCastException.
                return (TextView) this.screen.findViewById(R.id.draftOf3MatchDialog);
            default:
                return (ConstraintLayout) this.screen.findViewById(2131298782);
        }
    }
}
