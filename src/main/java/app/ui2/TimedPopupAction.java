/*
 * For a RankCountdownView, kind 0 returns a TextView, kind 2 an ImageView, and any other kind an
 * uncast view, each by a fixed id. Kind 1 passes a CountdownImageAction of kind 2 on the same
 * owner to FragmentNavigator.postDelayedOnMain with 300, and returns Unit at once.
 */
package app.ui2;

import android.widget.ImageView;
import android.widget.TextView;

import app.market.FragmentNavigator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class TimedPopupAction implements Function0 {
    public final int kind;
    public final RankCountdownView owner;

    public TimedPopupAction(RankCountdownView rankCountdownView, int i) {
        this.kind = i;
        this.owner = rankCountdownView;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return (TextView) this.owner.findViewById(2131296462);
            case 1:
                FragmentNavigator.postDelayedOnMain(300, new CountdownImageAction(this.owner, 2));
                return Unit.INSTANCE;
            case 2:
                return (ImageView) this.owner.findViewById(2131296967);
            default:
                return this.owner.findViewById(2131296999);
        }
    }
}
