/*
 * Gives a RewardView four Function0 jobs chosen by index. Three look up children, and index 1
 * queues a follow-up RewardViewAction and updates an objective.
 */
package app.ui2;

import android.widget.TextView;

import app.draft.AppServices;
import app.market.FragmentNavigator;
import app.model.StorageKey;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PuzzlePromptAction implements Function0 {
    public final int index;
    public final RewardView view;

    public PuzzlePromptAction(RewardView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which view lookup or action of the owner runs.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return view.findViewById(2131298256);
            case 1:
                // A new RewardViewAction with index 1 on the same view is handed to
                // FragmentNavigator.postDelayed with a delay of 1000. The objective update on the
                // next line is called within this invoke.
                FragmentNavigator.postDelayed(1000, new RewardViewAction(view, 1));
                // The objective is chosen by the draftPuzzles100ChemPuzzles storage key.
                AppServices.getObjectives().update(StorageKey.draftPuzzles100ChemPuzzles);
                return Unit.INSTANCE;
            case 2:
                return view.findViewById(2131297021);
            default:
                return (TextView) view.findViewById(2131298054);
        }
    }
}
