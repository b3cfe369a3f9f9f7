/*
 * Returns one of the division bar or cover images from the menu fragment's view, chosen by kind.
 * Kind 1 gathers the three division bars into a list. All lookups go through getView(), and they
 * are repeated on each invoke.
 */
package app.melrenex;

import android.widget.ImageView;

import app.ui3.StringUtils;

import com.jaldavan.madfut.R;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class DivisionBarViews implements Function0 {
    // Selects which view this instance looks up.
    public final int kind;
    public final FatalMenuFragment owner;

    public DivisionBarViews(FatalMenuFragment fatalMenuFragment, int i) {
        this.kind = i;
        this.owner = fatalMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i;
        ArrayList arrayList;
        switch (this.kind) {
            case 0:
                // If getView() returns null, this branch and every other one throws
                // NullPointerException at findViewById.
                return (ImageView) this.owner.getView().findViewById(R.id.draftBar);
            case 1:
                String[] strArr = new String[3];
                // This builds draftDivisionBar1, draftDivisionBar2 and draftDivisionBar3, each
                // cast to ImageView.
                for (int i2 = 0; i2 < 3; i2 = i) {
                    i = i2 + 1;
                    strArr[i2] = "draftDivisionBar" + i;
                }
                arrayList = new ArrayList(3);
                for (int i3 = 0; i3 < 3; i3++) {
                    String str = strArr[i3];
                    arrayList.add((ImageView) this.owner.getView().findViewById(StringUtils.getViewId(str)));
                }
                return arrayList;
            case 2:
                return (ImageView) this.owner.getView().findViewById(R.id.cover1Img);
            // myClubSimBar is the answer for kind 3 and for any other value not listed above.
            default:
                return (ImageView) this.owner.getView().findViewById(R.id.myClubSimBar);
        }
    }
}
