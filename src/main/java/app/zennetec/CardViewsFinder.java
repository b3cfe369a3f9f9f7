package app.zennetec;

import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jaldavan.madfut.customViews.CardSmall;
import com.jaldavan.madfut.customViews.RewardCover;

import app.ui3.StringUtils;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class CardViewsFinder implements Function0 {
    public final int index;
    public final ZenneTecMenuFragment fragment;

    public CardViewsFinder(ZenneTecMenuFragment zenneTecMenuFragment, int i) {
        this.index = i;
        this.fragment = zenneTecMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.index;
        ZenneTecMenuFragment zenneTecMenuFragment = this.fragment;
        switch (i) {
            // Ids are resolved by name: "ltmCard1" to "ltmCard3", returned in that order. This
            // relies on those names existing in the layout.
            case 0: {
                String[] strArr = new String[3];
                for (int i2 = 0; i2 < 3; i2++) {
                    strArr[i2] = "ltmCard" + (i2 + 1);
                }
                ArrayList list = new ArrayList(3);
                for (int i3 = 0; i3 < 3; i3++) {
                    String str = strArr[i3];
                    list.add((CardSmall) zenneTecMenuFragment.getView().findViewById(StringUtils.getViewId(str)));
                }
                return list;
            }
            case 1:
                return (ImageView) zenneTecMenuFragment.getView().findViewById(2131298006);
            case 2:
                return (ImageView) zenneTecMenuFragment.getView().findViewById(2131298005);
            case 3:
                return (ProgressBar) zenneTecMenuFragment.getView().findViewById(2131298179);
            // Every index other than 0 to 3 lands here and returns "marketCover1" to
            // "marketCover3" in order.
            default: {
                String[] strArr2 = new String[3];
                for (int i5 = 0; i5 < 3; i5++) {
                    strArr2[i5] = "marketCover" + (i5 + 1);
                }
                ArrayList list2 = new ArrayList(3);
                for (int i6 = 0; i6 < 3; i6++) {
                    String str2 = strArr2[i6];
                    list2.add((RewardCover) zenneTecMenuFragment.getView().findViewById(StringUtils.getViewId(str2)));
                }
                return list2;
            }
        }
    }
}
