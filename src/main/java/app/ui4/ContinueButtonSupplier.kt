/*
 * A no-argument callback that, for kind 0, re-enables and pulses the view's continue button; any
 * other kind returns a view found by fixed id.
 */
package app.ui4

import android.view.View
import app.ui5.pulse
import app.ui5.setInteractive
import kotlin.Unit
import kotlin.jvm.functions.Function0

class ContinueButtonSupplier(val target: TeamComparisonView, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val ui4 = target
        val any: Any? = when (kind) {
            0 -> { ui4.continueButton.setInteractive(true); ui4.continueButton.pulse(); Unit }
            else -> ui4.findViewById<View>(2131298617)
        }
        return any
    }
}
