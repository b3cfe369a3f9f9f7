package app.draft;

import app.state.MenuData;
import app.ui2.CupAdapter;
import app.ui2.CupRewardsAdapter;
import app.ui2.CupRoundAdapter;
import app.ui4.CupBracketView;

import kotlin.jvm.functions.Function0;

/**
 * The kinds of DraftCupsFactory no caller constructs (1, 4, 7, 8, 11), split off as the Round 4
 * recipe; the kinds callers construct stay in DraftCupsFactory.
 */
public final class DraftCupsFactoryInternals implements Function0 {
    public final int type;

    public DraftCupsFactoryInternals(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 1:
                return new CupBracketView(AppFactoryUtils.getMainActivity());
            case 4:
                return new CupAdapter(null);
            case 7:
                return new CupRoundAdapter(null);
            case 8:
                return new CupRewardsAdapter(null);
            case 11:
                return MenuData.getCupsData();
            default:
                return new DraftCupsFactory(type).invoke();
        }
    }
}
