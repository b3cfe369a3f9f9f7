/*
 * Function0 for MainMenuFragment. $r8$classId 0 builds a list of the two RewardCover views,
 * storeCover1 and storeCover2, looked up by name. Any other id returns the crdImg5 view.
 */
package app.fragments;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RewardCover;

import java.util.ArrayList;

import app.ui5.ResourceUtils;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class StoreCoverList implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ StoreCoverList(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // This list holds two elements, unlike the three-element card and badge lists.
                // Changing the count means changing both the array size and the loop bound.
                String[] viewNames = new String[2];
                for (int i = 0; i < 2; i++) {
                    viewNames[i] = "storeCover" + (i + 1);
                }
                ArrayList views = new ArrayList(viewNames.length);
                for (String viewName : viewNames) {
                    views.add((RewardCover) this.f$0.getView().findViewById(ResourceUtils.getViewId(viewName)));
                }
                return views;
            default:
                return this.f$0.getView().findViewById(R.id.crdImg5);
        }
    }
}
