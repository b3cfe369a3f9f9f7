/*
 * Returns club and sim progress views from the menu fragment's view, chosen by kind. Kinds 2 and 4
 * build seven 1-based names and collect the matching ProgressRing views into a list. The other
 * kinds each do one lookup. Nothing is cached between calls.
 */
package app.melrenex;

import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.ProgressRing;
import com.jaldavan.madfut.customViews.RewardCover;

import app.ui3.StringUtils;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class ProgressRingViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final FatalMenuFragment owner;

    public ProgressRingViews(FatalMenuFragment fatalMenuFragment, int i) {
        this.kind = i;
        this.owner = fatalMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i;
        ArrayList arrayList;
        switch (this.kind) {
            case 0:
                // The cover must be a RewardCover, or the cast throws ClassCastException.
                return (RewardCover) this.owner.getView().findViewById(R.id.myClubRewardCover);
            case 1:
                return (TextView) this.owner.getView().findViewById(R.id.myClubRewardCaption);
            case 2:
                String[] strArr = new String[7];
                // This produces myClubProgressRing1 to myClubProgressRing7. The second loop reads
                // all seven slots, so both counts must match.
                for (int i2 = 0; i2 < 7; i2 = i) {
                    i = i2 + 1;
                    strArr[i2] = "myClubProgressRing" + i;
                }
                arrayList = new ArrayList(7);
                for (int i3 = 0; i3 < 7; i3++) {
                    String str = strArr[i3];
                    // A missing ring adds null, and a view of another type throws
                    // ClassCastException.
                    arrayList.add((ProgressRing) this.owner.getView().findViewById(StringUtils.getViewId(str)));
                }
                return arrayList;
            case 3:
                // cover2 is returned as plain View.
                return this.owner.getView().findViewById(R.id.cover2);
            // Kind 4 and any other unlisted value give the seven simProgressRing views.
            default:
                String[] strArr2 = new String[7];
                for (int i4 = 0; i4 < 7; i4 = i) {
                    i = i4 + 1;
                    strArr2[i4] = "simProgressRing" + i;
                }
                arrayList = new ArrayList(7);
                for (int i5 = 0; i5 < 7; i5++) {
                    String str2 = strArr2[i5];
                    arrayList.add((ProgressRing) this.owner.getView().findViewById(StringUtils.getViewId(str2)));
                }
                return arrayList;
        }
    }
}
