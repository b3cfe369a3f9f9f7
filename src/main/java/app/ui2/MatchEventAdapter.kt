package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.match.MatchEvent
import app.state.ScreenMetrics
import app.model.Location
import app.ui5.setInvisible
import app.ui5.setSize
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

/**
 * Adapter for the match event feed, with one row per event in events. screenWidth sets every row's
 * width and height.
 */
class MatchEventAdapter(
    var events: List<MatchEvent> = emptyList(),
    var screenWidth: Int = ScreenMetrics.getViewWidth()
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Goal row. The layout has left and right copies of each view, and only the side of the
     * scoring event is shown.
     */
    class GoalEventHolder(itemView: View) : MatchEventViewHolder(itemView) {
        val leftBadgeCell by lazy { itemView.findViewById<CardSmall>(R.id.left_badge_cell) }
        val rightBadgeCell by lazy { itemView.findViewById<CardSmall>(R.id.right_badge_cell) }
        val leftActionLabel by lazy { itemView.findViewById<TextView>(R.id.left_action_label) }
        val rightActionLabel by lazy { itemView.findViewById<TextView>(R.id.right_action_label) }
        val leftPrimaryName by lazy { itemView.findViewById<TextView>(R.id.left_primary_name) }
        val rightPrimaryName by lazy { itemView.findViewById<TextView>(R.id.right_primary_name) }
        val leftSupportLabel by lazy { itemView.findViewById<TextView>(R.id.left_support_label) }
        val rightSupportLabel by lazy { itemView.findViewById<TextView>(R.id.right_support_label) }
        val leftSupportName by lazy { itemView.findViewById<TextView>(R.id.left_support_name) }
        val rightSupportName by lazy { itemView.findViewById<TextView>(R.id.right_support_name) }

        override fun bind(item: MatchEvent) {
            val isLeft = item.side == Location.left
            // Recycled holders keep their old state, so each bind sets both sides' visibility and
            // text.
            listOf(leftBadgeCell, leftActionLabel, leftPrimaryName, leftSupportLabel, leftSupportName).forEach { it.setInvisible(!isLeft) }
            listOf(rightBadgeCell, rightActionLabel, rightPrimaryName, rightSupportLabel, rightSupportName).forEach { it.setInvisible(isLeft) }
            leftActionLabel.text = "GOAL"
            rightActionLabel.text = "GOAL"
            // The hidden side's text is cleared so a recycled row never keeps an earlier name.
            leftPrimaryName.text = if (isLeft) item.player.name else null
            rightPrimaryName.text = if (isLeft) null else item.player.name
            // The ASSIST label only appears when the event has an assist; otherwise both support
            // labels are empty.
            leftSupportLabel.text = if (isLeft && item.assist != null) "ASSIST" else null
            rightSupportLabel.text = if (!isLeft && item.assist != null) "ASSIST" else null
            leftSupportName.text = if (isLeft) item.assist?.name else null
            rightSupportName.text = if (isLeft) null else item.assist?.name
            // Only the visible side's badge cell gets the player.
            if (isLeft) leftBadgeCell.set(item.player) else rightBadgeCell.set(item.player)
        }
    }

    class RedCardEventHolder(itemView: View) : MatchEventViewHolder(itemView) {
        val leftBadgeIcon by lazy { itemView.findViewById<ImageView>(R.id.left_badge_icon) }
        val rightBadgeIcon by lazy { itemView.findViewById<ImageView>(R.id.right_badge_icon) }
        val leftActionLabel by lazy { itemView.findViewById<TextView>(R.id.left_action_label) }
        val rightActionLabel by lazy { itemView.findViewById<TextView>(R.id.right_action_label) }
        val leftPrimaryName by lazy { itemView.findViewById<TextView>(R.id.left_primary_name) }
        val rightPrimaryName by lazy { itemView.findViewById<TextView>(R.id.right_primary_name) }

        /**
         * Red card row. Same two-sided layout as the goal row, without support labels.
         */
        override fun bind(item: MatchEvent) {
            val isLeft = item.side == Location.left
            listOf(leftBadgeIcon, leftActionLabel, leftPrimaryName).forEach { it.setInvisible(!isLeft) }
            listOf(rightBadgeIcon, rightActionLabel, rightPrimaryName).forEach { it.setInvisible(isLeft) }
            // A scaleX of -1 mirrors the icon horizontally. Here the right icon is mirrored, which
            // is the reverse of the substitution row.
            leftBadgeIcon.scaleX = 1f
            rightBadgeIcon.scaleX = -1f
            leftActionLabel.text = "FOUL"
            rightActionLabel.text = "FOUL"
            leftPrimaryName.text = if (isLeft) item.player.name else null
            rightPrimaryName.text = if (isLeft) null else item.player.name
        }
    }

    class SubEventHolder(itemView: View) : MatchEventViewHolder(itemView) {
        val leftBadgeIcon by lazy { itemView.findViewById<ImageView>(R.id.left_badge_icon) }
        val rightBadgeIcon by lazy { itemView.findViewById<ImageView>(R.id.right_badge_icon) }
        val leftActionLabel by lazy { itemView.findViewById<TextView>(R.id.left_action_label) }
        val rightActionLabel by lazy { itemView.findViewById<TextView>(R.id.right_action_label) }
        val leftPrimaryName by lazy { itemView.findViewById<TextView>(R.id.left_primary_name) }
        val rightPrimaryName by lazy { itemView.findViewById<TextView>(R.id.right_primary_name) }

        /**
         * Substitution row. The action label shows item.player and the primary name label shows
         * item.assist.
         */
        override fun bind(item: MatchEvent) {
            val isLeft = item.side == Location.left
            listOf(leftBadgeIcon, leftActionLabel, leftPrimaryName).forEach { it.setInvisible(!isLeft) }
            listOf(rightBadgeIcon, rightActionLabel, rightPrimaryName).forEach { it.setInvisible(isLeft) }
            leftBadgeIcon.scaleX = -1f
            rightBadgeIcon.scaleX = 1f
            leftActionLabel.text = if (isLeft) item.player.name else null
            leftPrimaryName.text = if (isLeft) item.assist?.name else null
            rightActionLabel.text = if (isLeft) null else item.player.name
            rightPrimaryName.text = if (isLeft) null else item.assist?.name
        }
    }

    /**
     * Base for all three row types. The minute label and connector lines are filled in
     * onBindViewHolder before bind runs.
     */
    abstract class MatchEventViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        abstract fun bind(item: MatchEvent)

        val minuteLabel by lazy { view.findViewById<TextView>(R.id.minuteLabel) }
        val lineTop by lazy { view.findViewById<View>(R.id.line_top) }
        val lineBottom by lazy { view.findViewById<View>(R.id.line_bottom) }
    }

    override fun getItemCount(): Int = events.size

    /**
     * This when covers every EventType. A new type needs a new id here and a branch in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int =
        when (events[position].type) {
            MatchEvent.EventType.goal -> HOLDER_ID_GOAL
            MatchEvent.EventType.sub -> HOLDER_ID_SUB
            MatchEvent.EventType.redCard -> HOLDER_ID_REDCARD
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val holderObj = holder as MatchEventViewHolder
        val event = events[position]
        val eventCount = events.size

        // Minute 45 displays as "45'".
        holderObj.minuteLabel.text = "${event.minute}'"
        // The first row hides the top connector and the last hides the bottom one, so a
        // single-event feed shows neither.
        holderObj.lineTop.setInvisible(position == 0)
        holderObj.lineBottom.setInvisible(position == eventCount - 1)
        holderObj.bind(event)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than goal or sub falls back to the red card layout.
        val layoutRes = when (viewType) {
            HOLDER_ID_GOAL -> R.layout.member_match_feed_goal
            HOLDER_ID_SUB -> R.layout.member_match_feed_sub
            else -> R.layout.member_match_feed_red_card
        }
        // Row height scales with width. At 1080 px a goal row is 1080 × 0.2448 ≈ 264.4 and the
        // other rows are 1080 × 0.0993 ≈ 107.2.
        val rowHeight = screenWidth * (if (viewType == HOLDER_ID_GOAL) 0.2448 else 0.0993)
        val itemView = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        itemView.setSize(screenWidth, rowHeight)
        return when (viewType) {
            HOLDER_ID_GOAL -> GoalEventHolder(itemView)
            HOLDER_ID_SUB -> SubEventHolder(itemView)
            else -> RedCardEventHolder(itemView)
        }
    }

    /**
     * These ids link getItemViewType to onCreateViewHolder, so they must stay distinct.
     */
    companion object {
        const val HOLDER_ID_GOAL: Int = 0
        const val HOLDER_ID_SUB: Int = 1
        const val HOLDER_ID_REDCARD: Int = 2
    }
}
