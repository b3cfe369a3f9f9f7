/*
 * Resolves a child of a LevelProgressBar on invoke: index 0 gives the badge_00b9 ImageView and any
 * other index a TextView.
 */
package app.ui.views;

import com.jaldavan.madfut.R;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.customViews.LevelProgressBar;

import kotlin.jvm.functions.Function0;

public final class CustomPanelViewProvider implements Function0 {

    /**
     * Fixed at construction, so one instance is needed for each child that must be resolved.
     */
    public final int index;
    public final LevelProgressBar panel;

    public CustomPanelViewProvider(LevelProgressBar levelProgressBar, int i) {
        this.index = i;
        this.panel = levelProgressBar;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return (ImageView) this.panel.findViewById(R.id.badge_00b9);
            default:
                // Any index other than 0 ends up here.
                return (TextView) this.panel.findViewById(2131296722);
        }
    }
}
