/*
 * Resolves views from an SbcAdapter.SbcViewHolder's view. Kind 0 gives the series_badge_icon, 1
 * the series_status text, and 2 the sbc_settings_label text. Every other value builds a new list
 * of the three series reward label TextViews.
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
public final class RewardTextFinder implements Function0 {
    public final SbcAdapter.SbcViewHolder owner;

    public final int kind;

    public RewardTextFinder(SbcAdapter.SbcViewHolder sbcViewHolder, int kind) {
        this.kind = kind;
        this.owner = sbcViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            // The list is the fallback branch here, so any kind outside 0–2, such as 3 or -1,
            // builds the three-label list.
            default: {
                final SbcAdapter.SbcViewHolder holder = this.owner;
                // The label order follows this array, so list index 0 holds series_reward1_label
                // and index 2 holds series_reward3_label.
                final Iterable ids = ArrayUtils.asIterable(new Integer[]{R.id.series_reward1_label, R.id.series_reward2_label, R.id.series_reward3_label});
                final List list = new ArrayList(CollectionUtils.sizeHint(ids, 10));
                for (Number number : (Iterable<Number>) ids) {
                    final int intValue = number.intValue();
                    // These are the same reward label ids the series holder's finder uses, but
                    // they are searched in this holder's view. A non-TextView under any of them
                    // makes the cast throw.
                    list.add((TextView) holder.view.findViewById(intValue));
                }

                return list;
            }
            case 0: {
                return (ImageView) this.owner.view.findViewById(R.id.series_badge_icon);
            }
            case 1: {
                return (TextView) this.owner.view.findViewById(R.id.series_status);
            }
            case 2: {
                return (TextView) this.owner.view.findViewById(R.id.sbc_settings_label);
            }
        }

    }
}
