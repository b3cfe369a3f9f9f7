/*
 * Gives an ObjectivesDialogView three Function0 jobs chosen by index. Index 0 returns a plain
 * child, index 1 returns a TextView, and every other index dismisses the dialog.
 */
package app.ui2;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ScreenViewLookup implements Function0 {
    public final int index;
    public final ObjectivesDialogView view;

    public ScreenViewLookup(ObjectivesDialogView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which view lookup or action of the owner runs.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return view.findViewById(2131296421);
            case 1:
                return (TextView) view.findViewById(2131296718);
            // Any index other than 0 or 1, including negatives, dismisses the dialog.
            default:
                view.dismiss();
                return Unit.INSTANCE;
        }
    }
}
