/*
 * Two cleanup callbacks for one ImageView. Kind 0 detaches the view from its parent through
 * ViewExtensions.detachFromParent, and any other kind calls ViewExtensions.setInvisible with true.
 * Both return Unit, so either can be used where a Function0 callback is expected.
 */
package app.ui2;

import android.widget.ImageView;

import app.ui3.ViewExtensions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ExplosionFadeAction implements Function0 {
    public final int kind;
    public final ImageView owner;

    public ExplosionFadeAction(ImageView imageView, int i) {
        this.kind = i;
        this.owner = imageView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ViewExtensions.detachFromParent(this.owner);
                return Unit.INSTANCE;
            default:
                ViewExtensions.setInvisible(this.owner, true);
                return Unit.INSTANCE;
        }
    }
}
