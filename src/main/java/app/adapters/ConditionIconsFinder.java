/*
 * For a DotdAdapter.DotdViewHolder, kind 0 returns the conditions_holder view without a cast.
 * Every other kind returns a new list of condition icon ImageViews whose ids come from names built
 * out of a number sequence.
 */
package app.adapters;

import android.widget.ImageView;

import com.jaldavan.madfut.R;

import java.util.ArrayList;
import java.util.List;

import app.ui3.StringUtils;
import collections.CollectionUtils;
import ranges.IntProgression2;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class ConditionIconsFinder implements Function0 {
    public final DotdAdapter.DotdViewHolder owner;

    public final int kind;

    public ConditionIconsFinder(DotdAdapter.DotdViewHolder dotdViewHolder, int kind) {
        this.kind = kind;
        this.owner = dotdViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                Iterable<Integer> iterable = new IntProgression2(1, 6, 1);
                final DotdAdapter.DotdViewHolder dotdViewHolder = this.owner;
                // The capacity argument only sizes the backing array. The list still grows if the
                // progression yields more numbers.
                final List list = new ArrayList(CollectionUtils.sizeHint(iterable, 10));
                for (Integer number : iterable) {
                    final int intValue = number;

                    // Each number n becomes the name "conditionsIcon" + n, so 3 gives
                    // "conditionsIcon3". The list keeps the order in which the progression yields
                    // the numbers.
                    list.add((ImageView) dotdViewHolder.itemView.findViewById(
                            StringUtils.getViewId("conditionsIcon" + intValue)
                    ));
                }
                return list;
            }
            case 0: {
                return this.owner.itemView.findViewById(R.id.conditions_holder);
            }
        }

    }
}
