/*
 * Resolves views from a SeriesAdapter2.SeriesHolder's root. Kind 0 gives the upgrade_progress
 * ProgressBar, 1 a new list of the stage icon views in id order, and 2 the series progress label.
 * Any other value returns stage_separator without a cast.
 */
package app.adapters;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import java.util.ArrayList;
import java.util.List;

import collections.ArrayUtils;
import collections.CollectionUtils;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class ProgressBarFinder implements Function0<Object> {
    public final SeriesAdapter2.SeriesHolder owner;

    public final int kind;

    public ProgressBarFinder(SeriesAdapter2.SeriesHolder seriesHolder, int kind) {
        this.kind = kind;
        this.owner = seriesHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return (ProgressBar) this.owner.root.findViewById(R.id.upgrade_progress);
            }
            case 1: {
                final SeriesAdapter2.SeriesHolder holder = this.owner;
                // The two ids are boxed into an array and walked as an iterable, so the list order
                // is stage_icon1 then stage_icon2.
                final Iterable ids = ArrayUtils.asIterable(new Integer[]{R.id.stage_icon1, R.id.stage_icon2});
                final List list = new ArrayList(CollectionUtils.sizeHint(ids, 10));
                for (Number number : (Iterable<Number>) ids) {
                    final int intValue = number.intValue();
                    // Views are added without a cast. A lookup that finds nothing still adds null,
                    // so the list holds one entry per id.
                    list.add(holder.root.findViewById(intValue));
                }

                return list;
            }
            case 2: {
                return (TextView) this.owner.root.findViewById(R.id.series_progress_label);
            }

            default: {
                return this.owner.root.findViewById(R.id.stage_separator);
            }
        }

    }
}
