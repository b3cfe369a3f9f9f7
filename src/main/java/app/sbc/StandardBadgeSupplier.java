/*
 * Supplies views from an SbcMenuFragment's root view for the id given at construction. Id 0
 * resolves three standard badges by generated names into an ordered list. Every other id returns
 * one TextView found by a fixed resource id.
 */
package app.sbc;

import android.widget.TextView;

import com.jaldavan.madfut.customViews.SBCBadge;

import app.ui3.StringUtils;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class StandardBadgeSupplier implements Function0 {

    public final int id;
    public final SbcMenuFragment fragment;

    public StandardBadgeSupplier(SbcMenuFragment sbcMenuFragment, int i) {
        this.id = i;
        this.fragment = sbcMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // The list keeps the 1, 2, 3 order of the name suffixes, and the lookups are
                // repeated on each call.
                String[] strArr = new String[3];
                for (int i = 0; i < 3; i++) {
                    strArr[i] = "standardBadge" + (i + 1);
                }
                ArrayList arrayList = new ArrayList(3);
                for (String str : strArr) {
                    arrayList.add((SBCBadge) this.fragment.getRootView().findViewById(StringUtils.getViewId(str)));
                }
                return arrayList;
            default:
                return (TextView) this.fragment.getRootView().findViewById(2131297706);
        }
    }
}
