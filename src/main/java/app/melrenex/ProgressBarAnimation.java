/*
 * Sets the draft menu's progress bar to a target fraction and repositions its thumb image to
 * match.
 */
package app.melrenex;

import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProgressBarAnimation implements Function0 {
    public final FatalDraftMenuFragment $screen;
    public final float $toProgress;

    public ProgressBarAnimation(FatalDraftMenuFragment fatalDraftMenuFragment, float f) {
        this.$screen = fatalDraftMenuFragment;
        this.$toProgress = f;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        float f = this.$toProgress;
        FatalDraftMenuFragment screen = this.$screen;
        // The fraction is scaled by 1000 and truncated, so 0.5 gives 500 and 0.9996 gives 999.
        screen.getProgressBar().setProgress((int) (1000 * f));
        // Move the thumb so its right edge sits at the current progress position.
        ImageView imageView = (ImageView) screen.progressBarThumb.getValue();
        // For a 400 px wide bar at x = 20, a fraction of 0.5 and a 30 px thumb, the result is 200
        // + 0.5 + 20 - 30 = 190.5.
        imageView.setX((screen.getProgressBar().getWidth() * f) + 0.5f + screen.getProgressBar().getX() - ((ImageView) screen.progressBarThumb.getValue()).getWidth());
        return Unit.INSTANCE;
    }
}
