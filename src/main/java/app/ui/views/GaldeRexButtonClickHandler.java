/*
 * Handles a GaldeRexButton action: index 0 acts on the GaldeRex fragment's current draft stage,
 * and any other index returns the button's delay TextView. For play it hands the play call a
 * GaldeRexHideLookup. For buildDraft it disables touch, then navigates or switches mode depending
 * on ClickerGuard package checks. For startNewTournament it disables touch and asks the fragment
 * to refresh.
 */
package app.ui.views;

import android.widget.TextView;

import app.draft.AppServices;
import app.market.ClickerGuard;
import app.market.FragmentNavigator;
import app.draft3.GaldeRexFragment;
import app.state.GameMode;
import app.ui3.ViewExtensions;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.GaldeRexButton;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GaldeRexButtonClickHandler implements Function0 {
    public final int index;

    public final GaldeRexButton button;

    public GaldeRexButtonClickHandler(GaldeRexButton button, int index) {
        this.index = index;
        this.button = button;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                int zero = GaldeRexButton.zero;
                // The stage is read at click time, not at construction, so the same handler
                // follows stage changes.
                switch (((GaldeRexFragment.DraftStage) AppServices.getGaldeRexFragment().draftStage)) {
                    case play:
                        // Touch is not disabled directly here. The play callback gets a
                        // GaldeRexHideLookup with index 0, which does it when invoked.
                        AppServices.getGaldeRex().play(new GaldeRexHideLookup(button, 0));
                        break;
                    case buildDraft:
                        // Touch goes off first, so the button ignores further taps from here on;
                        // nothing in this method turns it back on.
                        ViewExtensions.setTouchEnabled(button, false);
                        Object detector = ClickerGuard.INSTANCE;
                        // The checks are ordered: SquadBuilder wins over Draft, and only when
                        // neither is listed does the mode switch to galdeRex.
                        if (ClickerGuard.isPackageListed("SquadBuilder")) {
                            FragmentNavigator.navigateToDefault(3, "SavedSquads");
                            break;
                        } else if (ClickerGuard.isPackageListed("Draft")) {
                            FragmentNavigator.navigateToDefault(3, "Draft");
                            break;
                        } else {
                            ClickerGuard.setMode(GameMode.galdeRex, false, 6);
                            break;
                        }
                    case startNewTournament:
                        ViewExtensions.setTouchEnabled(button, false);
                        AppServices.getGaldeRexFragment().refreshLater();
                        break;
                    default:
                        // Reached only if draftStage holds a value not named in the cases above.
                        throw new NoWhenBranchMatchedException();
                }
                return Unit.INSTANCE;
            default:
                int zero2 = GaldeRexButton.zero;
                return (TextView) button.findViewById(R.id.buttonDelay);
        }
    }

}
