/*
 * Mirrors the left bingo loader for the right side. Kind 0 builds the names bingoDisplaysRight1 to
 * bingoDisplaysRight4, resolves each to an id and returns the panel's condition displays in that
 * order. Any other kind returns the right team title text view.
 */
package app.ui4;

import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay;

import java.util.ArrayList;

import app.ui5.ResourceUtils;
import kotlin.jvm.functions.Function0;

public final class RightBingoDisplaysLoader implements Function0 {
    public final int kind;
    public final BingoPanelHolder panel;

    public RightBingoDisplaysLoader(BingoPanelHolder zenneTecVersusView, int i) {
        this.kind = i;
        this.panel = zenneTecVersusView;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String[] viewNames = new String[4];
                for (int i = 0; i < 4; i++) {
                    // The index plus one gives the suffix, so index 0 maps to bingoDisplaysRight1.
                    viewNames[i] = "bingoDisplaysRight" + (i + 1);
                }
                ArrayList views = new ArrayList(4);
                for (int index = 0; index < 4; index++) {
                    int viewId = ResourceUtils.getViewId(viewNames[index]);
                    views.add((ZenneTecBingoConditionDisplay) this.panel.findViewById(viewId));
                }
                return views;
            default:
                return (TextView) this.panel.findViewById(R.id.zenneTecVersusRightTeamTitle);
        }
    }
}
