/*
 * A formation-picker button that inflates its own layout and handles touches through an inner
 * listener. set() loads a formation's pitch and dots images but leaves the text and images fully
 * transparent and the cell non-interactive, so they must be revealed elsewhere. A press starts a
 * 300 ms highlight and schedules a runnable that flags a long press. On release, a long press
 * shows the overlay view. Otherwise, if the finger is still inside, the formation is stored for
 * the current level, the squad's position cards are re-placed and the summary is refreshed.
 */
package com.jaldavan.madfut.customViews

import app.draft.getFormationByDraft
import app.draft.getPositionCards
import app.draft.refresh
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import H2.FormationLayout
import app.market.FeedbackTouchListener
import app.state.AppState
import app.ui3.HandlerUtils as MainHandler
import app.ui3.ImageViewHelper
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.installTouchListener
import app.ui5.isTouchInside
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setTransitionDrawable
import app.ui5.startTransition2
import com.jaldavan.madfut.R

class ChooseFormationCell(context: Context, attributeSet: AttributeSet?) : ConstraintLayout(context, attributeSet, 0){

    companion object{
        private const val UNSET_VALUE = 0
    }

    val backgroundImage by lazy { findViewById<ImageView>(R.id.background_image) }
    val formationPitch by lazy { findViewById<ImageView>(R.id.formation_pitch) }
    val formationDots by lazy { findViewById<ImageView>(R.id.formation_dots) }
    val formation by lazy { findViewById<TextView>(R.id.formation) }
    /**
     * Set by runnable once a press has lasted 300 ms, and cleared on release and on cancel.
     */
    var longPressed = false;
    /**
     * The level for which the background transition was last built; -1 forces a build on the first
     * set.
     */
    var lastSeenYear = -1;
    var runnable: Runnable = Runnable { longPressed = true }

    init{
        LayoutInflater.from(context).inflate(R.layout.cell_choose_formation, this)
        installTouchListener(FormationTouchListener())
    }

    fun set(formationString: String){
        // The transition drawable is rebuilt only when AppState.level differs from the last call,
        // so repeated sets on the same level reuse it.
        if(lastSeenYear != AppState.level)
            backgroundImage.setTransitionDrawable(TransitionDrawable(
                arrayOf(
                    AppUtils.getDrawableCompat(R.drawable.button_default),
                    AppUtils.getDrawableCompat(ResourceUtils.getDrawableResourceId("choose_formation_button_highlighted"))
                )))
        lastSeenYear =  AppState.level;
        setInteractive(false)
        formation.text = formationString;
        formation.setTextColor(Color.WHITE)
        // Cancelling any running animation first stops an earlier fade from overriding the alpha
        // reset.
        formation.animate().cancel()
        formation.alpha = 0.0f;
        formationPitch.setImageOrResource(AppServices.formationLayout.getFormationResId(formationString))
        formationPitch.alpha = 0.0f;
        formationDots.setImageOrResource(AppServices.formationLayout.getDotsResId(formationString))
        formationDots.setColorFilter(Color.WHITE)
        formationDots.alpha = 0.0f;
    }

    inner class FormationTouchListener: FeedbackTouchListener{
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            if (view != null && event != null) {
                val inside = view.isTouchInside(event)
                if (event.action == MotionEvent.ACTION_DOWN) {
                    backgroundImage.startTransition2(300L)
                    // This uses the same 300 ms as the highlight, so longPressed turns true as the
                    // transition finishes if the finger is still down.
                    MainHandler.postDelayed(runnable, 300)
                    // Returning true claims the gesture so the later MOVE and UP events reach this
                    // listener.
                    return true;
                } else if (event.action == MotionEvent.ACTION_UP) {
                    ImageViewHelper.getTransitionDrawable(backgroundImage).resetTransition()
                    MainHandler.cancel(runnable)
                    // A long press shows the overlay and skips the selection, wherever the finger
                    // is released.
                    if (longPressed) {
                        AppServices.overlayView().setInvisible(false)
                    } else {
                        if (inside) {
                            // Writes the formation text into the per-level formation map at
                            // AppState.level, places the squad's position cards in that formation
                            // and refreshes the summary with an empty string.
                            setInteractive(false)
                            AppState.formationChanged = true;
                            AppServices.squad()
                                .getFormationByDraft()[AppState.level] =
                                formation.text.toString()
                            AppServices.formationLayout.placeInFormation(
                                AppServices.squad().getPositionCards(),
                                formation.text.toString(),
                                AppServices.squad().linksArea
                            )
                            AppServices.squadSummary().refresh("")
                        }
                    }
                    longPressed = false;
                    return true;
                } else if (event.action == MotionEvent.ACTION_MOVE) {
                    // Leaving the cell cancels the highlight and the pending runnable, but a
                    // longPressed flag that is already set stays set until UP.
                    if (!inside){
                        ImageViewHelper.getTransitionDrawable(backgroundImage).resetTransition()
                        MainHandler.cancel(runnable)
                    }
                } else if (event.action == MotionEvent.ACTION_CANCEL) {
                    // A cancelled gesture clears the highlight, the runnable and the long-press state.
                    ImageViewHelper.getTransitionDrawable(backgroundImage).resetTransition()
                    MainHandler.cancel(runnable)
                    longPressed = false;
                }
            }
            // Only DOWN and UP report the event as consumed; MOVE and CANCEL fall through to
            // false.
            return false;
        }

    }
}
