/*
 * Resolves views from a SeriesAdapter2.SeriesHolder's root. Kind 0 gives the
 * series_background_holder_barricade image, 1 a new list of the three reward label TextViews, and
 * 2 the series_badge_icon. Any other value gives the series_image.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import java.util.ArrayList;
import java.util.List;

import collections.ArrayUtils;
import collections.CollectionUtils;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class RewardLabelsFinder implements Function0 {
    public final SeriesAdapter2.SeriesHolder owner;

    public final int kind;

    public RewardLabelsFinder(SeriesAdapter2.SeriesHolder seriesHolder, int kind) {
        this.kind = kind;
        this.owner = seriesHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                // Any kind outside 0–2, such as 3 or -1, returns series_image.
                return (ImageView) this.owner.root.findViewById(R.id.series_image);
            }

            case 0: {
                return (ImageView) this.owner.root.findViewById(R.id.series_background_holder_barricade);
            }

            case 1: {
                final SeriesAdapter2.SeriesHolder holder = this.owner;
                // The list follows the id order given here, so index 0 is series_reward1_label and
                // index 2 is series_reward3_label.
                final Iterable ids = ArrayUtils.asIterable(new Integer[]{
                        R.id.series_reward1_label,
                        R.id.series_reward2_label,
                        R.id.series_reward3_label});
                final List list = new ArrayList(CollectionUtils.sizeHint(ids, 10));
                for (Number number : (Iterable<Number>) ids) {
                    final int intValue = number.intValue();
                    // A view under one of these ids that is not a TextView makes the cast throw,
                    // which aborts building the whole list.
                    list.add((TextView) holder.root.findViewById(intValue));
                }

                return list;
            }

            case 2: {
                return (ImageView) this.owner.root.findViewById(R.id.series_badge_icon);
            }
        }

    }
}
