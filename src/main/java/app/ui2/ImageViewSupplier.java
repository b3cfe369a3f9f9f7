/*
 * Lets a GaldeRexGuessDialog hand out a Function0 whose action branch either goes on to pickEvent
 * or falls back to show, depending on whether the dialog's event reports itself ready.
 */
package app.ui2;

import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Supplier for a GaldeRexGuessDialog. Kind 0 is an action returning Unit, and any other kind looks
 * up an ImageView.
 */
public final class ImageViewSupplier implements Function0 {
    public final int kind;
    public final GaldeRexGuessDialog owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        GaldeRexGuessDialog galdeRexGuessDialog;
        switch (this.kind) {
            case 0:
                galdeRexGuessDialog = this.owner;
                // Readiness is checked at invoke time, not at construction, so the same instance
                // can take either path on different calls.
                if (galdeRexGuessDialog.event.isReady()) {
                    galdeRexGuessDialog.pickEvent();
                } else {
                    galdeRexGuessDialog.show();
                }
                return Unit.INSTANCE;
            default:
                return (ImageView) this.owner.findViewById(2131296686);
        }
    }

    public ImageViewSupplier(GaldeRexGuessDialog galdeRexGuessDialog, int i) {
        this.kind = i;
        this.owner = galdeRexGuessDialog;
    }
}
