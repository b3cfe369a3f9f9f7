/*
 * Adapts a PlayerActionView to a Kotlin Function0 with four kinds. Kinds 0 and 1 return the
 * cardBack view and the view with id and, kind 2 closes the card, and any other kind sizes the
 * quick-sell price text to its button.
 */
package app.ui2;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.state.AppState;

public final class QuickSellViewSupplier implements Function0 {
    public final int kind;
    public final PlayerActionView owner;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.findViewById(R.id.cardBack);
            case 1:
                return (TextView) this.owner.findViewById(R.id.and);
            case 2:
                // needsRefresh is raised only when AppState.lastValue is not "PackOpener"; a null
                // lastValue would make equals throw NullPointerException.
                if (!AppState.lastValue.equals("PackOpener")) {
                    AppState.needsRefresh = true;
                }
                this.owner.getCard().close();
                return Unit.INSTANCE;
            default:
                PlayerActionView playerActionView = this.owner;
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is 14.4% of the button height
                // in pixels; for example, a 100 px button gives 14.4 px text.
                playerActionView.getQuickSellPrice().setTextSize(0, playerActionView.getQuickSellButton().getHeight() * 0.144f);
                return Unit.INSTANCE;
        }
    }

    public QuickSellViewSupplier(PlayerActionView playerActionView, int i) {
        this.kind = i;
        this.owner = playerActionView;
    }
}
