/*
 * On each animation frame, sets the ImageView's tint to the animated value, which must be an Int
 * color.
 */
package app.ui5

import android.animation.ValueAnimator
import android.widget.ImageView

class ImageViewAnimatorListener(
  @JvmField val imageView: ImageView
) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    this.imageView.setTintColor(animation.animatedValue as Int)
  }
}
