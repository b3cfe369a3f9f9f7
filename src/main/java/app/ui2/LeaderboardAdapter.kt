/*
 * Builds leaderboard rows entirely in code for a BaseAdapter. The first time a row is needed,
 * getView creates a 60 dp ConstraintLayout holding a position number, a badge, a username and a
 * mode label, lays them out with a ConstraintSet, and stores the four children in the row's tag. A
 * recycled row arrives as convertView, and its children are recovered from that tag. Both paths
 * then bind the OpponentRecord at the position. The four lateinit fields are shared slots that
 * every getView call overwrites, so they point at the row being bound only during that call.
 */
package app.ui2

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Guideline
import app.models.OpponentRecord
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource

class LeaderboardAdapter : BaseAdapter() {
    var users: List<OpponentRecord> = emptyList()

    /**
     * Reassigned on every getView call, so outside getView these hold the views of whichever row
     * was bound last, and reading them before the first call throws because they are lateinit.
     */
    lateinit var parentLayout: ConstraintLayout

    lateinit var number: TextView

    lateinit var badge: ImageView

    lateinit var username: TextView

    lateinit var mode: TextView

    override fun getCount(): Int {
        // Both branches return the same value as users.size, so an empty list gives 0.
        return if (users.isEmpty()) 0 else users.size
    }

    override fun getItem(position: Int): Any {
        return users[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        if (convertView == null) {
            val context = parent.context

            parentLayout = ConstraintLayout(context).apply {
        val viewId = View.generateViewId()

                // Every child gets a generated id because ConstraintSet.clone needs ids on all
                // children and connect refers to views only by id.
                id = viewId

                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,

                    AppUtils.dpToPx(60).toInt()
                )

                setBackgroundColor(Color.TRANSPARENT)
            }

            number = TextView(context).apply {
        val viewId = View.generateViewId()

                id = viewId

                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                typeface = Typeface.create("sans-serif", Typeface.BOLD)

                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

                setTextColor(Color.WHITE)

                gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL

                includeFontPadding = false
            }

            badge = ImageView(context).apply {
        val viewId = View.generateViewId()

                id = viewId

                // A zero width and height leave the badge's size to the percent-height and 1:1
                // ratio constraints set below.
                layoutParams = ViewGroup.LayoutParams(0, 0)
            }

            username = TextView(context).apply {
        val viewId = View.generateViewId()

                id = viewId

                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                typeface = Typeface.create("sans-serif", Typeface.BOLD)

                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

                setTextColor(Color.WHITE)

                gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL

                includeFontPadding = false
            }

            mode = TextView(context).apply {
        val viewId = View.generateViewId()

                id = viewId

                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

                typeface = Typeface.create("sans-serif", Typeface.BOLD)

                setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

                setTextColor(Color.WHITE)

                gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL

                includeFontPadding = false
            }

            // Add views to parent layout
            parentLayout.addView(number)
            parentLayout.addView(badge)
            parentLayout.addView(username)
            parentLayout.addView(mode)

            // Store the view references
        val viewlist = listOf(number, badge, username, mode)
            // The order matters, because the recycle branch reads this list back by index 0 to 3
            // as number, badge, username and mode.
            parentLayout.tag = viewlist

            // Set up constraints using ConstraintSet
        val constraintSet = ConstraintSet()
            // clone records the children present at this moment, which is why the four views are
            // added first.
            constraintSet.clone(parentLayout)

            // Number TextView constraints
            constraintSet.connect(number.id, ConstraintSet.LEFT,
        parentLayout.id, ConstraintSet.LEFT,

                AppUtils.dpToPx(5).toInt())

            // Tying both top and bottom to the parent centers the number vertically in the row,
            // and the badge, username and mode use the same pair.
            constraintSet.connect(number.id, ConstraintSet.TOP,
        parentLayout.id, ConstraintSet.TOP)

            constraintSet.connect(number.id, ConstraintSet.BOTTOM,
        parentLayout.id, ConstraintSet.BOTTOM)

            // Badge constraints
            constraintSet.constrainPercentHeight(badge.id, 0.75f)
            // At 75 percent of the 60 dp row height with a 1:1 ratio, the badge is 45 dp square,
            // placed 30 dp from the left edge.
            constraintSet.setDimensionRatio(badge.id, "1:1")

            constraintSet.connect(badge.id, ConstraintSet.LEFT,
        parentLayout.id, ConstraintSet.LEFT,

                AppUtils.dpToPx(30).toInt())

            constraintSet.connect(badge.id, ConstraintSet.TOP,
        parentLayout.id, ConstraintSet.TOP)

            constraintSet.connect(badge.id, ConstraintSet.BOTTOM,
        parentLayout.id, ConstraintSet.BOTTOM)

            // Username constraints
            constraintSet.connect(username.id, ConstraintSet.LEFT,
        badge.id, ConstraintSet.RIGHT,

                AppUtils.dpToPx(10).toInt())

            constraintSet.connect(username.id, ConstraintSet.TOP,
        parentLayout.id, ConstraintSet.TOP)

            constraintSet.connect(username.id, ConstraintSet.BOTTOM,
        parentLayout.id, ConstraintSet.BOTTOM)

            // Mode constraints (create guideline)
        val modeId = mode.id

            val guidelineContext = parentLayout.context

            val guidelineParent = parentLayout

        val guidelinePercent = 0.7f

        // The vertical guideline sits at 70 percent of the row width, for example 280 px into a
        // 400 px row. Every mode label starts at its right side, so mode labels form one column
        // whatever the username length.
        val guideline = Guideline(
                guidelineContext).apply {
        val viewId = View.generateViewId()

                id = viewId

                // Set up layout parameters
        val guidelineParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    orientation = ConstraintLayout.LayoutParams.VERTICAL

                    guidePercent = guidelinePercent
                }

                layoutParams = guidelineParams
            }

            // The guideline must be a child of the same row for the mode label's constraint to its
            // id to resolve when applyTo runs.
            guidelineParent.addView(guideline)

            constraintSet.connect(modeId,
        ConstraintSet.LEFT,

        guideline.id, ConstraintSet.RIGHT)

            constraintSet.connect(mode.id, ConstraintSet.TOP,
        parentLayout.id, ConstraintSet.TOP)

            constraintSet.connect(mode.id, ConstraintSet.BOTTOM,
        parentLayout.id, ConstraintSet.BOTTOM)

            // Apply constraints
            constraintSet.applyTo(parentLayout)
        } else {
            // A recycled row is expected to be one built by the branch above, with the four-view
            // list in its tag; any other tag fails these casts.
            parentLayout = convertView as ConstraintLayout
        val tag = parentLayout.tag as List<*>

            number = tag[0] as TextView
            badge = tag[1] as ImageView
            username = tag[2] as TextView
            mode = tag[3] as TextView
        }

        // Bind data
        val user = users[position]
        // Positions are zero-based, so the first user is shown as 1.
        number.text = (position + 1).toString()
        // The badge drawable is resolved from the record's badgeName on every bind, so a recycled
        // row never keeps the previous user's badge.
        badge.setImageOrResource(ResourceUtils.getBadgeResId(user.badgeName))
        username.text = user.username
        mode.text = user.mode

        return parentLayout
    }
}
