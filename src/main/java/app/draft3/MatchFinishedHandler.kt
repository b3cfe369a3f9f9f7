/*
 * Chooses one action by caseIndex: 0 and 1 fetch the final-stage overlay and icon from the
 * fragment's view, and any other index re-enables the fragment's continue button.
 */
package app.draft3

import com.jaldavan.madfut.R
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui5.setInteractive

internal class MatchFinishedHandler(
    private val caseIndex: Int,
    private val fragment: GaldeRexMatchFragment
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> fragment.requireView().findViewById<ConstraintLayout>(R.id.finalStageOverlay)
            1 -> fragment.requireView().findViewById<ImageView>(R.id.finalStageIcon)
            else -> {
                fragment.continueButton.setInteractive(true)
                Unit
            }
        }
    }
}
