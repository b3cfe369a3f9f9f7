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

    /**
     * Kind 0 mirrors the left loader; any other kind returns the right team title rather than
     * hiding the panel.
     */
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The i + 1 suffix gives names bingoDisplaysRight1 through bingoDisplaysRight4,
                // kept in that order in the list.
                String[] strArr = new String[4];
                for (int i = 0; i < 4; i++) {
                    int i2 = i + 1;
                    strArr[i] = "bingoDisplaysRight" + i2;
                }
                ArrayList arrayList = new ArrayList(4);
                for (int i3 = 0; i3 < 4; i3++) {
                    int viewId = ResourceUtils.getViewId(strArr[i3]);
                    BingoPanelHolder zenneTecVersusView = this.panel;
                    arrayList.add((ZenneTecBingoConditionDisplay) zenneTecVersusView.findViewById(viewId));
                }
                return arrayList;
            default:
                return (TextView) this.panel.findViewById(R.id.zenneTecVersusRightTeamTitle);
        }
    }
}
