/*
 * Animates a ProgressBar's progress value with an ObjectAnimator; the default variant uses
 * DecelerateInterpolator and an empty completion.
 */
package app.ui5

import android.animation.ObjectAnimator
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar

fun ProgressBar.animateProgress(
    from: Int,
    to: Int,
    durationMs: Number,
    interpolator: BaseInterpolator,
    completion: () -> Unit
) {
    // The "progress" property is driven through the bar's setProgress, from `from` to `to`.
    val animator = ObjectAnimator.ofInt(
        this,
        "progress",
        from,
        to
    )
    animator.duration = durationMs.toLong()
    animator.interpolator = interpolator
    animator.addListener(SwitchableEndListener(completion, 1))
    animator.start()
    setTag(2131298102, animator)
}

fun ProgressBar.animateProgressDefault(
    from: Int,
    to: Int,
    durationMs: Number
) {
    animateProgress(from, to, durationMs, DecelerateInterpolator(), {})
}
