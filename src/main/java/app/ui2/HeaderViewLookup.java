/*
 * Looks up one of two children of an ObjectivesDialogView through Function0. Index 0 returns a
 * plain view, and any other index returns a TextView.
 */
package app.ui2;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class HeaderViewLookup implements Function0 {
    public final int index;
    public final ObjectivesDialogView view;

    public HeaderViewLookup(ObjectivesDialogView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which child view of the owner is looked up.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return view.findViewById(2131296999);
            default:
                return (TextView) view.findViewById(2131298331);
        }
    }
}
