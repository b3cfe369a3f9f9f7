/*
 * Supplies a squad builder fragment with one of several deferred actions through a single
 * Function0, where the int passed at construction picks the branch each invoke runs. Branches look
 * up a view, toggle the bench, save the squad, or collect the eleven card views. No result is
 * cached, so each call repeats its lookup or action.
 */
package app.squad2;

import com.jaldavan.madfut.customViews.CardWithPosition;

import app.ui3.StringUtils;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CardViewLookup implements Function0 {
    public final int id;
    public final SquadBuilderFragment fragment;

    public CardViewLookup(SquadBuilderFragment squadBuilderFragment, int i) {
        this.id = i;
        this.fragment = squadBuilderFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return this.fragment.requireRootView().findViewById(2131296991);
            case 1:
                SquadBuilderFragment squadBuilderFragment = this.fragment;
                // The toggle is driven by the fragment's benchOpen flag: an open bench is
                // collapsed and a closed one is expanded.
                if (squadBuilderFragment.benchOpen) {
                    squadBuilderFragment.collapseBench();
                } else {
                    squadBuilderFragment.expandBench();
                }
                return Unit.INSTANCE;
            case 2:
                this.fragment.trySaveSquad();
                return Unit.INSTANCE;
            // Any id other than 0, 1 or 2 lands here, so an unexpected id yields the card list
            // rather than failing.
            default:
                SquadBuilderFragment squadBuilderFragment2 = this.fragment;
                String[] strArr = new String[11];
                for (int i = 0; i < 11; i++) {
                    // Builds the names card1 through card11 (index 0 gives card1, index 10 gives
                    // card11), each resolved to a view id below.
                    strArr[i] = "card" + (i + 1);
                }
                ArrayList arrayList = new ArrayList(11);
                for (int i2 = 0; i2 < 11; i2++) {
                    // The cast means a found view of another type throws ClassCastException, while
                    // a missing view is added as null.
                    arrayList.add((CardWithPosition) squadBuilderFragment2.requireRootView().findViewById(StringUtils.getViewId(strArr[i2])));
                }
                return arrayList;
        }
    }
}
