/*
 * For a RankAdapter.RankViewHolder, kind 0 gives the row_group_label text, and 1 gives a new list
 * of three reward amount TextViews. Every other value gives the row_icon image.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import java.util.ArrayList;
import java.util.List;

import app.ui3.StringUtils;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class RewardAmountsFinder implements Function0 {
    public final RankAdapter.RankViewHolder owner;

    public final int kind;

    public RewardAmountsFinder(RankAdapter.RankViewHolder rankViewHolder, int kind) {
        this.kind = kind;
        this.owner = rankViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                // Any kind other than 0 or 1 returns row_icon.
                return (ImageView) this.owner.view.findViewById(R.id.row_icon);
            }
            case 0: {
                return (TextView) this.owner.view.findViewById(R.id.row_group_label);
            }
            case 1: {
                final List list = new ArrayList(3);
                // This loop stops at three, covering rewardAmount1 to rewardAmount3, while the
                // SbcGroupViewHolder finder collects four. Index i maps to the name with number i
                // + 1.
                for (int i = 0; i < 3; i++) {
                    list.add((TextView) this.owner.view.findViewById(
                            StringUtils.getViewId("rewardAmount" + (i + 1))
                    ));
                }
                return list;
            }
        }

    }
}
