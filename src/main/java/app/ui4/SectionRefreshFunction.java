/*
 * Kind 0 returns the top section view of the comparison view. Any other kind ignores the view and
 * opens the value in the positions helper's position field through the shared URL helper, then
 * returns Unit.
 */
package app.ui4;

import com.jaldavan.madfut.R;

import app.draft.AppServices;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SectionRefreshFunction implements Function0 {
    public final int kind;
    public final TeamComparisonView holder;

    public SectionRefreshFunction(TeamComparisonView teamComparisonView, int i) {
        this.kind = i;
        this.holder = teamComparisonView;
    }

    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.holder.findViewById(R.id.sectionTop);
            default:
                AppServices.getUrlHelper().openUrl(AppServices.getPositionsHelper().position);
                return Unit.INSTANCE;
        }
    }
}
