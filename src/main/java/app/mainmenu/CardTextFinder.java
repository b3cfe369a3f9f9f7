/*
 * Lazily looks up views in a PlayerPickFragment's root view as a Function0: kind 0 yields one
 * TextView, and any other kind yields the two CardBig views found by name.
 */
package app.mainmenu;

import android.widget.TextView;

import app.ui3.StringUtils;
import com.jaldavan.madfut.customViews.CardBig;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class CardTextFinder implements Function0 {
    public final int kind;
    public final PlayerPickFragment fragment;

    public CardTextFinder(PlayerPickFragment fragment, int i) {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (TextView) this.fragment.getRootView().findViewById(2131297088);
            default:
                // Builds the names bigCard1 and bigCard2; next runs from 1 to 2, so slot 0 holds
                // bigCard1.
                String[] strArr = new String[2];
                int i = 0;
                while (i < 2) {
                    int next = i + 1;
                    strArr[i] = "bigCard" + next;
                    i = next;
                }
                ArrayList arrayList = new ArrayList(2);
                // Each name becomes an id through StringUtils.getViewId, so the list keeps the
                // numbering order.
                for (int j = 0; j < 2; j++) {
                    arrayList.add((CardBig) this.fragment.getRootView().findViewById(StringUtils.getViewId(strArr[j])));
                }
                return arrayList;
        }
    }
}
