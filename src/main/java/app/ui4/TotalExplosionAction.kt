package app.ui4

import android.view.View
import android.widget.ImageView
import app.state.AppState
import app.ui5.bounceImageDefault
import app.ui5.fadeTo
import app.ui5.showBanner
import com.jaldavan.madfut.R

/**
 * Selectors 0 and 1 return views by id. Any other selector plays the two total explosions, shows
 * the banner if an ad view exists, and fades in the continue and opponent-squad buttons.
 */
class TotalExplosionAction(
    private val target: TeamComparisonView,
    private val selector: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        0 -> target.findViewById<ImageView>(R.id.nextButton)
        1 -> target.findViewById<View>(R.id.resultsConstraintLayout)
        else -> {
            val fadeDuration = 500
            val view = target
            with(view) {
                // The two explosions share scales and differ only in the last argument, 100 versus
                // 400.
                view.totalExplosion1.bounceImageDefault(0.2f, 2.2f, 100)
                view.totalExplosion2.bounceImageDefault(0.2f, 2.2f, 400)
                AppState.adView?.showBanner()
                // When each fade ends, it invokes a new action with selector 0 built on the same
                // view.
                view.continueButton.fadeTo(fadeDuration, onEnd = { ContinueButtonSupplier(view, 0)() })
                view.viewOpponentSquadButton.fadeTo(fadeDuration, onEnd = { OpponentSquadButtonLookup(view, 0)() })
            }
            Unit
        }
    }
}
