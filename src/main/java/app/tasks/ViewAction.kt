package app.tasks

import app.ui4.JalveToResultView

/**
 * Runs the step of kind on target. Kind 17 is the result dialog's "no thanks" button
 * (JalveToResultView): like "play again", it dismisses the dialog.
 */
class ViewAction(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        else /* 17 */ -> (target as JalveToResultView).dismiss()
    }
}
