package app.adapters

import android.widget.ImageView
import app.ui3.popIn
import app.ui5.setImageOrResource

/**
 * The kinds app code constructs (2; 2 written as the else);
 * the others stay in DelayedAnimationActionInternals, which the build leaves out.
 */
class DelayedAnimationAction(
    private val target: Any,
    private val index: Int,
    private val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (mode) {
            else /* 2 */ -> {
                val imageView = target as ImageView
                imageView.setImageOrResource(index)
                // Fade, visibility, fade duration and end callback take their defaults (mask 0xF0).
                popIn(imageView, 0.5f, 200, 0, 0f, null, 0xF0)
            }
        }
        // Always Unit, whatever the mode.
        return Unit
    }
}
