/*
 * Serves a DotdChallengeView. Indexes 0, 1 and the default return message views, while index 2
 * animates the whole view's Y translation from the screen bottom to a resting position and returns
 * Unit.
 */
package app.ui.views;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.state.ScreenMetrics;
import app.ui3.AnimationsKt;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MixedViewLookup implements Function0 {
    public final int index;

    public final DotdChallengeView screen;

    public MixedViewLookup(DotdChallengeView screen, int index) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                // Unlike the other branches, index 0 returns the view uncast, so its type is
                // whatever the layout holds.
                return screen.findViewById(R.id.messageLL2);
            case 1:
                return (LinearLayout) screen.findViewById(R.id.messageLL);
            case 2:
                // Moves the view up from the bottom of the screen; 120 is the default-arguments mask
                Float from = (float) ScreenMetrics.INSTANCE.getScreenHeight();
                // The target leaves the view's full height plus the bottom inset above the screen
                // bottom. For example, screen height 2000, view height 300 and inset 50 give from
                // 2000 and to 1650.
                float to = ScreenMetrics.INSTANCE.getScreenHeight() - screen.getHeight() - ScreenMetrics.INSTANCE.getBottomInset();
                AnimationsKt.translateY(screen, from, to, 200, null, null, 120);
                return Unit.INSTANCE;
            default:
                return (TextView) screen.findViewById(R.id.messageTxt);
        }
    }

}
