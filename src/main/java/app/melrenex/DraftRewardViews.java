/*
 * Looks up draft reward texts and covers in the menu fragment's view by kind. Kind 1 gathers three
 * amount labels into a list, and the other kinds each return one view. Lookups repeat on every
 * invoke, and a null getView() makes any branch throw NullPointerException.
 */
package app.melrenex;

import android.widget.TextView;

import app.ui3.StringUtils;

import com.jaldavan.madfut.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class DraftRewardViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final FatalMenuFragment owner;

    public DraftRewardViews(FatalMenuFragment fatalMenuFragment, int i) {
        this.kind = i;
        this.owner = fatalMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i;
        ArrayList arrayList;
        switch (this.kind) {
            case 0:
                // The cover is returned as plain View, with no cast.
                return this.owner.getView().findViewById(R.id.draftRewardCover);
            case 1:
                String[] strArr = new String[3];
                // The names come out 1-based: draftRewardAmount1 to draftRewardAmount3.
                for (int i2 = 0; i2 < 3; i2 = i) {
                    i = i2 + 1;
                    strArr[i2] = "draftRewardAmount" + i;
                }
                arrayList = new ArrayList(3);
                for (int i3 = 0; i3 < 3; i3++) {
                    String str = strArr[i3];
                    // A found view that is not a TextView throws ClassCastException. A missing one
                    // adds null.
                    arrayList.add((TextView) this.owner.getView().findViewById(StringUtils.getViewId(str)));
                }
                return arrayList;
            case 2:
                return (TextView) this.owner.getView().findViewById(R.id.draftInfo);
            case 3:
                return this.owner.getView().findViewById(R.id.cover1);
            // draftRewardTitle is returned for kind 4 and for any other unlisted value.
            default:
                return (TextView) this.owner.getView().findViewById(R.id.draftRewardTitle);
        }
    }
}
