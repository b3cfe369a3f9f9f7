/*
 * For an SbcGroupAdapter.SbcGroupViewHolder, kind 0 returns a new list of four reward amount
 * TextViews. Every other kind returns the row_group_label text.
 */
package app.adapters;

import android.widget.TextView;

import com.jaldavan.madfut.R;

import java.util.ArrayList;
import java.util.List;

import app.ui3.StringUtils;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class RewardAmountFinder implements Function0 {
    public final SbcGroupAdapter.SbcGroupViewHolder owner;

    public final int kind;

    public RewardAmountFinder(SbcGroupAdapter.SbcGroupViewHolder sbcGroupViewHolder, int kind) {
        this.kind = kind;
        this.owner = sbcGroupViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return (TextView) this.owner.itemView.findViewById(R.id.row_group_label);
            }
            case 0: {
                final List list = new ArrayList(4);
                // Index i holds the view named "rewardAmount" + (i + 1), so the names run from
                // rewardAmount1 to rewardAmount4.
                for (int i = 0; i < 4; i++) {
                    list.add((TextView) this.owner.itemView.findViewById(
                            StringUtils.getViewId("rewardAmount" + (i + 1))
                    ));
                }
                // A fresh list is built on every call, so changes a caller makes to it do not
                // affect later calls.
                return list;
            }
        }

    }
}
