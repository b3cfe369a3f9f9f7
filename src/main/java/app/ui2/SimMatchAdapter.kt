/*
 * Lists LineupSlot rows as head-to-head cards. Each card has a left and a right side, each with a
 * main card, an assist card, a rating, a goal-type label and image, and a score. The row's role
 * decides which side attacks: the left side attacks when role is Location.left, and the right side
 * attacks otherwise. The attacking side also keeps full opacity and its highlight views. Ratings
 * come from each main card's player under Focus.control, and scores come from each assist card's
 * player under that side's goal type.
 */
package app.ui2

import com.jaldavan.madfut.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.lineup.LineupSlot
import app.state.Focus
import app.state.ScreenMetrics
import app.model.Location
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setSize
import com.jaldavan.madfut.customViews.CardSmall

class SimMatchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

	/**
	 * Backing list; getItemCount and the bind both index it directly.
	 */
	var matches = ArrayList<LineupSlot>()
	/** The rows under the name the duel screen reads them by. */
	val items: ArrayList<LineupSlot> get() = matches
	/**
	 * Full screen width, read once when the adapter is built; unlike the series cards, no margin
	 * is taken off.
	 */
	val itemWidth = ScreenMetrics.getViewWidth()

	/**
	 * Each view is looked up on first access and then cached for the holder's life.
	 */
	class SimMatchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val leftBackground by lazy { itemView.findViewById<ImageView>(R.id.left_background) }
		val rightBackground by lazy { itemView.findViewById<ImageView>(R.id.right_background) }
		val goalTitleLeft by lazy { itemView.findViewById<ImageView>(R.id.iv_goal_title_left) }
		val goalTitleRight by lazy { itemView.findViewById<ImageView>(R.id.iv_goal_title_right) }
		val leftMainCard by lazy { itemView.findViewById<CardSmall>(R.id.iv_player_main_left) }
		val rightMainCard by lazy { itemView.findViewById<CardSmall>(R.id.iv_player_main_right) }
		val leftNameLabel by lazy { itemView.findViewById<TextView>(R.id.name_player_main_left) }
		val rightNameLabel by lazy { itemView.findViewById<TextView>(R.id.name_player_main_right) }
		val leftBadgeImage by lazy { itemView.findViewById<ImageView>(R.id.badge_image_left) }
		val rightBadgeImage by lazy { itemView.findViewById<ImageView>(R.id.badge_image_right) }
		val leftRatingLabel by lazy { itemView.findViewById<TextView>(R.id.rating_label_left) }
		val rightRatingLabel by lazy { itemView.findViewById<TextView>(R.id.rating_label_right) }
		val assistArrowLeft by lazy { itemView.findViewById<ImageView>(R.id.assist_arrow_right) }
		val assistArrowRight by lazy { itemView.findViewById<ImageView>(R.id.assist_arrow_left) }
		val assistLabelLeft by lazy { itemView.findViewById<TextView>(R.id.assist_label_right) }
		val assistLabelRight by lazy { itemView.findViewById<TextView>(R.id.assist_label_left) }
		val leftAssistCard by lazy { itemView.findViewById<CardSmall>(R.id.iv_player_assist_left) }
		val rightAssistCard by lazy { itemView.findViewById<CardSmall>(R.id.iv_player_assist_right) }
		val goalTypeLeft by lazy { itemView.findViewById<TextView>(R.id.ls_goal_type_right) }
		val goalTypeRight by lazy { itemView.findViewById<TextView>(R.id.ls_goal_type_left) }
		val mainImageLeft by lazy { itemView.findViewById<ImageView>(R.id.iv_sim_goal_left) }
		val mainImageRight by lazy { itemView.findViewById<ImageView>(R.id.iv_sim_goal_right) }
		val leftScoreLabel by lazy { itemView.findViewById<TextView>(R.id.goal_text_left) }
		val rightScoreLabel by lazy { itemView.findViewById<TextView>(R.id.goal_text_right) }
	}

	override fun getItemCount(): Int = matches.size

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_last_sim_round, parent, false)
		// Height keeps a 1125:795 ratio, about 0.7067 of the width, so 1080 gives 763.2.
		itemView.setSize(itemWidth, (itemWidth * 795f / 1125f).toDouble())
		return SimMatchViewHolder(itemView)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val simMatchViewHolder = holder as SimMatchViewHolder
		val rightScoreLabel = simMatchViewHolder.rightScoreLabel
		val leftScoreLabel = simMatchViewHolder.leftScoreLabel
		val rightMainImage = simMatchViewHolder.mainImageRight
		val leftMainImage = simMatchViewHolder.mainImageLeft
		val rightGoalType = simMatchViewHolder.goalTypeRight
		val leftGoalType = simMatchViewHolder.goalTypeLeft
		val leftRating = simMatchViewHolder.leftRatingLabel
		val rightRating = simMatchViewHolder.rightRatingLabel
		val rightAssistCard = simMatchViewHolder.rightAssistCard
		val leftAssistCard = simMatchViewHolder.leftAssistCard
		val rightMainCard = simMatchViewHolder.rightMainCard
		val leftMainCard = simMatchViewHolder.leftMainCard

		val match = matches[position]

		// With Location.left the left side gets attack and the right side defense; any other role
		// swaps them.
		val leftGoalTypeValue = if (match.role == Location.left) Focus.attack else Focus.defense
		val rightGoalTypeValue = if (match.role == Location.left) Focus.defense else Focus.attack

		// Cards are set before the labels because the rating and score lines read the player back
		// from each card.
		leftMainCard.set(match.mainLeftPlayer)
		rightMainCard.set(match.mainRightPlayer)
		leftAssistCard.set(match.assistLeftPlayer)
		rightAssistCard.set(match.assistRightPlayer)
		// Both ratings use the main player's bonus under Focus.control, so they don't change with
		// role.
		leftRating.text =
			leftMainCard.player.getTotalBonus(Location.left, Focus.control).toString()
		rightRating.text =
			rightMainCard.player.getTotalBonus(Location.right, Focus.control).toString()

		// Each goal-type label is formatted from that side's Focus verb.
		simMatchViewHolder.goalTypeLeft.text =
			(gensHelper.formatLabel(3, leftGoalTypeValue.verb))
		simMatchViewHolder.goalTypeRight.text =
			(gensHelper.formatLabel(3, rightGoalTypeValue.verb))
		// Drawable names use the Focus value's string form, so each goal type needs a matching
		// fatal_sim_goal_ resource.
		leftMainImage.setImageOrResource(getDrawableId("fatal_sim_goal_${leftGoalTypeValue}"))
		rightMainImage.setImageOrResource(getDrawableId("fatal_sim_goal_${rightGoalTypeValue}"))

		// The score is the assist player's bonus for its side and that side's goal type, so it
		// changes with role even when the players stay the same.
		leftScoreLabel.text = leftAssistCard.player.getTotalBonus(
			Location.left,
			leftGoalTypeValue
		).toString()

		rightScoreLabel.text = rightAssistCard.player.getTotalBonus(
			Location.right,
			rightGoalTypeValue
		).toString()

		// Highlight views on the role's side get false and those on the other side get true. Every
		// bind sets both sides, so a recycled row never carries over an earlier role.
		simMatchViewHolder.leftBackground.setInvisible(match.role == Location.right)
		simMatchViewHolder.rightBackground.setInvisible(match.role == Location.left)
		simMatchViewHolder.goalTitleLeft.setInvisible(match.role == Location.right)
		simMatchViewHolder.goalTitleRight.setInvisible(match.role == Location.left)
		simMatchViewHolder.assistArrowLeft.setInvisible(match.role == Location.right)
		simMatchViewHolder.assistArrowRight.setInvisible(match.role == Location.left)

		simMatchViewHolder.assistLabelLeft.setInvisible(match.role == Location.right)
		simMatchViewHolder.assistLabelRight.setInvisible(match.role == Location.left)

		// The role's side stays at full opacity, while all eight views of the other side drop to
		// 0.4.
		listOf<View>(leftMainCard, simMatchViewHolder.leftNameLabel, simMatchViewHolder.leftBadgeImage,
			leftRating, leftAssistCard, leftGoalType, leftMainImage, leftScoreLabel).forEach {
			it.alpha = if (match.role == Location.left) 1.0f else 0.4f
		}

		listOf<View>(rightMainCard, simMatchViewHolder.rightNameLabel, simMatchViewHolder.rightBadgeImage,
			rightRating, rightAssistCard, rightGoalType, rightMainImage, rightScoreLabel).forEach {
			it.alpha = if (match.role == Location.right) 1.0f else 0.4f
		}
	}
}
