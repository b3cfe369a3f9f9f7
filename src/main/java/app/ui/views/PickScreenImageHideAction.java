/*
 * Detaches a pick-screen image view from its parent. The switch on kind has three branches, and
 * each one calls detachFromParent on the stored view and returns Unit, so every kind value has the
 * same effect on the view.
 */
package app.ui.views;

import android.widget.ImageView;

import app.ui3.ViewExtensions;

import com.jaldavan.madfut.customViews.FatalPickScreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PickScreenImageHideAction implements Function0 {
    public final ImageView view;
    /**
     * Set once in the constructor; no value, negative or otherwise, skips the detach call.
     */
    public final int kind;

    public PickScreenImageHideAction(ImageView imageView, int kind) {
        this.view = imageView;
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        ImageView imageView = this.view;
        switch (kind) {
            case 0:
                int ignored = FatalPickScreen.initialCount;
                ViewExtensions.detachFromParent(imageView);
                return Unit.INSTANCE;
            case 1:
                ViewExtensions.detachFromParent(imageView);
                return Unit.INSTANCE;
            default:
                ViewExtensions.detachFromParent(imageView);
                return Unit.INSTANCE;
        }
    }
}
