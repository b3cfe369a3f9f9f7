/*
 * Wraps child-view lookups on a DualCardView as a Kotlin Function0, and the index fixed at
 * construction picks which fixed id findViewById searches on each invoke. Index 0 and any value
 * above 2 give ImageViews, while 1 and 2 give TextViews.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class AvatarViewLookup implements Function0 {
    public final int index;
    public final DualCardView view;

    public AvatarViewLookup(DualCardView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which child view of the owner is looked up.
    @Override
    public final Object invoke() {
        // A null from findViewById passes through the cast unchanged, but a found view of another
        // type throws ClassCastException.
        switch (index) {
            case 0:
                return (ImageView) view.findViewById(2131296691);
            case 1:
                return (TextView) view.findViewById(2131296630);
            case 2:
                return (TextView) view.findViewById(2131298563);
            default:
                return (ImageView) view.findViewById(2131296690);
        }
    }
}
