/*
 * Returns a view or list of views from the draft menu fragment's root view, chosen by kind, for
 * the boost popup and its controls. Kinds 0 to 4 each do one findViewById. Kind 5 collects two
 * bubble images, and any other value collects four type images, both by building 1-based names and
 * resolving them through StringUtils.getViewId. Each invoke looks the views up again, with no
 * caching.
 */
package app.melrenex;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import app.ui3.StringUtils;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.GradientView;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class BoostViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final FatalDraftMenuFragment owner;

    public BoostViews(FatalDraftMenuFragment fatalDraftMenuFragment, int i) {
        this.kind = i;
        this.owner = fatalDraftMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        ArrayList arrayList;
        int i;
        switch (this.kind) {
            case 0:
                return (GradientView) this.owner.getRootView().findViewById(R.id.boostPopup);
            case 1:
                return (Guideline) this.owner.getRootView().findViewById(R.id.booster_guide1);
            case 2:
                // cover2 and boostButton are returned as plain View without a cast, so callers get
                // whatever type the layout holds.
                return this.owner.getRootView().findViewById(R.id.cover2);
            case 3:
                return this.owner.getRootView().findViewById(R.id.boostButton);
            case 4:
                return (TextView) this.owner.getRootView().findViewById(R.id.timerTv);
            case 5:
                String[] strArr = new String[2];
                // Because i is set to i2 + 1 before use, the names come out as boostBubble1 and
                // boostBubble2.
                for (int i2 = 0; i2 < 2; i2 = i) {
                    i = i2 + 1;
                    strArr[i2] = "boostBubble" + i;
                }
                arrayList = new ArrayList(2);
                for (int i3 = 0; i3 < 2; i3++) {
                    String str = strArr[i3];
                    // A view that is found but is not an ImageView makes the cast throw
                    // ClassCastException. A missing one adds null.
                    arrayList.add((ImageView) this.owner.getRootView().findViewById(StringUtils.getViewId(str)));
                }
                return arrayList;
            // Every kind other than 0 to 5 lands here, giving boostType1 to boostType4 in that
            // order.
            default:
                String[] strArr2 = new String[4];
                for (int i4 = 0; i4 < 4; i4 = i) {
                    i = i4 + 1;
                    strArr2[i4] = "boostType" + i;
                }
                arrayList = new ArrayList(4);
                for (int i5 = 0; i5 < 4; i5++) {
                    String str2 = strArr2[i5];
                    arrayList.add((ImageView) this.owner.getRootView().findViewById(StringUtils.getViewId(str2)));
                }
                return arrayList;
        }
    }
}
