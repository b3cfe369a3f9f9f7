/*
 * Gives an ObjectivesDialogView two Function0 jobs. Index 0 returns a TextView found by a fixed
 * id, and any other index dismisses the dialog and returns Unit.INSTANCE.
 */
package app.ui2;

import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TitleTextLookup implements Function0 {
    public final int index;
    public final ObjectivesDialogView view;

    public TitleTextLookup(ObjectivesDialogView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which view lookup or action of the owner runs.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (TextView) view.findViewById(2131298662);
            default:
                view.dismiss();
                return Unit.INSTANCE;
        }
    }
}
