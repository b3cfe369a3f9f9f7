/*
 * Gives a PromotionsDialogView two Function0 jobs chosen by index. Index 0 returns the child found
 * under R.id.dialog, and any other value dismisses the dialog and returns Unit.INSTANCE.
 */
package app.ui2;

import com.jaldavan.madfut.R;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CloseButtonAction implements Function0 {
    public final int index;
    public final PromotionsDialogView view;

    public CloseButtonAction(PromotionsDialogView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which view lookup or action of the owner runs.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                // The id comes from the generated R class rather than a literal number.
                return view.findViewById(R.id.dialog);
            default:
                view.dismiss();
                return Unit.INSTANCE;
        }
    }
}
