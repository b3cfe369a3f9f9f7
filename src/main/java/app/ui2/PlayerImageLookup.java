/*
 * Looks up one of four children of a VersusView on each invoke. Index 1 returns a TextView, and 0,
 * 2 and every other value return ImageViews.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class PlayerImageLookup implements Function0 {
    public final int index;
    public final VersusView view;

    public PlayerImageLookup(VersusView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which child view of the owner is looked up.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (ImageView) view.findViewById(2131297164);
            case 1:
                return (TextView) view.findViewById(2131298867);
            case 2:
                return (ImageView) view.findViewById(2131297170);
            default:
                return (ImageView) view.findViewById(2131296446);
        }
    }
}
