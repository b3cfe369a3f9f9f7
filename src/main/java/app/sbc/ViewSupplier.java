/*
 * Looks up one view in an SbcMenuFragment's root view per call, choosing among three fixed
 * resource ids by the id given at construction. Only id 0's result is cast to TextView, and any id
 * other than 0 or 1 takes the last one.
 */
package app.sbc;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class ViewSupplier implements Function0 {

    public final int id;
    public final SbcMenuFragment fragment;

    public ViewSupplier(SbcMenuFragment sbcMenuFragment, int i) {
        this.id = i;
        this.fragment = sbcMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return (TextView) this.fragment.getRootView().findViewById(2131298509);
            case 1:
                return this.fragment.getRootView().findViewById(2131297710);
            default:
                return this.fragment.getRootView().findViewById(2131297621);
        }
    }
}
