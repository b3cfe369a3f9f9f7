package app.ui5

import android.view.View
import app.state.Transition

// The dialogs' in/out animations under the names the views of app/ui4 call; each forwards to the
// helper of AnimationsKt.kt or ViewFades.kt that does the work.

/**
 * slideIn's masked form: animateIn(124, 0L, frame, dialog, background, null, null, null) attaches
 * frame if needed and slides dialog in over 300 ms while background fades in.
 */
fun animateIn(
    mask: Int, duration: Long, frame: View, dialog: View, background: View, header: View?,
    transition: Transition?, callback: (() -> Any?)?,
) = slideIn(mask, duration, frame, dialog, background, header, transition, callback)

/** Slides [dialog] out and fades [background]; at the end this view is detached when [removeOnEnd], else hidden, then [onEnd] runs. */
fun View.animateOut(dialog: View, background: View, removeOnEnd: Boolean, onEnd: () -> Unit) =
    slideOut(this, dialog, background, showHeader = removeOnEnd, callback = onEnd)

/** slideOut with this view as the frame; [animateBackground] is slideOut's detach flag (false only hides this view). */
fun View.animateDismissDialog(dialog: View, background: View, animateBackground: Boolean, onEnd: () -> Unit) =
    slideOut(this, dialog, background, showHeader = animateBackground, callback = onEnd)

/** slideIn with this view as the frame: [dialog] slides in, [background] fades in, then [onAnimationDone] runs. */
fun View.animateSlideDialogListener(dialog: View, background: View, onAnimationDone: () -> Any?) =
    slideIn(this, dialog, background, callback = { onAnimationDone() })

/** Moves this view's y from [from] to [to] over [duration] ms (translateY), then runs [onEnd]. */
fun View.scaleAndFadeIn(from: Number, to: Number, duration: Number, onEnd: () -> Unit) =
    translateY(from, to, duration, onEnd = onEnd)
