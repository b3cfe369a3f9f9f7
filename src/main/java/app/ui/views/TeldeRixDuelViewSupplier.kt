/*
 * Selector 9 closes a finished duel. It hides the duel screen and, when the duel produced a goal,
 * adds it to the fragment's goal list, goal count text and timeline. It then restarts the
 * countdown after a delay. Every other selector only looks up the screen's background layout.
 */
package app.ui.views

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.Focus
import app.model.Location
import app.state.ScreenMetrics
import app.online.MiscLambdaDispatcher
import app.ui3.fadeAlpha
import app.ui3.right as rightEdge
import app.ui5.scaleIfEnabled as scaleFactor
import app.ui3.setInvisible
import app.ui3.viewId
import app.util.postDelayedOnMain
import app.view.ViewGroupIterable
import app.ui3.TimelineGoalView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

class TeldeRixDuelViewSupplier(val screen: TeldeRixDuelScreen, val selector: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (selector) {
            9 -> {
                screen.setInvisible(true)

                // Location.none means the duel produced no goal, so nothing is recorded.
                if (screen.event.role != Location.none) {
                    val fragment = AppServices.teldeRixFragment()

                    // update timeline
                    val event = screen.event
                    val goals = fragment.playerAdapter.items

                    // a minute only gets one goal entry
                    if (goals.isEmpty() || goals.none { it.priority == fragment.selectedIndex }) {
                        event.priority = fragment.selectedIndex
                        fragment.playerAdapter.items.add(event)
                        // The adapter is told about the row at its new last index, and the scroll
                        // then targets that same index.
                        fragment.playerAdapter.notifyItemInserted(fragment.playerAdapter.items.size - 1)
                        fragment.recyclerView.smoothScrollToPosition(fragment.playerAdapter.items.size - 1)

                        // The text shows the stored count plus one, so a leftGoals of 2 displays
                        // 3. The count field itself is not changed here.
                        if (event.role == Location.left) fragment.leftGoalText.setText((fragment.leftGoals + 1).toString())
                        else fragment.rightGoalText.setText((fragment.rightGoals + 1).toString())

                        fragment.playerAdapter.items.lastOrNull()?.let { last ->
                            @Suppress("UNCHECKED_CAST")
                            val children = ViewGroupIterable(fragment.timelineArea).filter { it is TimelineGoalView }.toList() as List<TimelineGoalView>

                            // The marker size comes from screen height. Subtracting half of it at
                            // the x step centres the marker on its position.
                            val timelineGoal = ScreenMetrics.screenHeight() * scaleFactor(.037f, .8f)
                            // The position is the selected index's share of the background width:
                            // index 30 of 90 on a 900 px background gives 300 px.
                            var position = ((fragment.selectedIndex / fragment.timelineCount.toFloat()) * fragment.timelineBackground.width)

                            TimelineGoalView(AppServices.mainActivity()).apply {
                                placeAt(fragment.selectedIndex, last.role)
                                fragment.timelineArea.addView(this)

                                // move the marker one minute on when that minute is already taken
                                if (children.any { r -> r.minute == last.priority }) {
                                    // placeAt already ran with the unshifted index, so only
                                    // position and minute move on. With the numbers above, 31 of
                                    // 90 gives 310 px.
                                    position = (((fragment.selectedIndex + 1) / fragment.timelineCount.toFloat()) * fragment.timelineBackground.width)
                                    minute = fragment.selectedIndex + 1
                                }

                                x = (fragment.timelineBackground.x + position) - timelineGoal / 2
                                y = fragment.timelineArea.height * .1f

                                // hide labels of same-side markers that this one overlaps
                                children.forEach {
                                    // x is the new marker's left edge, so any same-side marker
                                    // whose rightEdge() is at or beyond it loses its label.
                                    if ((x <= it.rightEdge()) && it.side == last.role) it.label.text = null
                                }

                                fadeAlpha(300, fadeIn = true)
                            }
                        }
                    }
                }
                // Continues after 200 ms when no goal was shown. Otherwise it waits 1000 ms, which
                // outlasts the 300 ms marker fade. The duel is over, so its flag (which holds the
                // clock while a duel shows) is cleared before the clock restarts.
                postDelayedOnMain(if (screen.event.role == Location.none) 200 else 1000) {
                    AppServices.teldeRixFragment().cancelled = false
                    AppServices.teldeRixFragment().startCountdown()
                }
            }
            else -> screen.findViewById<ConstraintLayout>(R.id.background)
        }
    }
}
