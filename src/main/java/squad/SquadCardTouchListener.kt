package squad

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.draft.AppServices

/**
 * The touch listener of the Draft Duos current card after a pick: like the squad's own cards, it
 * hands the touch to the Draft Duos swipe gestures (bench up and down), so a swipe that starts on
 * the card still moves the bench. A tap still reaches the card's tap action.
 */
class SquadCardTouchListener : View.OnTouchListener {
    private val detector by lazy { GestureDetector(AppServices.mainActivity, AppServices.zalbeDorFragment.swipeListener) }

    override fun onTouch(view: View, event: MotionEvent): Boolean = detector.onTouchEvent(event)
}
