/*
 * Builds a goal marker for a match timeline, sized and styled by the screen named in
 * AppState.lastValue. Init inflates the layout and sets its size for TeldeRix, GaldeRexMatch or
 * QuickSim. placeAt then records the minute and side, picks the left or right icon and sets the
 * minute label. The right side is drawn by turning the view upside down.
 */
package app.ui3

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.model.Location
import app.ui5.ResourceUtils
import app.ui5.scaleIfEnabled
import app.ui5.setImageOrResource
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class TimelineGoalView (
    activity: MainActivity
) : ConstraintLayout(activity, null, 0) {

    /**
     * The three view lookups are lazy, so they resolve after init has inflated timeline_goal_view.
     */
    val icon: ImageView by lazy { findViewById<ImageView>(R.id.ivIcon) }
    val circle: ImageView by lazy { findViewById<ImageView>(R.id.ivCircle) }
    val label: TextView by lazy { findViewById<TextView>(R.id.tvMinute) }

    var side: Location = Location.left
        set(value) {
            field = value
        }

    var minute: Int = 0
        set(value) {
            field = value
        }

    init {
        LayoutInflater.from(activity).inflate(R.layout.timeline_goal_view, this, true)

        // The width is ScreenMetrics.viewWidth times scaleIfEnabled(0.037f, 0.8f), and the height
        // is 80% of that screen's timeline area. Any other lastValue leaves layoutParams unset.
        if(AppState.lastValue == "TeldeRix") {
            layoutParams = LayoutParams(
                    (ScreenMetrics.viewWidth * scaleIfEnabled(0.037f, 0.8f)).toInt(),
                    (AppServices.teldeRixScreen().timelineArea.height * 0.8f).toInt()
            )
        } else if(AppState.lastValue == "GaldeRexMatch") {
            layoutParams = LayoutParams(
                (ScreenMetrics.viewWidth * scaleIfEnabled(0.037f, 0.8f)).toInt(),
                (AppServices.galdeRexMatchFragment.timelineArea.height * 0.8f).toInt()
            )
        }else if(AppState.lastValue == "QuickSim") {
            layoutParams = LayoutParams(
                    (ScreenMetrics.viewWidth * scaleIfEnabled(0.037f, 0.8f)).toInt(),
                    (AppServices.quickSimFragment.timelineArea.height * 0.8f).toInt()
            )
        }
    }

    public fun placeAt(minute: Int, side: Location) {
        this.side = side
        this.minute = minute

        if (side == Location.left) {
            // Both rotations go back to 0 so a view placed on the right earlier does not stay
            // flipped.
            this.rotation = 0F
            this.label.rotation = 0F

            // Screens other than QuickSim and TeldeRix use the draft cup icons.
            icon.setImageOrResource(
                if (AppState.lastValue == "QuickSim")
                    ResourceUtils.getDrawableId("quick_sim_timeline_goal_left")
                else if (AppState.lastValue == "TeldeRix")
                    ResourceUtils.getDrawableId("fatal_sim_timeline_goal_left")
                else
                    ResourceUtils.getDrawableId("draft_cup_match_ic_left_timeline_goal")
            )
        } else {
            this.rotation = 180F;
            // The label turns again inside the already rotated view, so its net turn is 360° and
            // the minute reads upright.
            this.label.rotation = 180F;

            icon.setImageOrResource(
                if (AppState.lastValue == "QuickSim")
                    ResourceUtils.getDrawableId("quick_sim_timeline_goal_right")
                else if (AppState.lastValue == "TeldeRix")
                    ResourceUtils.getDrawableId("fatal_sim_timeline_goal_right")
                else
                    ResourceUtils.getDrawableId("draft_cup_match_ic_right_timeline_goal")
            )
        }

        // Only QuickSim tints the circle; no other path clears an earlier filter.
        if (AppState.lastValue == "QuickSim")
            circle.setColorFilter(ResourceUtils.parseColorOrDefault("#75FB83"))

        // A minute of 45 shows as 45'.
        label.text = (minute.toString() + '\'')
    }
}
