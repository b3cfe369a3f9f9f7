/*
 * For an SbcGroupAdapter.SbcGroupViewHolder, kind 0 returns a new list of three reward images, and
 * kind 1 returns the rewards_icon image. Any other value returns the sbc_badge RewardCover.
 */
package app.adapters;

import android.widget.ImageView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RewardCover;

import java.util.ArrayList;
import java.util.List;

import app.ui3.StringUtils;

import kotlin.jvm.functions.Function0;

/** Lazily resolves one of the holder's views, chosen by {@code kind}. */
public final class RewardImageFinder implements Function0 {
    public final SbcGroupAdapter.SbcGroupViewHolder owner;

    public final int kind;

    public RewardImageFinder(SbcGroupAdapter.SbcGroupViewHolder sbcGroupViewHolder, int kind) {
        this.kind = kind;
        this.owner = sbcGroupViewHolder;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return (RewardCover) this.owner.itemView.findViewById(R.id.sbc_badge);
            }
            case 0: {
                final List list = new ArrayList(3);
                // Index i holds the ImageView named "rewardImage" + (i + 1), covering rewardImage1
                // to rewardImage3.
                for (int i = 0; i < 3; i++) {
                    list.add((ImageView) this.owner.itemView.findViewById(
                            StringUtils.getViewId("rewardImage" + (i + 1))
                    ));
                }
                // A new list is created on each call, so the views are searched for again every
                // time.
                return list;
            }
            case 1: {
                return (ImageView) this.owner.itemView.findViewById(R.id.rewards_icon);
            }
        }

    }
}
