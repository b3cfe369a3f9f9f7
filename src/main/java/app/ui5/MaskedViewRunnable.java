/*
 * Runnable that starts a slide animation of amount on a MaskableFrameLayout, with false as the
 * third argument.
 */
package app.ui5;

import com.jaldavan.madfut.customViews.MaskableFrameLayout;

import app.ui4.ViewLookupSupplier;

public final class MaskedViewRunnable implements Runnable {

    public final MaskableFrameLayout frame;
    public final Number amount;

    public MaskedViewRunnable(MaskableFrameLayout frame, Number amount) {
        this.frame = frame;
        this.amount = amount;
    }

    @Override
    public final void run() {
        MaskableFrameLayout frame = this.frame;
        ViewLookupSupplier supplier = new ViewLookupSupplier(frame, 28);
        // The lambda adapts the ViewLookupSupplier (kind 28, same frame) to a Unit-returning
        // callback; it is built now but runs only when the animation calls back.
        MaskFrameLayoutKt.startSlideAnimation(frame, amount, false, () -> { supplier.invoke(); return kotlin.Unit.INSTANCE; });
    }
}
