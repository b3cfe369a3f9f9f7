package util

import android.view.View
import app.state.Transition
import app.ui5.slideIn

/**
 * Slides a dialog in: app.ui5.slideIn's masked form under the name the Fatal screens call it by.
 * animateDialogIn(60, 0L, frame, dialog, background, null, null) { } slides the dialog in over 300 ms.
 */
fun animateDialogIn(
    mask: Int, slideDuration: Long, background: View, content: View, goldView: View, header: View?,
    popInTransition: Transition?, callback: (() -> Any?)?,
) = slideIn(mask, slideDuration, background, content, goldView, header, popInTransition, callback)
