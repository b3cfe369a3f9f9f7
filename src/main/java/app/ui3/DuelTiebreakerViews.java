/*
 * Function0 on a duel screen: kind 0 collects the four tiebreaker cell image views in order, and
 * any other kind simulates an event with Focus.control as both from and to; DuelEndSupplier
 * schedules the second form.
 */
package app.ui3;

import android.widget.ImageView;

import app.state.Focus;
import app.ui5.ResourceUtils;

import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DuelTiebreakerViews implements Function0 {
    // Selects which of the bundled bodies invoke() runs.
    public final int kind;
    public final TeldeRixDuelScreen screen;

    public DuelTiebreakerViews(TeldeRixDuelScreen teldeRixDuelScreen, int kind) {
        this.kind = kind;
        this.screen = teldeRixDuelScreen;
    }

    @Override
    public final Object invoke() {
        TeldeRixDuelScreen screen = this.screen;
        switch (this.kind) {
            case 0: {
                // Names tiebreakerCells1 to tiebreakerCells4 are turned into ids at run time, so
                // list index i holds cell i + 1, and a fresh list is returned each call.
                String[] names = new String[4];
                for (int i = 0; i < 4; i++) {
                    names[i] = "tiebreakerCells" + (i + 1);
                }
                ArrayList list = new ArrayList<>(4);
                for (int i = 0; i < 4; i++) {
                    list.add((ImageView) screen.findViewById(ResourceUtils.idByName(names[i])));
                }
                return list;
            }
            default: {
                Focus control = Focus.control;
                screen.simEvent(control, control);
                return Unit.INSTANCE;
            }
        }
    }
}
