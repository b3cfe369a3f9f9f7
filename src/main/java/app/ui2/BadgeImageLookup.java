/*
 * Looks up one of three children of a RewardView on each invoke, choosing the id by the index
 * fixed at construction. Only index 0 casts its result to ImageView, and the other branches return
 * the plain view.
 */
package app.ui2;

import android.widget.ImageView;

import kotlin.jvm.functions.Function0;

public final class BadgeImageLookup implements Function0 {
    public final int index;
    public final RewardView view;

    public BadgeImageLookup(RewardView view, int index) {
        this.index = index;
        this.view = view;
    }

    // The index selects which child view of the owner is looked up.
    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (ImageView) view.findViewById(2131298279);
            case 1:
                return view.findViewById(2131298318);
            default:
                return view.findViewById(2131296999);
        }
    }
}
