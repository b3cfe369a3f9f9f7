/*
 * Binds LineupSlot entries into goal simulation rows with two opposing sides, each showing two
 * small cards, bonus numbers, a verb label and an image. The slot's role decides which side is
 * highlighted and which Focus each side reports: a left role puts attack on the left and defense
 * on the right, and any other role reverses that. Every view comes from a lazy property on
 * GoalViewHolder, and onBindViewHolder casts it to the widget type it expects.
 */
package app.adapters

import app.ui5.getDrawableId

import app.lineup.LineupSlot
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.state.Focus
import app.model.Location
import app.state.ScreenMetrics
import app.ui3.*
import com.jaldavan.madfut.customViews.CardSmall

class GoalSimAdapter : RecyclerView.Adapter<GoalSimAdapter.GoalViewHolder>() {
    var goals: ArrayList<LineupSlot> = arrayListOf()
    val cardWidth: Int = ScreenMetrics.itemWidth()

    override fun getItemCount(): Int = goals.size

    override fun onBindViewHolder(holder: GoalViewHolder, position: Int) {
        val goalItem = goals[position]
        val goalSide = goalItem.role
        val leftSide = Location.left
        val rightSide = Location.right
        // primaryStat drives the left verb, image and score, and secondaryStat drives the right
        // ones; a right role gives defense on the left and attack on the right.
        val primaryStat: Focus
        val secondaryStat: Focus
        if (goalSide == leftSide) {
            primaryStat = Focus.attack
            secondaryStat = Focus.defense
        } else {
            primaryStat = Focus.defense
            secondaryStat = Focus.attack
        }
        // The cards are set before the bonus reads below, because those reads take the player back
        // from CardSmall.player rather than from goalItem.
        val leftStatCard = holder.firstLeftCardLazy.value as CardSmall
        leftStatCard.set(goalItem.firstChoice)
        val rightStatCard = holder.secondRightCardLazy.value as CardSmall
        rightStatCard.set(goalItem.secondChoice)
        val leftScoreCard = holder.thirdLeftCardLazy.value as CardSmall
        leftScoreCard.set(goalItem.thirdChoice)
        val rightScoreCard = holder.fourthRightCardLazy.value as CardSmall
        rightScoreCard.set(goalItem.fourthChoice)
        // The control bonus uses the first and second choice cards whatever the role is, each read
        // against its own side's Location.
        val controlStat = Focus.control
        val leftPlayer = (holder.firstLeftCardLazy.value as CardSmall).player
        val leftControlBonus = leftPlayer.getTotalBonus(leftSide, controlStat).toString()
        (holder.leftControlLazy.value as TextView).text = leftControlBonus
        val rightPlayer = (holder.secondRightCardLazy.value as CardSmall).player
        val rightControlBonus = rightPlayer.getTotalBonus(rightSide, controlStat).toString()
        (holder.rightControlLazy.value as TextView).text = rightControlBonus
        val leftVerbLabel = n8.s_2.y0(3, primaryStat.verb)
        (holder.leftVerbLazy.value as TextView).text = leftVerbLabel
        val rightVerbLabel = n8.s_2.y0(3, secondaryStat.verb)
        (holder.rightVerbLazy.value as TextView).text = rightVerbLabel
        // Drawable names are built from each Focus's toString(), so every Focus value used here
        // needs a matching fatal_sim_goal_ drawable.
        ImageViewHelper.setImageOrResource(holder.mainImageLeftLazy.value as ImageView, getDrawableId("fatal_sim_goal_$primaryStat"))
        ImageViewHelper.setImageOrResource(holder.mainImageRightLazy.value as ImageView, getDrawableId("fatal_sim_goal_$secondaryStat"))
        // Scores come from the third and fourth cards and use each side's own Focus rather than
        // control.
        val leftScore = (holder.thirdLeftCardLazy.value as CardSmall).player.getTotalBonus(leftSide, primaryStat).toString()
        (holder.leftScoreLazy.value as TextView).text = leftScore
        val rightScore = (holder.fourthRightCardLazy.value as CardSmall).player.getTotalBonus(rightSide, secondaryStat).toString()
        (holder.rightScoreLazy.value as TextView).text = rightScore
        (holder.backgroundLeftLazy.value as ImageView).setInvisible(goalSide == rightSide)
        (holder.backgroundRightLazy.value as ImageView).setInvisible(goalSide == leftSide)
        (holder.goalTitleLeftLazy.value as ImageView).setInvisible(goalSide == rightSide)
        (holder.goalTitleRightLazy.value as ImageView).setInvisible(goalSide == leftSide)
        (holder.assistArrowLeftLazy.value as ImageView).setInvisible(goalSide == rightSide)
        (holder.assistArrowRightLazy.value as ImageView).setInvisible(goalSide == leftSide)
        (holder.assistLabelLeftLazy.value as TextView).setInvisible(goalSide == rightSide)
        (holder.assistLabelRightLazy.value as TextView).setInvisible(goalSide == leftSide)
        // Full opacity for the side named by the slot's role, dimmed for the other
        I6.p_2.h(
            *arrayOf<View>(
                holder.firstLeftCardLazy.value as CardSmall,
                holder.leftLabelLazy.value as TextView,
                holder.leftIconLazy.value as ImageView,
                holder.leftControlLazy.value as TextView,
                holder.thirdLeftCardLazy.value as CardSmall,
                holder.leftVerbLazy.value as TextView,
                holder.mainImageLeftLazy.value as ImageView,
                holder.leftScoreLazy.value as TextView
            )
        ).forEach { it.alpha = if (goalSide == leftSide) 1f else 0.4f }
        // The right group is dimmed to 0.4 whenever the role is not right, which mirrors the left
        // group above.
        I6.p_2.h(
            *arrayOf<View>(
                holder.secondRightCardLazy.value as CardSmall,
                holder.rightLabelLazy.value as TextView,
                holder.rightIconLazy.value as ImageView,
                holder.rightControlLazy.value as TextView,
                holder.fourthRightCardLazy.value as CardSmall,
                holder.rightVerbLazy.value as TextView,
                holder.mainImageRightLazy.value as ImageView,
                holder.rightScoreLazy.value as TextView
            )
        ).forEach { it.alpha = if (goalSide == rightSide) 1f else 0.4f }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoalViewHolder {
        val view = parent.inflateView(2131492924, parent, false)
        // Height keeps a 795:1125 ratio to width; a 1125 px wide row is 795 px tall.
        view.setSize(cardWidth, (795f * cardWidth / 1125f).toDouble())
        return GoalViewHolder(view)
    }

    /**
     * Each view is found on first access by a finder object chosen with a number, and the cast
     * made at bind time must match what that finder returns.
     */
    class GoalViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val backgroundLeftLazy = lazy(CardSmallViewFinder(this, 0))
        val backgroundRightLazy = lazy(CardSmallImageFinder(this, 0))
        val goalTitleLeftLazy = lazy(CardSmallImageFinder(this, 1))
        val goalTitleRightLazy = lazy(CardSmallMixedFinder(this, 1))
        val firstLeftCardLazy = lazy(CardSmallTriadFinder(this, 1))
        val secondRightCardLazy = lazy(CardSmallViewFinder(this, 2))
        val leftLabelLazy = lazy(CardSmallImageFinder(this, 2))
        val rightLabelLazy = lazy(CardSmallMixedFinder(this, 2))
        val leftIconLazy = lazy(CardSmallTriadFinder(this, 2))
        val rightIconLazy = lazy(CardSmallViewFinder(this, 3))
        val leftControlLazy = lazy(CardSmallTextFinder(this, 2))
        val rightControlLazy = lazy(CardSmallTextFinder(this, 3))
        val assistArrowLeftLazy = lazy(CardSmallImageFinder(this, 3))
        val assistArrowRightLazy = lazy(CardSmallMixedFinder(this, 3))
        val assistLabelLeftLazy = lazy(CardSmallTriadFinder(this, 3))
        val assistLabelRightLazy = lazy(CardSmallViewFinder(this, 4))
        val thirdLeftCardLazy = lazy(CardSmallTextFinder(this, 4))
        val fourthRightCardLazy = lazy(CardSmallImageFinder(this, 4))
        val leftVerbLazy = lazy(CardSmallMixedFinder(this, 4))
        val rightVerbLazy = lazy(CardSmallTextFinder(this, 0))
        val mainImageLeftLazy = lazy(CardSmallMixedFinder(this, 0))
        val mainImageRightLazy = lazy(CardSmallTriadFinder(this, 0))
        val leftScoreLazy = lazy(CardSmallViewFinder(this, 1))
        val rightScoreLazy = lazy(CardSmallTextFinder(this, 1))
    }
}
