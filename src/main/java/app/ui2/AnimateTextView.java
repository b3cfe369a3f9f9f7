/*
 * Holds a TextView and a mode so a text colour animation can run later; invoke hands both, with
 * fixed numeric arguments, to TextViewAnimations.animateTextColor and returns Unit.
 */
package app.ui2;

import android.widget.TextView;

import app.ui5.TextViewAnimations;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AnimateTextView implements Function0 {
    public final TextView targetView;
    public final int mode;

    public AnimateTextView(TextView targetView, int mode) {
        this.targetView = targetView;
        this.mode = mode;
    }

    @Override
    public final Object invoke() {
        TextViewAnimations.animateTextColor(targetView, mode, 300, 1000, null, 8);
        return Unit.INSTANCE;
    }
}
