package app.draft;

import app.fragments.MainMenuFragment;

import kotlin.jvm.functions.Function0;

/**
 * The kind of StatsDispatcher no caller constructs (13), split off as the Round 4 recipe; the
 * kinds callers construct stay in StatsDispatcher.
 */
public final class StatsDispatcherInternals implements Function0 {
    public final int index;

    public StatsDispatcherInternals(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        // This stays null unless case 13 finds the main menu.
        Integer num = null;
        switch (this.index) {
            case 13:
                MainMenuFragment mainMenuFragment = AppServices.mainMenu;
                if (mainMenuFragment != null) {
                    // num remains null when the main menu is absent, and that null is what
                    // U0.N_2.o receives.
                    num = Integer.valueOf(mainMenuFragment.getView().getHeight());
                }
                return U0.N_2.o(num);
            default:
                return new StatsDispatcher(this.index).invoke();
        }
    }
}
