/*
 * Returns one of four children of a StatsView per invoke, with the id chosen by the fixed index.
 * Indexes 1 and 2 cast their result to ImageView, while 0 and the default return plain views.
 */
package app.ui2;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

public final class GlitterViewLookup implements Function0 {
    public final int index;
    public final StatsView view;

    public GlitterViewLookup(StatsView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which child view of the owner is looked up.
    @Override
    public final Object invoke() {
        // Indexes 3 and above, and negative values, all fall through to the default id.
        switch (index) {
            case 0:
                return view.findViewById(2131296421);
            case 1:
                return (ImageView) view.findViewById(2131297886);
            case 2:
                return (ImageView) view.findViewById(2131297992);
            default:
                return view.findViewById(2131296999);
        }
    }
}
