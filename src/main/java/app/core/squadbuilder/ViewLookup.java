/*
 * Supplies a view, or an object built on views, on demand for one of several AnimatedFragment
 * subclasses, selected by an integer kind fixed at construction. invoke downcasts source to the
 * subclass that kind implies, so the kind and fragment passed in must agree or a
 * ClassCastException results. Most kinds return a single view found in the fragment's root view;
 * kind 2 builds an OptionPickerView and kind 3 collects three badge views into a list.
 */
package app.core.squadbuilder;

import app.callbacks.SbcFragment;
import app.callbacks.SbcMenuFragment;
import app.market.AnimatedFragment;
import app.trading.TradingFragment;
import app.trading.TradingMenuFragment;
import app.ui3.OptionPickerView;
import app.ui5.ResourceUtils;

import collections.ArrayUtils;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RatingChemistryBar;
import com.jaldavan.madfut.customViews.SBCBadge;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ViewLookup implements Function0 {
    public final int kind;

    public ViewLookup(AnimatedFragment source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    public final AnimatedFragment source;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (RecyclerView) ((SquadsFragment) this.source).getRootView().findViewById(R.id.rvSquads);
            case 1:
                return (RatingChemistryBar) ((SquadBuilderFragment) this.source).getRootView().findViewById(R.id.ratingChemistryBar);
            case 2: {
                SbcFragment fragment = (SbcFragment) this.source;
                // ids and titles are parallel lists: index 0 pairs the restart icon with CLEAR
                // SQUAD, and index 1 pairs the finish icon with SUBMIT.
                List ids = ArrayUtils.listOf(new String[]{"dropdown_ic_restart", "dropdown_ic_finish"});
                List titles = ArrayUtils.listOf(new String[]{"CLEAR SQUAD", "SUBMIT"});
                return new OptionPickerView(ids, titles, fragment, null, 24);
            }
            case 3: {
                SbcMenuFragment fragment = (SbcMenuFragment) this.source;
                // Badge views are resolved by resource name: madfutBadge1 .. madfutBadge3
                String[] names = new String[3];
                for (int i = 0; i < 3; i++) {
                    // i = 0, 1, 2 yields madfutBadge1, madfutBadge2 and madfutBadge3, and the
                    // badges list keeps that order.
                    names[i] = "madfutBadge" + (i + 1);
                }
                ArrayList<SBCBadge> badges = new ArrayList<>(3);
                for (String name : names) {
                    badges.add((SBCBadge) fragment.getRootView().findViewById(ResourceUtils.getId(name)));
                }
                return badges;
            }
            case 4:
                return (ImageView) ((TradingFragment) this.source).requireRootView().findViewById(R.id.backgroundLoadingImage);
            // Every kind above 4, or below 0, takes this branch, so such a kind needs a
            // TradingMenuFragment source.
            default:
                return (TextView) ((TradingMenuFragment) this.source).getRootView().findViewById(R.id.tvFriendsSubtitle);
        }
    }
}
