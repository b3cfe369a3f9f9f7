/*
 * Applies each animated value to the image as a color filter; it requires Int values, such as the
 * colors that ValueAnimator.ofArgb produces.
 */
package app.ui3

import android.animation.ValueAnimator
import android.widget.ImageView

public class TintAnimatorListener(
  public val imageView: ImageView,
) : ValueAnimator.AnimatorUpdateListener {
  public override fun onAnimationUpdate(animation: ValueAnimator) {
    imageView.setColorFilter(animation.getAnimatedValue() as Int)
  }
}
