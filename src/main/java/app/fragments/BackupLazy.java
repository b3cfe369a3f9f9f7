/*
 * Bundles three main-menu tasks behind one Function0, picked by $r8$classId when invoke runs. Ids
 * 0 and 1 look up the ltm_btn_active and online_sync views in the fragment's view tree, and any
 * other id handles the "backup" menu item.
 */
package app.fragments;

import com.jaldavan.madfut.R;

import app.draft.AppServices;
import app.market.FragmentNavigator;
import app.state.GameMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class BackupLazy implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ BackupLazy(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        MainMenuFragment mainMenuFragment = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                return mainMenuFragment.getView().findViewById(R.id.ltm_btn_active);
            case 1:
                return mainMenuFragment.getView().findViewById(R.id.online_sync);
            default:
                mainMenuFragment.onMenuItemClicked("backup");
                // The click is recorded before this branch. Online, it starts GameMode.backup
                // through the online helper; offline, it shows the "Backup" fragment instead, so
                // only one of the two ever runs.
                if (AppServices.getOnlineHelper().isOnline()) {
                    AppServices.getOnlineHelper().startMode(GameMode.backup);
                } else {
                    FragmentNavigator.showFragment(6, "Backup");
                }
                return Unit.INSTANCE;
        }
    }
}
