/*
 * Runs one of two cleanups on a MaskableFrameLayout, chosen by kind. Kind 0 detaches the layout
 * from its parent and sets both of its mask fields to null. Any other value only passes the layout
 * to ViewExtensions.setInvisible with true.
 */
package app.ui3;

import com.jaldavan.madfut.customViews.MaskableFrameLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MaskAction implements Function0 {
    public final MaskableFrameLayout layout;
    public final int kind;

    public MaskAction(MaskableFrameLayout maskableFrameLayout, int kind) {
        this.kind = kind;
        this.layout = maskableFrameLayout;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                MaskableFrameLayout maskableFrameLayout = this.layout;
                ViewExtensions.detachFromParent(maskableFrameLayout);
                // The masks are cleared after the detach, so the removed layout no longer holds
                // either mask.
                maskableFrameLayout.primaryMask = null;
                maskableFrameLayout.secondaryMask = null;
                return Unit.INSTANCE;
            default:
                ViewExtensions.setInvisible(this.layout, true);
                return Unit.INSTANCE;
        }
    }
}
