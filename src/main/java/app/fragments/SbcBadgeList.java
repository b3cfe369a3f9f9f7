/*
 * Function0 for MainMenuFragment whose action sits in branch 0, unlike its siblings. $r8$classId 0
 * runs the fragment's checkFirebaseConnection and returns Unit. Any other id builds a list of the
 * three SBCBadge views, sbcBadge1 to sbcBadge3.
 */
package app.fragments;

import com.jaldavan.madfut.customViews.SBCBadge;

import java.util.ArrayList;

import app.ui5.ResourceUtils;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class SbcBadgeList implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ SbcBadgeList(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                this.f$0.checkFirebaseConnection();
                return Unit.INSTANCE;
            default:
                // A new list is built on every invoke, so each call looks the views up again.
                String[] viewNames = new String[3];
                for (int i = 0; i < 3; i++) {
                    viewNames[i] = "sbcBadge" + (i + 1);
                }
                ArrayList views = new ArrayList(viewNames.length);
                for (String viewName : viewNames) {
                    // Each view is found by name through ResourceUtils.getViewId and cast to
                    // SBCBadge. A view of another type throws ClassCastException.
                    views.add((SBCBadge) this.f$0.getView().findViewById(ResourceUtils.getViewId(viewName)));
                }
                return views;
        }
    }
}
