/*
 * Function0 on a duel screen: kind 0 returns a view looked up by id, and any other kind readies
 * the next event and then, through runAfter with 1500, runs a simEvent with Focus.control as both
 * arguments.
 */
package app.ui3;

import android.widget.ImageView;

import app.market.FragmentNavigator;

import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DuelEndSupplier implements Function0 {
    // Selects which of the bundled bodies invoke() runs.
    public final int kind;
    public final TeldeRixDuelScreen screen;

    public DuelEndSupplier(TeldeRixDuelScreen teldeRixDuelScreen, int kind) {
        this.kind = kind;
        this.screen = teldeRixDuelScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        TeldeRixDuelScreen screen = this.screen;
        switch (this.kind) {
            case 0:
                return (ImageView) screen.findViewById(2131298783);
            default:
                screen.prepareNextEvent();
                // DuelTiebreakerViews with kind 1 is the branch that calls simEvent, not the one
                // that builds the cell list.
                FragmentNavigator.runAfter(1500, new DuelTiebreakerViews(screen, 1));
                return Unit.INSTANCE;
        }
    }
}
