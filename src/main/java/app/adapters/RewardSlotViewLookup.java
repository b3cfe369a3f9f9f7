/*
 * Each invoke returns the reward cover, the offer message text or the logo image from a series
 * holder's root view, chosen by the constructor's index.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RewardCover;

import kotlin.jvm.functions.Function0;

public final class RewardSlotViewLookup implements Function0 {
    public final int index;
    public final SeriesAdapter.SeriesViewHolder owner;

    public RewardSlotViewLookup(SeriesAdapter.SeriesViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (RewardCover) owner.rootView.findViewById(R.id.rewardCoverCompleted);
            case 1:
                return (TextView) owner.rootView.findViewById(R.id.playOfferMessage);
            default:
                // Any index other than 0 or 1 returns the logo image.
                return (ImageView) owner.rootView.findViewById(R.id.logoTout);
        }
    }
}
