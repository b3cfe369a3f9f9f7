/*
 * Either refreshes a LevelProgressBar's labels or returns its label TextView, chosen by the index
 * fixed at construction.
 */
package app.ui.views;

import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.LevelProgressBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CustomViewLookup implements Function0 {
    public final int index;

    public final LevelProgressBar view;

    public CustomViewLookup(LevelProgressBar view, int index) {
        this.index = index;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // Index 0 is an action that returns Unit, while every other index is a lookup, so callers
        // must cast by index.
        switch (index) {
            case 0:
                view.refreshLabels();
                return Unit.INSTANCE;
            default:
                return (TextView) view.findViewById(R.id.labelTxt);
        }
    }

}
