/*
 * Lays out a row of loading dots and animates them. On each bounds change it fits a square in the
 * middle of the bounds and gives every DotShape in the dots array a draw rectangle and a center on
 * the square's horizontal midline. The nested PulseAnimation turns keyframe tracks into
 * PropertyValuesHolders and builds an ObjectAnimator that scales from zero to full and back,
 * repeating without end.
 */
package app.ui.loading;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.animation.PathInterpolator;

import app.ui.loading.animation.FloatKeyframeTrack;
import app.ui.loading.animation.KeyframeTrack;
import app.ui.loading.base.DotAnimatorBase;
import app.ui.loading.base.DotShape;
import app.ui.loading.base.DrawableBase;
import app.ui.loading.interpolation.InterpolatorSpec;

import java.util.HashMap;
import java.util.Map;

public final class LoadingDotsDrawable extends DrawableBase {

    // Lays the dots out in one row across a square centered in the bounds
    @Override
    public final void onBoundsChange(final Rect bounds) {
        super.onBoundsChange(bounds);

        // Worked example: bounds (0,0,200,100) give size 100 and center (100,50), so the square is
        // (50,0,150,100). An odd size loses a pixel, since halfSize rounds down.
        int size = Math.min(bounds.width(), bounds.height());
        int centerX = bounds.centerX();
        int centerY = bounds.centerY();
        int halfSize = size / 2;
        Rect squareBounds = new Rect(centerX - halfSize, centerY - halfSize, centerX + halfSize, centerY + halfSize);

        // Each dot is dotSize*2 wide and tall, a quarter of the square. For a square width of 100,
        // dotSize is 12, giving 24-pixel dots spanning y 38 to 62.
        int dotSize = squareBounds.width() / 8;
        int dotTop = squareBounds.centerY() - dotSize;
        int dotBottom = squareBounds.centerY() + dotSize;

        // A null dots array gives zero iterations, so no dot is laid out.
        for (int i = 0; i < (this.dots == null ? (int) 0 : this.dots.length); i++) {

            // Dots sit a third of the square apart, computed as (i*width)/3: lefts of 50, 83 and
            // 116 in the example. A fourth dot would start at the square's right edge.
            int dotLeft = squareBounds.left + i * squareBounds.width() / 3;

            DotShape dot = this.dots[i];
            dot.centerX = (dot.drawBounds = new Rect(
                    dotLeft,
                    dotTop,
                    dotLeft + dotSize * 2,
                    dotBottom
            )).centerX();
            dot.centerY = dot.drawBounds.centerY();
        }
    }

    public final class PulseAnimation extends DotAnimatorBase {
        private static final long ANIMATION_DURATION = 1400L;

        @Override
        public final ValueAnimator createAnimator() {

            // The track and the interpolator spec share these fractions; with the 1400 ms duration
            // they fall at 0, 560, 1120 and 1400 ms.
            float[] fractions = new float[] {0, 0.4f, 0.8f, 1};

            HashMap<String, KeyframeTrack> animatedProperties = new HashMap<String, KeyframeTrack>();

            KeyframeTrack scaleTrack = new FloatKeyframeTrack();
            scaleTrack.fractions = fractions;
            scaleTrack.property = DotShape.SCALE;
            // Values pair with fractions by index: scale rises from 0 to full by 560 ms, shrinks
            // back to 0 by 1120 ms, then holds at 0 until the cycle restarts.
            scaleTrack.values = new Float[] { 0.0f, 1.0f, 0.0f, 0.0f };
            animatedProperties.put(DotShape.SCALE.getName(), scaleTrack);

            // Control points (0.42,0) and (0.58,1) form a symmetric ease-in-out curve.
            PathInterpolator interpolator = new PathInterpolator(0.42f, 0.0f, 0.58f, 1.0f);

            InterpolatorSpec spec = new InterpolatorSpec();
            spec.interpolator = interpolator;
            spec.fractions = fractions;

            // One keyframe holder per animated property, fractions shifted to start at 0
            PropertyValuesHolder[] holders = new PropertyValuesHolder[animatedProperties.size()];
            int index = 0;
            for (Map.Entry<String, KeyframeTrack> entry : animatedProperties.entrySet()) {
                KeyframeTrack track = entry.getValue();
                float[] trackFractions = track.fractions;
                // The keyframes array is sized by fractions but filled by values, so each track
                // needs arrays of equal length; here both hold four.
                Keyframe[] keyframes = new Keyframe[trackFractions.length];
                // Fractions are shifted so that the first one becomes 0; since the first fraction
                // here is 0, they stay unchanged.
                float start = trackFractions[0];
                for (int k = 0; k < track.values.length; k++) {
                    int valueIndex = k % track.values.length;
                    float fraction = trackFractions[valueIndex] - start;
                    // A fraction that falls before the first is wrapped forward by adding the last
                    // fraction.
                    if (fraction < 0.0f) {
                        fraction += trackFractions[trackFractions.length - 1];
                    }
                    if (track instanceof FloatKeyframeTrack) {
                        keyframes[k] = Keyframe.ofFloat(fraction, ((Float) track.values[valueIndex]).floatValue());
                    } else {
                        keyframes[k] = Keyframe.ofObject(fraction, track.values[valueIndex]);
                    }
                }
                holders[index] = PropertyValuesHolder.ofKeyframe(track.property, keyframes);
                index++;
            }

            // The animator targets this animation object and repeats forever in 1400 ms cycles,
            // with the spec replacing the default interpolator.
            ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(this, holders);
            anim.setDuration(ANIMATION_DURATION);
            anim.setRepeatCount(ValueAnimator.INFINITE);
            anim.setInterpolator(spec);

            return anim;
        }

        /**
         * Starts at zero scale, matching the first scale keyframe, and at full alpha.
         */
        public PulseAnimation() {
            this.scaleX = 0f;
            this.scaleY = 0f;
            this.alpha = 1f;
        }
    }
}
