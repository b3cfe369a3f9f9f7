/*
 * Acts as a zero-argument callback bound to a ZenneTecFragment, running one branch chosen by
 * caseIndex each time it is invoked. Some cases look up a view in the fragment's root view and
 * return it. The other cases change the fragment or AppState and return Unit. Case 8 passes a new
 * instance with case 9 as the end action of the open button's fade, so case 9 runs only after that
 * fade. Both cases read and write the shared AppState flags and fields on the owner.
 */
package app.zennetec

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.model.Location
import app.ui.views.TutorialHintView
import app.ui3.StringUtils
import app.ui3.TextViewUtils
import app.ui3.enableSearch
import app.ui3.fadeAlpha
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.ProgressRing

@Suppress("UNCHECKED_CAST")
class ZenneTecCallback(
    private val owner: ZenneTecFragment,
    val caseIndex: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Used as the first argument of both fadeAlpha calls in case 8.
        val j = 200
        when (caseIndex) {
            // Each lookup runs findViewById on every invoke and returns whatever it finds, null
            // included.
            0 -> return owner.rootView.findViewById<View?>(2131297929)
            1 -> return owner.rootView.findViewById<ConstraintLayout?>(2131296611)
            2 -> return owner.rootView.findViewById<View?>(2131296432)
            3 -> return owner.rootView.findViewById<TextView?>(2131297951)
            4 -> return owner.rootView.findViewById<CardBig?>(2131296460)
            5 -> {
                // Stores the top cover mask's current x in initialX, then falls through to return
                // Unit.
                owner.initialX = (owner.coverMaskFrameTop.x)
            }
            6 -> {
                // Builds the names "sixCardsBottom1" to "sixCardsBottom6" and resolves each one
                // through StringUtils.getViewId. The result is a six-element list in that order,
                // and any element may be null.
                val ids = (1..6).map { "sixCardsBottom$it" }
                return ids.map { id: String -> owner.rootView.findViewById<CardSmall?>(StringUtils.getViewId(id)) }
            }
            7 -> {
                owner.animateCardsIn(owner.bottomCards, Location.bottom)
            }
            8 -> {
                // flagN and search are set before the lastValue check, so both happen even when
                // the check fails.
                AppState.flagN = (true)
                enableSearch(owner)
                // The timer is read with get() at each use. For example, 30 counts the label from
                // 30 to 0 over 30000 ms and moves the ring from 1 to 0 over the same 30000 ms, so
                // both finish together.
                val timer = owner.timerSeconds
                if (AppState.lastValue == "ZenneTec") {
                    if (AppState.flagT) {
                        TextViewUtils.animateNumber(owner.timerLabel, timer.get(), 0, timer.get() * 1000, LinearInterpolator(), showClock = true)
                        owner.progressRing.animateProgress(1f, 0f, timer.get() * 1000, LinearInterpolator())
                        // The chat button fades only when flagT is set, and its end action is
                        // ZenneTecStateAction with case 9.
                        owner.chatButton.fadeAlpha(j, (null), (null), 0f, true, false, ZenneTecStateAction(owner, 9), 46)
                    }
                    // Runs only when lastMessage is "ZenneTec". After this fade, case 9 re-enables
                    // touch on the cover and the open button.
                    owner.openPackButton.fadeAlpha(j, (null), (null), 0f, true, false, ZenneTecCallback(owner, 9), 46)
                }
            }
            9 -> {
                // Both views get touch back together, before the idle timeout is scheduled.
                owner.coverBottom.setTouchEnabled(true)
                owner.openPackButton.setTouchEnabled(true)

                owner.scheduleIdleTimeout()

                // A reveal already in progress is not resumed again.
                if (AppState.flagS && !owner.isRevealing) {
                    owner.resumeReveal()
                }
            }
            10 -> {
                owner.buildSquadButton.setTouchEnabled(true)
                // The button is always re-enabled, but the hint appears only at index 25 or more;
                // at 24 there is no hint. The hint is stored in bottomAnimationJob before show().
                if (owner.bottomPackIndex.get() >= 25) {
                    val hint = TutorialHintView(
                        AppServices.mainActivity,
                        owner.buildSquadButton,
                        "",
                        0.6f, 0.5f
                    )
                    owner.bottomAnimationJob = hint
                    hint.show()
                }
            }
            else -> return owner.rootView.findViewById<TextView?>(2131298655)
        }
        // Cases 5 and 7 to 10 reach this point and return Unit.
        return Unit
    }
}
