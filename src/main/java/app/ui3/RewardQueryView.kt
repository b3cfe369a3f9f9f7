/*
 * Renders one card query as a reward tile: a cover chosen from the card colour or a custom
 * drawable, a small card icon, the chance of a new card and an optional rating range. Up to three
 * boxes show the position, nation and club or league filters. set stores the query and rebuilds
 * every part, so it can be called again on the same view.
 */
package app.ui3

import app.squad.CardThemes
import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cards.CardQuery
import app.draft.AppServices
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui5.setImageOrResourceSafe
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

@SuppressLint("ViewConstructor")
class RewardQueryView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
	val newPercentLabel by lazy { findViewById<TextView>(R.id.newPercentLabel) }
	val ratingLabel by lazy { findViewById<TextView>(R.id.ratingLabel) }
	val cover by lazy { findViewById<ImageView>(R.id.cover) }
	val card by lazy { findViewById<ImageView>(R.id.card) }
	val circles by lazy {
		listOf(
			findViewById<ConstraintLayout>(R.id.box1),
			findViewById(R.id.box2),
			findViewById(R.id.box3)
		)
	}
	/**
	 * This is assigned only by set and must not be read before set has run.
	 */
	lateinit var query: CardQuery

	init {
		LayoutInflater.from(activity).inflate(R.layout.v_reward_query, this)
		clipChildren = false
	}

	fun set(query: CardQuery) {
		val maxRating = query.maxRating
		val minRating = query.minRating
		val clubId = query.clubId
		val leagueId = query.leagueId
		val nationId = query.nationId
		val position = query.position
		val cardColor = query.color
		this.query = query
		val cornerImageName = query.cover
		// Unfiltered queries use the "_no_line" artwork. For example, a known colour gives
		// "reward_query_cover_rare_no_line".
		val cornerImageKey = if (query.isUnfiltered()) "_no_line" else ""
		// A colour that ResourceUtils knows selects the rare cover, and any other colour selects
		// the special cover.
		val cardColorImageKey = if (ResourceUtils.isKnownKey(cardColor)) "${"reward_query_cover_rare"}$cornerImageKey" else "${"reward_query_cover_special"}$cornerImageKey"
		var cornerImageDrawable = ResourceUtils.findDrawableId(cardColorImageKey)
		// a custom cover only replaces the default when it resolves to a drawable
		if (cornerImageName.length != 0 && cornerImageName != "null") {
			// An empty name or the literal string "null" skips this lookup and keeps the
			// colour-based cover.
			val customDrawable = ResourceUtils.findDrawableId(cornerImageName)
			if (customDrawable != null) {
				cornerImageDrawable = customDrawable
			}
		}
		this.cover.setImageOrResource(cornerImageDrawable)
		// The special no-line icon is used only for an unfiltered query whose colour is "special".
		val cardImage = if (query.isUnfiltered() && cardColor == "special") {
			CardThemes.getSmallIcon("special_no_line")
		} else {
			CardThemes.getSmallIcon(cardColor)
		}
		this.card.setImageOrResourceSafe(cardImage)
		this.newPercentLabel.text = "${query.newProbability}%"
		// The full range 64 to 99 hides the label. A query from 70 to 85 shows "70-85".
		this.ratingLabel.text = if (minRating == 64 && maxRating == 99) null else "$minRating-$maxRating"
		for ((i, box) in this.circles.withIndex()) {
			// The active filters are counted, with league and club counting as one, and box i is
			// hidden once i reaches that count. For example, a position and a club give 2, so box3
			// is gone.
			box.setGone(listOf(position != "", nationId != -1, leagueId != -1 || clubId != -1).filter { it }.size <= i)
		}

		val boxes = mutableListOf<Pair<String, String>>()
		if (position != "") {
			boxes.add("position" to position)
		}
		if (nationId != -1) {
			boxes.add("nation" to "$nationId")
		}
		if (clubId != -1) {
			boxes.add("club" to "$clubId")
		}
		// A league is listed only when there is no club, which keeps the list at three entries or
		// fewer to match the three boxes.
		if (clubId == -1 && leagueId != -1) {
			boxes.add("league" to "$leagueId")
		}

		for ((i, box) in boxes.withIndex()) {
			val boxIcon = this.circles[i].getChildAt(0) as ImageView
			val boxText = this.circles[i].getChildAt(1) as TextView
			// Each box's icon and text are cleared first, because the boxes are reused across
			// calls to set.
			boxIcon.setImageOrResource(0)
			boxText.text = null
			when (box.first) {
				"league", "club" -> {
					// The drawable name joins the filter kind and id. For example, club 10 looks
					// up "club_small_10", which is then mapped through getLogoResource.
					val code = box.first + "_small_" + box.second
					val drawable = ResourceUtils.getDrawableId(code)
					val logo = AppUtils.getLogoResource(drawable)
					boxIcon.setImageOrResource(logo)
				}
				"position" -> {
					boxText.text = box.second
				}
				"nation" -> {
					// Nations use their small drawable directly, with no logo mapping.
					val code = box.first + "_small_" + box.second
					val drawable = ResourceUtils.getDrawableId(code)
					boxIcon.setImageOrResource(drawable)
				}
			}
		}
	}
}
