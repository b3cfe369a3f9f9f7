/*
 * Resolves views from an SbcAdapter.SbcViewHolder's view. Kind 0 gives promo_icon as an SBCBadge,
 * 1 preset_status as a GradientView, and 2 the sbc_participated_label text. Any other value gives
 * a new list of the two stage icon views.
 */
package app.adapters;

import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.GradientView;
import com.jaldavan.madfut.customViews.SBCBadge;

import java.util.ArrayList;
import java.util.List;

import collections.ArrayUtils;
import collections.CollectionUtils;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class SbcBadgeFinder implements Function0<Object> {
    public final SbcAdapter.SbcViewHolder owner;

    public final int kind;

    public SbcBadgeFinder(SbcAdapter.SbcViewHolder sbcViewHolder, int kind) {
        this.kind = kind;
        this.owner = sbcViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                final SbcAdapter.SbcViewHolder holder = this.owner;
                // The list order follows this array: stage_icon1 first, then stage_icon2.
                final Iterable ids = ArrayUtils.asIterable(new Integer[]{R.id.stage_icon1, R.id.stage_icon2});
                final List list = new ArrayList(CollectionUtils.sizeHint(ids, 10));
                for (Number number : (Iterable<Number>) ids) {
                    final int intValue = number.intValue();
                    // Entries are added without a cast, so each comes back as a plain View. A
                    // missing view adds null rather than being skipped.
                    list.add(holder.view.findViewById(intValue));
                }

                return list;
            }
            case 0: {
                // A view under promo_icon that is not an SBCBadge makes this cast throw
                // ClassCastException.
                return (SBCBadge) this.owner.view.findViewById(R.id.promo_icon);
            }
            case 1: {
                return (GradientView) this.owner.view.findViewById(R.id.preset_status);
            }
            case 2: {
                return (TextView) this.owner.view.findViewById(R.id.sbc_participated_label);
            }
        }

    }
}
