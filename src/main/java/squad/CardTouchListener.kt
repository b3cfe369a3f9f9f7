package squad

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.draft2.DraftFragment
import app.telderix.FatalMyClubSquadFragment
import app.zalbedor.ZalbeDorFragment

/**
 * The touch listener of a squad card: it hands the touch to the swipe gestures of the screen that
 * made it ([screen], or else the screen whose view holds the card), so a swipe that starts on a
 * card still moves that screen's bench or boost area. A tap still reaches the card's tap action.
 */
class CardTouchListener(private val screen: Fragment? = null) : View.OnTouchListener {
    private var duosDetector: GestureDetector? = null

    override fun onTouch(view: View, event: MotionEvent): Boolean {
        return when (val owner = screen ?: FragmentManager.findFragment<Fragment>(view)) {
            is ZalbeDorFragment -> (duosDetector ?: GestureDetector(view.context, owner.swipeListener).also { duosDetector = it })
                .onTouchEvent(event)
            is FatalMyClubSquadFragment -> owner.gestureDetector.onTouchEvent(event)
            is DraftFragment -> (owner.gestureDetector.value as GestureDetector).onTouchEvent(event)
            else -> false
        }
    }
}
