/*
 * Resolves one view of the reward panel on demand for the index fixed at construction, acting as a
 * Kotlin no-argument function. Index 6 performs an action instead: it resizes the fragment's two
 * lazily held labels and returns Unit. Every other index returns a view found again in the root
 * view.
 */
package app.draft;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import delegates.LazyValue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Looks up a view of the reward panel or scales its labels, selected by index. */
public final class RewardViewLookup implements Function0 {
    public final int index;
    public final DraftMenuFragment fragment;

    public RewardViewLookup(DraftMenuFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (index) {
            case 0:
                return (TextView) fragment.getRootView().findViewById(R.id.rewardNumber);
            case 1:
                return (ImageView) fragment.getRootView().findViewById(R.id.rewardImage);
            case 2:
                return fragment.getRootView().findViewById(R.id.rewardOverlay);
            case 3:
                return (TextView) fragment.getRootView().findViewById(R.id.rewardTitle);
            case 4:
                return fragment.getRootView().findViewById(R.id.ranksTop);
            case 5:
                return fragment.getRootView().findViewById(R.id.ranksDarkBg);
            case 6:
                // Text size in pixels: 80% of each label's height
                LazyValue primaryLabel = fragment.primaryLabel;
                ((TextView) primaryLabel.getValue()).setTextSize(0, ((TextView) primaryLabel.getValue()).getHeight() * 0.8F);
                // Same 80% rule, so a label 50 px tall gets 40 px text. Heights are 0 before
                // layout and would give a text size of 0, so useful sizes come only once the
                // labels have been measured.
                LazyValue secondaryLabel = fragment.secondaryLabel;
                ((TextView) secondaryLabel.getValue()).setTextSize(0, ((TextView) secondaryLabel.getValue()).getHeight() * 0.8F);
                return Unit.INSTANCE;
            default:
                // Indexes outside 0 to 6 return the ranks badge.
                return (ImageView) fragment.getRootView().findViewById(R.id.ranksBadge);
        }
    }
}
