/*
 * Serves as a zero-argument callback for ChampionRewardsView chosen by index: 0 and 1 return the
 * backdrop and OK button views, and any other index runs the dialog's entrance.
 */
package app.ui2

import android.view.View
import android.widget.TextView
import app.draft.AppServices
import app.state.AppState
import app.ui3.fadeAlphaTo
import app.ui3.setTouchEnabled
import app.ui3.slideTransition
import com.jaldavan.madfut.R

class DialogShowAction(val owner: ChampionRewardsView, val index: Int) :
    Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            0 -> return owner.findViewById<View>(R.id.backdrop)
            1 -> return owner.findViewById<TextView>(R.id.okButton)
            else -> {
                // Background taps are turned off before the slide, and the 200 ms fade hands off
                // to DialogAnimateAction(owner, 0) as its listener.
                owner.background.setTouchEnabled(false)
                AppState.canNavigate = AppServices.getGaldeRex().canNavigate
                owner.slideTransition(owner.dialog, owner.background)
                owner.dialog.fadeAlphaTo(
                    200,
                    listener = DialogAnimateAction(owner, 0)
                )
            }
        }
        return Unit
    }
}
