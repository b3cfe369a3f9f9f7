/*
 * Function0 that, by kind, returns one view from the root view of a TradingFragment,
 * TradingFriendsFragment or TradingMenuFragment. Kinds 3 and above instead return
 * RealmQueryUtils.prefixSums of an SbcChallenge's thresholds.
 */
package app.trading;

import android.view.View;
import android.widget.ImageView;

import app.first.RealmQueryUtils;

import challenge.SbcChallenge;

import java.util.List;

import kotlin.jvm.functions.Function0;

// Groups several small suppliers; kind selects which one runs.
public final class ViewLookup implements Function0 {
    public final int kind;
    public final Object target;

    public ViewLookup(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The cast throws ClassCastException if the badge_divider view is not an
                // ImageView.
                ImageView view01 = (ImageView) ((TradingFragment) this.target).requireRootView().findViewById(R.id.badge_divider);
                return view01;
            case 1:
                View view02 = ((TradingFriendsFragment) this.target).requireRootView().findViewById(R.id.incoming_header);
                return view02;
            case 2:
                View view03 = ((TradingMenuFragment) this.target).requireRootView().findViewById(R.id.notification_header);
                return view03;
            default:
                // Recomputed from the current thresholds on each call, so changes to them show in
                // the next invoke.
                List list = RealmQueryUtils.prefixSums(((SbcChallenge) this.target).thresholds);
                return list;
        }
    }
}
