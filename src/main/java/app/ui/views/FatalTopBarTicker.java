package app.ui.views;

import app.state.AppState;
import app.model.Location;
import app.draft.AppServices;

import com.jaldavan.madfut.customViews.FatalTopBar;

/**
 * Runnable whose work is chosen by $r8$classId. Only id 0 does anything.
 */
public final class FatalTopBarTicker implements Runnable {
    public final int $r8$classId;

    public FatalTopBarTicker(int classId) {
        this.$r8$classId = classId;
    }

    @Override
    public final void run() {
        switch (this.$r8$classId) {
            case 0: {
                // Refreshes only while all three hold. lastValue is read only after the first
                // two pass, and it must then be non-null.
                if (AppState.active && AppState.draftSide == Location.right && AppState.lastValue.equals("Fatal")) {
                    AppServices.getFatalHelper().controller.refresh();
                    return;
                }
                return;
            }
            default: {
                return;
            }
        }
    }
}
