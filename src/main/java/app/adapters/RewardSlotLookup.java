/*
 * Each invoke returns one of four views from a series holder's root view, chosen by the
 * constructor's index, and repeats the lookup on every call.
 */
package app.adapters;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class RewardSlotLookup implements Function0 {
    public final int index;
    public final SeriesAdapter.SeriesViewHolder owner;

    public RewardSlotLookup(SeriesAdapter.SeriesViewHolder owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (index) {
            case 0:
                return (ProgressBar) owner.rootView.findViewById(R.id.progressBar);
            case 1:
                return (TextView) owner.rootView.findViewById(R.id.cardTokenValue);
            case 2:
                return (TextView) owner.rootView.findViewById(R.id.conditionsPanelTitle);
            default:
                // Any index outside 0 to 2 returns the top reward background image.
                return (ImageView) owner.rootView.findViewById(R.id.rewardBackgroundTop);
        }
    }
}
