/*
 * Builds an overlay from the choice_dialog_content layout with a league button and a knockout
 * button, which run StartDraftLeagueMode or StartDraftCompetitionMode on release. A tap on the
 * background dismisses it. The views are lazy, so each lookup runs on first access, and in init
 * that comes after inflate.
 */
package app.ui4

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

import app.draft.MenuCallbacks
import app.ui2.ViewFinderAction
import app.ui5.setClickAction
import app.ui5.setPressScale
import app.ui5.slideOut

class ChoiceDialogView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val knockoutButton: View by lazy(ViewActionLambda(this, 4) as () -> View)
    val background: View by lazy(ViewFinderAction(this, 28) as () -> View)
    val dialog: View by lazy(ViewActionFunction3(this, 2) as () -> View)
    val leagueButton: View by lazy(DispatchFunction0(this, 7) as () -> View)

    init {
        inflate(activity, R.layout.choice_dialog_content, this)

        background.setClickAction { dismiss() }
        leagueButton.setPressScale(0.98f, onRelease = { StartDraftLeagueMode(this, 6)() })
        knockoutButton.setPressScale(0.98f, onRelease = { StartDraftCompetitionMode(this, 5)() })
    }

    /**
     * Dialog and background slide out together, and MenuCallbacks(3) runs only once the slide has
     * ended.
     */
    fun dismiss() {
        slideOut(this, dialog, background,
            callback = { MenuCallbacks(3)() }
        )
    }
}
