/*
 * Wraps a plain callback as an animation listener that runs it only when the animation ends; start
 * and repeat events do nothing.
 */
package app.ui.views

import android.view.animation.Animation

class AnimationEndListener(private val callback: () -> Unit) : Animation.AnimationListener {

  override fun onAnimationStart(animation: Animation?) {
  }

  override fun onAnimationRepeat(animation: Animation) {
  }

  override fun onAnimationEnd(animation: Animation) {
    callback()
  }
}
