/*
 * Resolves a child of a LevelProgressBar on invoke, with the constructor's index choosing it: 0
 * gives a TextView and any other value an ImageView.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.customViews.LevelProgressBar;

import kotlin.jvm.functions.Function0;

public final class CustomPanelTextImageProvider implements Function0 {

    /**
     * Selects the branch in invoke; it is final, so an instance always returns the same kind of
     * child.
     */
    public final int index;
    public final LevelProgressBar panel;

    public CustomPanelTextImageProvider(LevelProgressBar levelProgressBar, int i) {
        this.index = i;
        this.panel = levelProgressBar;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return (TextView) this.panel.findViewById(2131297655);
            default:
                // Any index but 0 lands here, for example 1 or -3.
                return (ImageView) this.panel.findViewById(2131296715);
        }
    }
}
