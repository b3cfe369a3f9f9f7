/*
 * Invoked as a zero-argument function over an SbcMenuFragment. Id 0 returns one view found by a
 * fixed resource id. Any other id returns a list of three SBCBadge views, looked up by names that
 * end in 1, 2 and 3.
 */
package app.sbc;

import com.jaldavan.madfut.customViews.SBCBadge;

import app.ui3.StringUtils;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class MadfutBadgeSupplier implements Function0 {

    public final int id;
    public final SbcMenuFragment fragment;

    public MadfutBadgeSupplier(SbcMenuFragment sbcMenuFragment, int i) {
        this.id = i;
        this.fragment = sbcMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return this.fragment.getRootView().findViewById(2131298513);
            // Reached by every id except 0. The lookups run afresh on each call.
            default:
                String[] strArr = new String[3];
                for (int i = 0; i < 3; i++) {
                    strArr[i] = "madfutBadge" + (i + 1);
                }
                ArrayList arrayList = new ArrayList(3);
                for (String str : strArr) {
                    arrayList.add((SBCBadge) this.fragment.getRootView().findViewById(StringUtils.getViewId(str)));
                }
                return arrayList;
        }
    }
}
