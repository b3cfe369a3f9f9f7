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

    /**
     * Kind 0 returns the five right nation images; every other kind returns the right team rating
     * stars.
     */
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                String[] strArr = new String[5];
                // The suffix is i + 1, so names run nationsImagesRight1 to 5, in list order.
                for (int i = 0; i < 5; i++) {
                    int i2 = i + 1;
                    strArr[i] = "nationsImagesRight" + i2;
                }
                ArrayList arrayList = new ArrayList(5);
                for (int i3 = 0; i3 < 5; i3++) {
                    int viewId = ResourceUtils.getViewId(strArr[i3]);
                    TeamComparisonView teamComparisonView = this.holder;
                    arrayList.add((ImageView) teamComparisonView.findViewById(viewId));
                }
                return arrayList;
            default:
                return (TeamRatingStars) this.holder.findViewById(R.id.teamRatingRight);
        }
    }
}
