/*
 * Looks up one child of a DotdChallengeView by the fixed index: the cover text, the RewardCover,
 * an image, or the progressVm Guideline.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Guideline;

import com.jaldavan.madfut.R;
import com.jaldavan.madfut.customViews.RewardCover;

import kotlin.jvm.functions.Function0;

public final class RewardCoverViewLookup implements Function0 {
    public final int index;

    public final DotdChallengeView view;

    public RewardCoverViewLookup(DotdChallengeView view, int index) {
        this.index = index;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // Each index has its own return type: TextView, RewardCover, ImageView, and Guideline for
        // the default. Callers must cast according to the index they chose.
        switch (index) {
            case 0:
                return (TextView) view.findViewById(R.id.coverTxt);
            case 1:
                return (RewardCover) view.findViewById(R.id.reward);
            case 2:
                return (ImageView) view.findViewById(R.id.imageView);
            default:
                return (Guideline) view.findViewById(R.id.progressVm);
        }
    }

}
