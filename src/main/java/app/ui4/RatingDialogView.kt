/*
 * Rating dialog overlay inflated from fragment_rating_dialog. show disables and dims the submit
 * button to 0.5, makes the close button transparent, and slides the dialog in. Stars react to
 * presses through RatingStarAction, and the close button slides the dialog out. rating holds the
 * chosen value, with -1 meaning none, and reset returns the stars, rating and button to that
 * starting state.
 */
package app.ui4

import android.view.View
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

import app.draft.AttackTextLambda
import app.market.ViewCallback
import app.state.AppState
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui5.slideIn
import app.ui5.slideOut
import app.ui5.fadeAlpha
import app.ui5.setInteractive
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource

class RatingDialogView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * These views are lazy, so each lookup runs on first access, which in init comes after
     * inflate.
     */
    val closeButton: View by lazy(DispatchedViewAction(this, 20) as () -> View)
    val background: View by lazy(ViewActionFunction4(this, 25) as () -> View)
    val dialog: View by lazy(UiActionRunner(this, 21) as () -> View)

    var rating = -1

    val stars: List<ImageView> by lazy(ViewCallback(this, 24) as () -> List<ImageView>)
    val button: View by lazy(PanelActionTask(this, 25) as () -> View)

    init {
        inflate(activity, R.layout.fragment_rating_dialog, this)

        closeButton.setPressScale(0.95f, onRelease = { dismiss() })
        // Each star passes itself to RatingStarAction, so the action gets both the dialog and the
        // pressed view.
        stars.forEach { view ->
            view.setPressFeedback(0.5f, onRelease = { RatingStarAction(this, view, 0)() })
        }
        button.setPressScale(0.97f, onRelease = { PanelActionTask(this, 15)() })
    }

    /** Back to the state the dialog opens in: no rating, every star empty, the button off and dimmed. */
    fun reset() {
        rating = -1
        stars.forEach { it.setImageOrResource(ResourceUtils.getDrawableId("dialog_rate_us_star_empty")) }
        button.setInteractive(false)
        fadeAlpha(button, 0L, ending = 0.5f)
    }

    fun dismiss() {
        slideOut(this, dialog, background, callback = { AttackTextLambda(4)() })
    }

    fun show() {
        AppState.flagSmallS = false
        button.setInteractive(false)
        fadeAlpha(button, 0L, ending = 0.5f)
        closeButton.alpha = 0f
        slideIn(this, dialog, background, callback = { ViewInitializer(this, 22)() })
    }
}
