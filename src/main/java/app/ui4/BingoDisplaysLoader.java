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

    /**
     * Kind 0 builds the four left bingo displays; every other kind hides the panel and returns
     * Unit instead.
     */
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Names run bingoDisplaysLeft1 to bingoDisplaysLeft4, and list index 0 holds
                // suffix 1.
                String[] strArr = new String[4];
                for (int i = 0; i < 4; i++) {
                    int i2 = i + 1;
                    strArr[i] = "bingoDisplaysLeft" + i2;
                }
                ArrayList arrayList = new ArrayList(4);
                for (int i3 = 0; i3 < 4; i3++) {
                    int viewId = ResourceUtils.getViewId(strArr[i3]);
                    BingoPanelHolder zenneTecVersusView = this.panel;
                    arrayList.add((ZenneTecBingoConditionDisplay) zenneTecVersusView.findViewById(viewId));
                }
                return arrayList;
            default:
                ViewUtilsKt.setGone(this.panel, true);
                return Unit.INSTANCE;
        }
    }
}
