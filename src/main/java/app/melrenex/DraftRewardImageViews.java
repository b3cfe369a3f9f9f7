/*
 * Provides reward and series image views, or the series caption, from the menu fragment's view,
 * depending on kind. List kinds build 1-based numbered names and resolve each through
 * StringUtils.getViewId, keeping list order equal to suffix order. The series lists have seven
 * entries and the reward image list has two. Every invoke performs fresh lookups.
 */
package app.melrenex;

import android.widget.ImageView;
import android.widget.TextView;

import app.ui3.StringUtils;

import com.jaldavan.madfut.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class DraftRewardImageViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final FatalMenuFragment owner;

    public DraftRewardImageViews(FatalMenuFragment fatalMenuFragment, int i) {
        this.kind = i;
        this.owner = fatalMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i;
        ArrayList arrayList;
        switch (this.kind) {
            case 0:
                String[] strArr = new String[2];
                // This produces draftRewardImage1 and draftRewardImage2. The two loops must agree
                // on the count, since the second reads every slot of the array.
                for (int i2 = 0; i2 < 2; i2 = i) {
                    i = i2 + 1;
                    strArr[i2] = "draftRewardImage" + i;
                }
                arrayList = new ArrayList(2);
                for (int i3 = 0; i3 < 2; i3++) {
                    String str = strArr[i3];
                    arrayList.add((ImageView) this.owner.getView().findViewById(StringUtils.getViewId(str)));
                }
                return arrayList;
            case 1:
                return (TextView) this.owner.getView().findViewById(R.id.myClubSeriesCaption);
            case 2:
                String[] strArr2 = new String[7];
                // Seven names, myClubSeriesImage1 to myClubSeriesImage7, are built here. Index 6
                // holds myClubSeriesImage7.
                for (int i4 = 0; i4 < 7; i4 = i) {
                    i = i4 + 1;
                    strArr2[i4] = "myClubSeriesImage" + i;
                }
                arrayList = new ArrayList(7);
                for (int i5 = 0; i5 < 7; i5++) {
                    String str2 = strArr2[i5];
                    // An ImageView cast failure throws ClassCastException, and a missing view adds
                    // null.
                    arrayList.add((ImageView) this.owner.getView().findViewById(StringUtils.getViewId(str2)));
                }
                return arrayList;
            case 3:
                return (ImageView) this.owner.getView().findViewById(R.id.cover2Img);
            // Any kind other than 0 to 3 gives the seven simSeriesImage views, simSeriesImage1 to
            // simSeriesImage7.
            default:
                String[] strArr3 = new String[7];
                for (int i6 = 0; i6 < 7; i6 = i) {
                    i = i6 + 1;
                    strArr3[i6] = "simSeriesImage" + i;
                }
                arrayList = new ArrayList(7);
                for (int i7 = 0; i7 < 7; i7++) {
                    String str3 = strArr3[i7];
                    arrayList.add((ImageView) this.owner.getView().findViewById(StringUtils.getViewId(str3)));
                }
                return arrayList;
        }
    }
}
