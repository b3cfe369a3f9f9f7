/*
 * Resolves a child of a LevelProgressBar on invoke: index 0 gives a TextView and any other index a
 * plain View.
 */
package app.ui.views;

import android.widget.TextView;

import com.jaldavan.madfut.customViews.LevelProgressBar;

import kotlin.jvm.functions.Function0;

public final class CustomPanelTextProvider implements Function0 {

    public final int index;
    public final LevelProgressBar panel;

    public CustomPanelTextProvider(LevelProgressBar levelProgressBar, int i) {
        this.index = i;
        this.panel = levelProgressBar;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return (TextView) this.panel.findViewById(2131297704);
            default:
                // Unlike the other branch, this result is not cast, so no type check happens here;
                // a caller that casts it to the wrong type gets ClassCastException.
                return this.panel.findViewById(2131296723);
        }
    }
}
