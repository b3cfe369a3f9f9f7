/*
 * Kind 0 builds the names nationsImagesRight1 to nationsImagesRight5, resolves each through the
 * resource helper and returns the right nation image views as a list in that order. Any other kind
 * returns the right team rating stars view instead, so callers must cast the result by kind.
 */
package app.ui4;

import android.widget.ImageView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.TeamRatingStars;

import java.util.ArrayList;

import app.ui5.ResourceUtils;
import kotlin.jvm.functions.Function0;

public final class NationImagesRightLoader implements Function0 {
    public final int kind;
    public final TeamComparisonView holder;

    public NationImagesRightLoader(TeamComparisonView teamComparisonView, int i) {
        this.kind = i;
        this.holder = teamComparisonView;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String[] viewNames = new String[5];
                for (int i = 0; i < 5; i++) {
                    // The suffix is the index plus one, so the five names end in 1 to 5.
                    viewNames[i] = "nationsImagesRight" + (i + 1);
                }
                ArrayList views = new ArrayList(5);
                for (int index = 0; index < 5; index++) {
                    int viewId = ResourceUtils.getViewId(viewNames[index]);
                    views.add((ImageView) this.holder.findViewById(viewId));
                }
                return views;
            default:
                return (TeamRatingStars) this.holder.findViewById(R.id.teamRatingRight);
        }
    }
}
