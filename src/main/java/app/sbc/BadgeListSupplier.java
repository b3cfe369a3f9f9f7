/*
 * Looks up badge views in an SbcMenuFragment's root view each time it is invoked, with the id
 * fixed at construction choosing what comes back. Id 1 returns one view found by a fixed resource
 * id. Id 0 and every other id return a list of three SBCBadge views whose ids are resolved at run
 * time from generated names.
 */
package app.sbc;

import com.jaldavan.madfut.customViews.SBCBadge;

import app.ui3.StringUtils;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class BadgeListSupplier implements Function0 {

    public final int id;
    public final SbcMenuFragment fragment;

    public BadgeListSupplier(SbcMenuFragment sbcMenuFragment, int i) {
        this.id = i;
        this.fragment = sbcMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // Suffixes are 1-based, so the list holds badge 1, 2 and 3 in that order. The
                // lookups are repeated on every invoke and nothing is cached.
                String[] strArr = new String[3];
                for (int i = 0; i < 3; i++) {
                    strArr[i] = "leagueBadge" + (i + 1);
                }
                ArrayList arrayList = new ArrayList(3);
                for (String str : strArr) {
                    arrayList.add((SBCBadge) this.fragment.getRootView().findViewById(StringUtils.getViewId(str)));
                }
                return arrayList;
            case 1:
                return this.fragment.getRootView().findViewById(2131297681);
            // Every id other than 0 and 1, negatives included, lands here and uses the live-badge
            // prefix instead of the league one.
            default:
                String[] strArr2 = new String[3];
                for (int i2 = 0; i2 < 3; i2++) {
                    strArr2[i2] = "liveBadge" + (i2 + 1);
                }
                ArrayList arrayList2 = new ArrayList(3);
                for (String str2 : strArr2) {
                    arrayList2.add((SBCBadge) this.fragment.getRootView().findViewById(StringUtils.getViewId(str2)));
                }
                return arrayList2;
        }
    }
}
