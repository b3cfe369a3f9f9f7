/*
 * Wraps a Kotlin lambda as an animator listener that runs it only when an animation ends.
 */
package app.ui3

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

public class AnimationEndCallback2(
  public val callback: () -> Unit,
) : AnimatorListenerAdapter() {
  public override fun onAnimationEnd(animation: Animator) {
    callback()
  }
}
