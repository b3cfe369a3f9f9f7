/*
 * Function0 that returns a view from a MainMenuFragment's tree at call time: mode_backup_icon for
 * $r8$classId 0 and menu_exit for any other id, neither of them cast.
 */
package app.fragments;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class LazyView implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ LazyView(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // findViewById returns null when the tree has no view with that id, and that null
                // is passed straight back.
                return this.f$0.getView().findViewById(R.id.mode_backup_icon);
            default:
                return this.f$0.getView().findViewById(R.id.menu_exit);
        }
    }
}
