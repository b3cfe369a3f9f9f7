/*
 * Resolves one child of a DotdChallengeView by the index fixed at construction, covering five ids.
 */
package app.ui.views;

import android.widget.ImageView;
import android.widget.TextView;

import com.jaldavan.madfut.R;

import kotlin.jvm.functions.Function0;

public final class ImageViewLookup implements Function0 {
    public final int index;

    public final DotdChallengeView view;

    public ImageViewLookup(DotdChallengeView view, int index) {
        this.index = index;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        // Only index 1 returns a TextView. Index 0, 2, 3 and every other value return ImageViews,
        // with the girl image as the default, so index 4 and index 9 give the same view.
        switch (index) {
            case 0:
                return (ImageView) view.findViewById(R.id.logoImg);
            case 1:
                return (TextView) view.findViewById(R.id.rewardTxt);
            case 2:
                return (ImageView) view.findViewById(R.id.trophyImg);
            case 3:
                return (ImageView) view.findViewById(R.id.bonusImage);
            default:
                return (ImageView) view.findViewById(R.id.girl);
        }
    }

}
