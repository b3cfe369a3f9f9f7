package app.ui3

import app.ui4.ZenneTecDialog

/** A tap on the ZenneTec dialog's background dismisses the dialog. */
class TapAction(val target: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        (target as ZenneTecDialog).dismiss()
    }
}
