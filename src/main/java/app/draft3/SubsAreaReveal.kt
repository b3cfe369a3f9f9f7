package app.draft3

import com.jaldavan.madfut.R
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui5.setInteractive
import com.jaldavan.madfut.customViews.CardSmall

class SubsAreaReveal(private val fragment: GaldeRexMatchFragment, private val selector: Int) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        0 -> fragment.rootView.findViewById<ConstraintLayout>(R.id.inPlay2)
        1 -> fragment.rootView.findViewById<CardSmall>(R.id.matchH)
        else -> {
            // These three are re-enabled together. The activate button accepts taps again, but a
            // used boost stays blocked by its tag.
            fragment.subsGradient.setInteractive(true)
            fragment.boostsArea.setInteractive(true)
            fragment.boostsActivateButton.setInteractive(true)
            Unit
        }
    }
}
