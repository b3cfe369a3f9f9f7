/*
 * Returns one view from the menu fragment's root view, chosen by index: a plain view for 0, text
 * views for 1 and 4, and image views for 2, 3 and everything else.
 */
package app.zennetec;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class ViewFinder implements Function0 {
    public final int index;
    public final ZenneTecMenuFragment fragment;

    public ViewFinder(ZenneTecMenuFragment zenneTecMenuFragment, int i) {
        this.index = i;
        this.fragment = zenneTecMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // The index is fixed at construction, so a given instance always resolves the same view.
        int i = this.index;
        ZenneTecMenuFragment zenneTecMenuFragment = this.fragment;
        switch (i) {
            case 0:
                return zenneTecMenuFragment.getView().findViewById(2131297998);
            case 1:
                return (TextView) this.fragment.getView().findViewById(2131297994);
            case 2:
                return (ImageView) this.fragment.getView().findViewById(2131298020);
            case 3:
                return (ImageView) this.fragment.getView().findViewById(2131298139);
            case 4:
                return (TextView) this.fragment.getView().findViewById(2131298164);
            // Indexes outside 0 to 4, negatives included, all resolve to this same image view.
            default:
                return (ImageView) this.fragment.getView().findViewById(2131297752);
        }
    }
}
