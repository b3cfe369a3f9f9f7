/*
 * Looks up one child of an ObjectiveCardView each time it is invoked, choosing it by the index
 * fixed at construction: 0 gives the modeImage ImageView, and any other value gives a TextView.
 */
package app.ui.views;

import com.jaldavan.madfut.R;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class CardPanelImageProvider implements Function0 {

    public final int index;
    public final ObjectiveCardView view;

    public CardPanelImageProvider(ObjectiveCardView objectiveCardView, int i) {
        this.index = i;
        this.view = objectiveCardView;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return (ImageView) this.view.findViewById(R.id.modeImage);
            default:
                // Every index except 0 reaches this branch, negatives included; a missing id makes
                // findViewById return null, and the cast lets null through.
                return (TextView) this.view.findViewById(2131296848);
        }
    }
}
