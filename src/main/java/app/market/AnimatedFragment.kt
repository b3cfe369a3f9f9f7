/*
 * Gives fragments a common enter and exit animation with an end hook. onCreateAnimation returns
 * either a zero-length PlaceholderAnimation or the animation resource it was asked for. When an
 * entering fragment's animation ends, it calls onTransitionEnd and clears
 * mainActivity.animationRunning. FragmentNavigator.navigate sets animationEnabled before the
 * transaction runs, and this class switches it back on after it skips an animation.
 */
package app.market

import android.util.Log
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import app.draft.AppServices
import app.state.AppState

open class AnimatedFragment : Fragment() {

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return try {
            // If any of the three AppState flags is set, or navigate switched animations off, the
            // result is a zero-duration animation: the fragment change shows at once, but the
            // listener still fires.
            if (AppState.flagSmallN || AppState.flagSmallO || AppState.flagP || !AppServices.mainActivity.animationEnabled) {
                val animation = PlaceholderAnimation()

                // Only the entering fragment's animation gets a listener, so each transition calls
                // onTransitionEnd once, on the incoming screen.
                if (enter) {
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}

                        override fun onAnimationEnd(animation: Animation) {
                            onTransitionEnd()

                            AppServices.mainActivity.animationRunning = false
                        }

                        override fun onAnimationRepeat(animation: Animation) {}
                    })
                }

                animation.duration = 0
                // Because this sets it back to true, a switched-off animation stays off only until
                // the next onCreateAnimation call.
                AppServices.mainActivity.animationEnabled = true
                animation
            } else {
                val animation = AnimationUtils.loadAnimation(activity, nextAnim)

                if (enter) {
                    animation.setAnimationListener(object : Animation.AnimationListener {
                        override fun onAnimationStart(animation: Animation) {}

                        override fun onAnimationEnd(animation: Animation) {
                            // The end work runs 10 ms later on AppState.handler, not inside the
                            // framework's end callback.
                            FragmentNavigator.postDelayed(10) {
                                onTransitionEnd()

                                AppServices.mainActivity.animationRunning = false
                            }
                        }

                        override fun onAnimationRepeat(animation: Animation) {}
                    })
                }

                animation
            }
        } catch (e: Exception) {
            Log.w("blah", "onCreateAnimation: ${e.localizedMessage}")

            null
        }
    }

    /**
     * Hook for subclasses, called after the entering animation ends; by default it does nothing.
     */
    open fun onTransitionEnd() {}

    /**
     * It overrides nothing, so it leaves the view's transform as it is.
     */
    class PlaceholderAnimation : Animation()
}
