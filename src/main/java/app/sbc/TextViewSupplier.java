/*
 * Returns one TextView from an SbcMenuFragment's root view, chosen by the id fixed at
 * construction. Id 0 picks one fixed resource id and every other id picks a second; the lookup
 * happens on each call.
 */
package app.sbc;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class TextViewSupplier implements Function0 {

    public final int id;
    public final SbcMenuFragment fragment;

    public TextViewSupplier(SbcMenuFragment sbcMenuFragment, int i) {
        this.id = i;
        this.fragment = sbcMenuFragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.id) {
            case 0:
                return (TextView) this.fragment.getRootView().findViewById(2131297617);
            default:
                return (TextView) this.fragment.getRootView().findViewById(2131297677);
        }
    }
}
