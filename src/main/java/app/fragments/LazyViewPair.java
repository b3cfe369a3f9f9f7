/*
 * Function0 that returns a view from a MainMenuFragment's tree at call time: newUserBtnMask for
 * $r8$classId 0 and menu_editions for any other id.
 */
package app.fragments;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final /* synthetic */ class LazyViewPair implements Function0 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MainMenuFragment f$0;

    public /* synthetic */ LazyViewPair(MainMenuFragment mainMenuFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = mainMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // No type is checked here, so the caller decides which view type to expect.
                return this.f$0.getView().findViewById(R.id.newUserBtnMask);
            default:
                return this.f$0.getView().findViewById(R.id.menu_editions);
        }
    }
}
