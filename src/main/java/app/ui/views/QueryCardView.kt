/*
 * Fills a reward card preview from a CardQuery. The constructor inflates the layout once, and each
 * set call rebinds every child view for the new query. The cover and card images fall back to
 * defaults when no named drawable exists. The number of visible criterion circles (up to three)
 * comes from the number of criteria the query has. Position is shown as text, while nation, club
 * and league are shown as small images.
 */
package app.ui.views

import app.draft.AppServices
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import drawables.fallbackResource
import app.reward.CardQuery
import app.ui3.ImageViewHelper
import app.ui3.StringUtils
import utils.hidden

/**
 * A view showing a card query: cover, card image, new percentage, rating range
 * and circles for position, nation, club or league.
 */
class QueryCardView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * The currently displayed query.
     */
    lateinit var query: CardQuery

    val cover: ImageView by lazy { findViewById(R.id.cover) }
    val card: ImageView by lazy { findViewById(R.id.card) }
    val newPercentLabel: TextView by lazy { findViewById(R.id.newPercentLabel) }
    val ratingLabel: TextView by lazy { findViewById(R.id.ratingLabel) }
    /**
     * The circles are looked up by the names circle1 to circle3, in that order. Being lazy, they
     * are first resolved in set, after init has inflated the layout.
     */
    val circles: List<ConstraintLayout> by lazy { setOf("circle1", "circle2", "circle3").map { findViewById<ConstraintLayout>(StringUtils.getViewId(it)) } }

    init {
        LayoutInflater.from(activity).inflate(R.layout.view_query_card, this)
        clipChildren = false
    }

    fun set(query: CardQuery) {
        val clubID = query.clubId
        val leagueID = query.leagueId
        val nationID = query.nationId
        val position = query.position
        val color = query.color
        this.query = query

        // The name is built from two parts. The prefix depends on whether the colour counts as
        // rare. The "_no_line" suffix is added for generic queries. A rare generic query, for
        // example, gives "reward_query_cover_rare_no_line".
        val default =
            StringUtils.drawableIdOrNull((if (StringUtils.isRareType(color)) "reward_query_cover_rare" else "reward_query_cover_special") + (if (query.isGeneric()) "_no_line" else ""))
        val cover = query.cover
        // An empty cover, the literal string "null", or a name with no matching drawable all
        // resolve to the default id.
        val coverID =
            if (cover.isEmpty() || cover == "null") default else (StringUtils.drawableIdOrNull(cover)
                ?: default)
        ImageViewHelper.setImageOrResource(this.cover, coverID)

        // draw card image
        if (query.isGeneric() && color == "special") { // no line card
            ImageViewHelper.setImageOrResource(this.card, StringUtils.getDrawableId("special_big_no_line"))
        } else { // normal card
            val cardID = StringUtils.getDrawableId("${color}_big")
            // A 0 id means no packaged drawable is named "${color}_big". In that case the image
            // helper's bitmap is tried, and then "default_big".
            if (cardID != 0) {
                ImageViewHelper.setImageOrResource(this.card, cardID)
            } else {
                val bitmap = AppServices.imagesHelper.bitmapFor("${color}_big")
                val image = bitmap ?: StringUtils.loadDrawable("default_big")
                try {
                    this.card.setImageBitmap(image)
                } catch (e: Error) {
                    // errors while setting the bitmap are ignored
                }
            }
        }

        this.newPercentLabel.text = "${query.newProbability}%"
        // The full 64 to 99 range shows no label. Any narrower range, such as 80 to 99, shows
        // "80-99".
        this.ratingLabel.text =
            if (query.minRating == 64 && query.maxRating == 99) null else "${query.minRating}-${query.maxRating}"

        for ((i, circle) in this.circles.withIndex()) {
            // set hidden if max already reached
            circle.hidden = i >= listOf(position != "", nationID != -1, leagueID != -1 || clubID != -1).filter { it }.size
        }

        val circles = mutableListOf<Pair<String, String>>()
        if (position != "") circles.add(Pair("position", position))
        if (nationID != -1) circles.add(Pair("nation", "$nationID"))
        if (clubID != -1) circles.add(Pair("club", "$clubID"))
        // A league is listed only when there is no club, so this list never exceeds the number of
        // visible circles counted above.
        if (clubID == -1 && leagueID != -1) circles.add(Pair("league", "$leagueID"))

        for ((i, pair) in circles.withIndex()) {
            val imageView = this.circles[i].getChildAt(0) as ImageView
            val label = this.circles[i].getChildAt(1) as TextView
            // clear previous
            ImageViewHelper.setImageOrResource(imageView, 0)
            label.text = null

            val key = pair.first
            val value = pair.second
            when (key) {
                "position" -> {
                    label.text = value
                }

                "nation" -> {
                    ImageViewHelper.setImageOrResource(
                        imageView, StringUtils.getDrawableId("${key}_small_$value")
                    )
                }

                else -> {
                    // league, club
                    ImageViewHelper.setImageOrResource(
                        imageView, StringUtils.getDrawableId(
                            "${key}_small_$value"
                        ).fallbackResource()
                    )
                }
            }
        }
    }
}
