/*
 * Wraps a no-argument callback so that it runs when an animation ends.
 */
package app.ui5

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimatorEndListener(
  @JvmField val callback: () -> Unit
) : AnimatorListenerAdapter() {
  override fun onAnimationEnd(animation: Animator) = this.callback()
}
