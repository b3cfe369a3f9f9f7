/*
 * Looks up one of two views in a SearchDialogView by fixed id: kind 0 picks the first id and any
 * other value the second, and the result is returned uncast.
 */
package app.ui2;

import kotlin.jvm.functions.Function0;

public final class ImageViewLookup implements Function0 {
    public final int kind;
    public final SearchDialogView owner;

    public ImageViewLookup(SearchDialogView searchDialogView, int i) {
        this.kind = i;
        this.owner = searchDialogView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(2131296421);
            default:
                return this.owner.findViewById(2131296612);
        }
    }
}
