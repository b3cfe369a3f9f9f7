/*
 * Drives a DotdChallengeView by the fixed index: 0 runs its slide-in, 1 gathers both symbol images
 * into a list, 2 returns the stage text, and any other value returns the delay text.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.compat.ArrayUtils;
import app.util.CollectionUtils;

import com.jaldavan.madfut.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StageViewLookup implements Function0 {
    public final int index;

    public final DotdChallengeView screen;

    public StageViewLookup(DotdChallengeView screen, int index) {
        this.index = index;
        this.screen = screen;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                // Index 0 returns Unit, so it is an action, not a lookup.
                screen.slideIn();
                return Unit.INSTANCE;
            case 1:
                Iterable iterable = ArrayUtils.asList(new Integer[]{R.id.symbolImg1, R.id.symbolImg2});
                // The capacity is only a sizing hint. The list ends with one entry per id,
                // symbolImg1 first and symbolImg2 second, and a fresh list is built on each
                // invoke.
                ArrayList collection = new ArrayList(CollectionUtils.sizeOrDefault(iterable, 10));
                for (Number number : (Iterable<Number>) iterable) {
                    collection.add((ImageView) screen.findViewById(number.intValue()));
                }
                return collection;
            case 2:
                return (TextView) screen.findViewById(R.id.stageTxt);
            default:
                return (TextView) screen.findViewById(R.id.delay);
        }
    }

}
