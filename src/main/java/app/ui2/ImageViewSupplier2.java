/*
 * Adapts a SquadTutorialView to a Kotlin Function0. Kind 0 returns the cardBack view cast to
 * ImageView, and any other kind dismisses the tutorial and returns Unit.
 */
package app.ui2;

import android.widget.ImageView;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ImageViewSupplier2 implements Function0 {
    public final int kind;
    public final SquadTutorialView owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        SquadTutorialView squadTutorialView;
        switch (this.kind) {
            case 0:
                // The cast throws ClassCastException if cardBack is not an ImageView.
                return (ImageView) this.owner.findViewById(R.id.cardBack);
            default:
                squadTutorialView = this.owner;
                squadTutorialView.dismiss();
                return Unit.INSTANCE;
        }
    }

    public ImageViewSupplier2(SquadTutorialView squadTutorialView, int i) {
        this.kind = i;
        this.owner = squadTutorialView;
    }
}
