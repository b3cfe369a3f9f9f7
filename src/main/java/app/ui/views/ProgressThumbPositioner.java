/*
 * Function0 that moves a progress bar's thumb along the bar to the fraction f given at
 * construction, for a FatalMyClubSquadTopArea (id 0) or a TeldeRixSquadTopArea (any other id).
 * Both branches use the same formula, which puts the thumb's right edge about f of the way across
 * the bar.
 */
package app.ui.views;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea;
import com.jaldavan.madfut.customViews.TeldeRixSquadTopArea;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ProgressThumbPositioner implements Function0 {
    public final int $r8$classId;
    public final ConstraintLayout f$0;
    public final float f$1;

    public ProgressThumbPositioner(ConstraintLayout constraintLayout, float f, int classId) {
        this.$r8$classId = classId;
        this.f$0 = constraintLayout;
        this.f$1 = f;
    }

    @Override
    public final Object invoke() {
        int i = this.$r8$classId;
        float f = this.f$1;
        ConstraintLayout constraintLayout = this.f$0;
        switch (i) {
            case 0: {
                // The layout passed in must be of the class this id expects, or the cast throws
                // ClassCastException.
                FatalMyClubSquadTopArea fatalMyClubSquadTopArea = (FatalMyClubSquadTopArea) constraintLayout;
                int defaultValue = FatalMyClubSquadTopArea.DEFAULT_VALUE;
                View progressBarThumb = fatalMyClubSquadTopArea.getProgressBarThumb();
                float x = fatalMyClubSquadTopArea.getProgressBar().getX();
                // Example: a bar at x 20 and 200 wide, f 0.5 and a thumb 30 wide give 200 * 0.5 +
                // 20 + 0.5 - 30 = 90.5, so the thumb spans 90.5 to 120.5. f is not clamped, so
                // values outside 0 to 1 push the thumb past the bar.
                progressBarThumb.setX(((float) fatalMyClubSquadTopArea.getProgressBar().getWidth()) * f + x + 0.5f - ((float) fatalMyClubSquadTopArea.getProgressBarThumb().getWidth()));
                return Unit.INSTANCE;
            }
            default: {
                TeldeRixSquadTopArea teldeRixSquadTopArea = (TeldeRixSquadTopArea) constraintLayout;
                int defaultValue = TeldeRixSquadTopArea.DEFAULT_VALUE;
                View progressBarThumb2 = teldeRixSquadTopArea.getProgressBarThumb();
                float x = teldeRixSquadTopArea.getProgressBar().getX();
                progressBarThumb2.setX(((float) teldeRixSquadTopArea.getProgressBar().getWidth()) * f + x + 0.5f - ((float) teldeRixSquadTopArea.getProgressBarThumb().getWidth()));
                return Unit.INSTANCE;
            }
        }
    }
}
