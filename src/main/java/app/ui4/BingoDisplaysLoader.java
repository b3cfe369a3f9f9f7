/*
 * Picks one of two jobs by the kind fixed at construction. Kind 0 builds the four names
 * bingoDisplaysLeft1 to bingoDisplaysLeft4, turns each into a view id and returns the panel's
 * matching bingo condition displays as a list in that order. Any other kind hides the whole panel
 * and returns Unit.
 */
package app.ui4;

import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay;

import java.util.ArrayList;

import app.ui5.ResourceUtils;
import app.ui5.ViewUtilsKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BingoDisplaysLoader implements Function0 {
    public final int kind;
    public final BingoPanelHolder panel;

    public BingoDisplaysLoader(BingoPanelHolder zenneTecVersusView, int i) {
        this.kind = i;
        this.panel = zenneTecVersusView;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String[] viewNames = new String[4];
                for (int i = 0; i < 4; i++) {
                    // The suffix is the index plus one, so index 0 gives bingoDisplaysLeft1 and
                    // index 3 gives bingoDisplaysLeft4.
                    viewNames[i] = "bingoDisplaysLeft" + (i + 1);
                }
                ArrayList views = new ArrayList(4);
                for (int index = 0; index < 4; index++) {
                    int viewId = ResourceUtils.getViewId(viewNames[index]);
                    views.add((ZenneTecBingoConditionDisplay) this.panel.findViewById(viewId));
                }
                return views;
            default:
                ViewUtilsKt.setGone(this.panel, true);
                return Unit.INSTANCE;
        }
    }
}
