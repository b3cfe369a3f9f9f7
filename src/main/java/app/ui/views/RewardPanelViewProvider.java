/*
 * Resolves a child of a SpecialBadgeBar on invoke: index 0 gives the backdrop ImageView and any
 * other index the nameLabel TextView.
 */
package app.ui.views;

import com.jaldavan.madfut.R;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.functions.Function0;

public final class RewardPanelViewProvider implements Function0 {

    public final int index;
    public final SpecialBadgeBar bar;

    public RewardPanelViewProvider(SpecialBadgeBar specialBadgeBar, int i) {
        this.index = i;
        this.bar = specialBadgeBar;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return (ImageView) this.bar.findViewById(R.id.backdrop);
            default:
                // Default branch: 1, 2 or a negative index all land here.
                return (TextView) this.bar.findViewById(R.id.nameLabel);
        }
    }
}
