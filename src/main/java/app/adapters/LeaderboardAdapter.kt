/*
 * Shows a ranked list of OpponentInfo rows, each built in code instead of inflated: a
 * ConstraintLayout holding a position number, a badge, the username and the mode text. getView
 * builds a row when convertView is null and stores its four child views in the row's tag; on reuse
 * it reads them back from that tag, so only the data binding runs again. The four lateinit view
 * fields are shared by all rows and are reassigned on every getView call, so they point at the row
 * being bound and are only set after the first getView.
 */
package app.adapters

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
import app.bonus.OpponentInfo
import app.ui5.setImageOrResource
import app.ui5.dpToPx

class LeaderboardAdapter : BaseAdapter() {
    lateinit var parentLayout: ConstraintLayout
    lateinit var number: TextView
    lateinit var badge: ImageView
    lateinit var username: TextView
    lateinit var mode: TextView

    /**
     * getView indexes this list directly, so position must be below players.size.
     */
    var players: List<OpponentInfo> = listOf()

    override fun getCount(): Int = if (players.isEmpty()) 0 else players.size

    override fun getItem(position: Int): Any = players[position]

    /**
     * The id is the position itself, so it follows the slot rather than the player and changes
     * when players is reordered.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        when (convertView) {
            // initialize
            null -> {
                parentLayout = ConstraintLayout(parent.context).apply {
                    id = View.generateViewId()
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60.dpToPx().toInt())
                    setBackgroundColor(0)
                }
                number = TextView(parent.context).apply {
                    id = View.generateViewId()
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    typeface = Typeface.create("sans-serif", Typeface.BOLD)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    includeFontPadding = false
                }
                badge = ImageView(parent.context).apply {
                    id = View.generateViewId()
                    // A 0 by 0 size lets the later constrainPercentHeight and setDimensionRatio
                    // calls set the badge size: 75% of the row height, kept square, so a 60 dp row
                    // gets a 45 by 45 dp badge.
                    layoutParams = ViewGroup.LayoutParams(0, 0)
                }
                username = TextView(parent.context).apply {
                    id = View.generateViewId()
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    typeface = Typeface.create("sans-serif", Typeface.BOLD)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    includeFontPadding = false
                }
                mode = TextView(parent.context).apply {
                    id = View.generateViewId()
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    typeface = Typeface.create("sans-serif", Typeface.BOLD)
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                    setTextColor(Color.WHITE)
                    gravity = Gravity.CENTER_VERTICAL or Gravity.LEFT
                    includeFontPadding = false
                }

                parentLayout.addView(number)
                parentLayout.addView(badge)
                parentLayout.addView(username)
                parentLayout.addView(mode)
                // The tag order number, badge, username, mode must match indices 0 to 3 in the
                // reuse branch; otherwise the casts there get the wrong view.
                parentLayout.tag = listOf(number, badge, username, mode)

                ConstraintSet().apply {
                    // clone copies the constraints of the children already added, so it must run
                    // after the addView calls and after each child has its generated id.
                    clone(parentLayout)

                    // Tying both top and bottom to the row centres the number vertically, 5 dp
                    // from the left edge.
                    connect(number.id, ConstraintSet.LEFT, parentLayout.id, ConstraintSet.LEFT, 5.dpToPx().toInt())
                    connect(number.id, ConstraintSet.TOP, parentLayout.id, ConstraintSet.TOP)
                    connect(number.id, ConstraintSet.BOTTOM, parentLayout.id, ConstraintSet.BOTTOM)

                    constrainPercentHeight(badge.id, 0.75f)
                    setDimensionRatio(badge.id, "1:1")

                    connect(badge.id, ConstraintSet.LEFT, parentLayout.id, ConstraintSet.LEFT, 30.dpToPx().toInt())
                    connect(badge.id, ConstraintSet.TOP, parentLayout.id, ConstraintSet.TOP)
                    connect(badge.id, ConstraintSet.BOTTOM, parentLayout.id, ConstraintSet.BOTTOM)

                    connect(username.id, ConstraintSet.LEFT, badge.id, ConstraintSet.RIGHT, 10.dpToPx().toInt())
                    connect(username.id, ConstraintSet.TOP, parentLayout.id, ConstraintSet.TOP)
                    connect(username.id, ConstraintSet.BOTTOM, parentLayout.id, ConstraintSet.BOTTOM)

                    // The vertical guideline at 70% of the row width marks where mode begins; on a
                    // 360 dp row that is 252 dp from the left. It is added after clone, so its
                    // position comes from the guidePercent in its own layout params.
                    val guideline = Guideline(parentLayout.context).apply {
                        id = View.generateViewId()
                        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT).apply {
                            orientation = ConstraintLayout.LayoutParams.VERTICAL
                            guidePercent = 0.7f
                        }
                    }.apply {
                        parentLayout.addView(this)
                    }
                    connect(mode.id, ConstraintSet.LEFT, guideline.id, ConstraintSet.RIGHT)
                    connect(mode.id, ConstraintSet.TOP, parentLayout.id, ConstraintSet.TOP)
                    connect(mode.id, ConstraintSet.BOTTOM, parentLayout.id, ConstraintSet.BOTTOM)

                    // applyTo writes the collected constraints into the children's layout params,
                    // and setConstraintSet(null) leaves the layout with no stored set, so later
                    // measures use those params alone.
                    applyTo(parentLayout)
                    parentLayout.setConstraintSet(null)
                }
            }

            // reuse
            else -> {
                // The cast and the tag read assume convertView was built by the null branch above.
                parentLayout = convertView as ConstraintLayout
                with(parentLayout.tag as List<View>) {
                    number = this[0] as TextView
                    badge = this[1] as ImageView
                    username = this[2] as TextView
                    mode = this[3] as TextView
                }
            }
        }

        // leaderboard items with data
        with(players[position]) {
            number.text = (position + 1).toString()
            badge.setImageOrResource(badgeResId)
            // Inside with(players[position]) the bare names username and mode resolve to
            // OpponentInfo properties, so the adapter's view fields need the
            // this@LeaderboardAdapter qualifier.
            this@LeaderboardAdapter.username.text = this.username
            this@LeaderboardAdapter.mode.text = this.mode
        }

        return parentLayout
    }
}
