package app.ui2;

import android.widget.ImageView;

import java.util.Iterator;

import app.draft.AppServices;
import app.state.AppState;
import app.state.GameMode;
import app.ui3.ViewExtensions;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EmoteImageAction implements Function0 {
    public final int index;
    public final SuperRoundView view;

    public EmoteImageAction(SuperRoundView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which view lookup or action of the owner runs.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0: {
                // Every reward image is hidden before the mode check and the objectives update.
                Iterator<ImageView> iterator = view.rewardImages.iterator();
                while (iterator.hasNext()) {
                    ViewExtensions.hide(iterator.next());
                }
                // The refresh flag is raised only in melreNex mode, while the objectives update
                // below runs in every mode.
                if (AppState.mode == GameMode.melreNex) {
                    AppState.refreshNeeded = true;
                }
                AppServices.getObjectives().update();
                return Unit.INSTANCE;
            }
            case 1:
                return (ImageView) view.findViewById(2131298565);
            default:
                return (ImageView) view.findViewById(2131296921);
        }
    }
}
