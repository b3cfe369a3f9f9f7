/*
 * Starts the flip of one card view and, after the same delay of 400 given to the flip, posts a
 * BonusPulseAction with the same index, position, views and host, chaining the reveal into the
 * bonus highlight.
 */
package app.zennetec;

import android.view.View;

import app.market.FlipAnimation;
import app.model.Location;
import com.jaldavan.madfut.customViews.CardSmall;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CardStartAnimation implements Function0 {
    public final List views;
    public final int index;
    public final ZenneTecFragment host;
    public final Location position;

    public CardStartAnimation(int i, Location location, List list, ZenneTecFragment zenneTecFragment) {
        this.views = list;
        this.index = i;
        this.host = zenneTecFragment;
        this.position = location;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int index = this.index;
        // The index counts from the end of views: index 0 selects element 5.
        int i = 5 - index;
        List list = this.views;
        View view = (CardSmall) list.get(i);
        View view1 = (View) list.get(i);
        Long delay = 400L;
        view.startAnimation(new FlipAnimation(null, view1, delay));
        this.host.postDelayed(delay, new BonusPulseAction(index, this.position, list, this.host));
        return Unit.INSTANCE;
    }
}
