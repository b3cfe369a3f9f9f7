/*
 * Lazy view lookup on a duel screen: kind 0 returns one ImageView, and any other kind returns the
 * three percentLabelsRight text views as a list.
 */
package app.ui3;

import android.widget.ImageView;
import android.widget.TextView;

import app.ui5.ResourceUtils;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class DuelPercentViews implements Function0 {
    // Selects which of the bundled bodies invoke() runs.
    public final int kind;
    public final TeldeRixDuelScreen screen;

    public DuelPercentViews(TeldeRixDuelScreen teldeRixDuelScreen, int kind) {
        this.kind = kind;
        this.screen = teldeRixDuelScreen;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        TeldeRixDuelScreen screen = this.screen;
        switch (this.kind) {
            case 0:
                return (ImageView) screen.findViewById(R.id.choosePlayerDialog);
            default: {
                // Builds percentLabelsRight1 to percentLabelsRight3, so index i of the returned
                // list holds label i + 1.
                String[] names = new String[3];
                for (int i = 0; i < 3; i++) {
                    names[i] = "percentLabelsRight" + (i + 1);
                }
                ArrayList list = new ArrayList<>(3);
                for (int i = 0; i < 3; i++) {
                    // Each name is turned into an id at run time through ResourceUtils.idByName,
                    // and a new list is built on every invoke, so callers share no list.
                    list.add((TextView) screen.findViewById(ResourceUtils.idByName(names[i])));
                }
                return list;
            }
        }
    }
}
