package app.cards2

import android.widget.ImageView
import app.core.chemistry.lineup
import app.core.chemistry.teamRating
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.TeamRatingStars

/**
 * Set up once the screen is laid out: the stars take the width of the circle they sit in and show
 * the team rating of the cards as they stand (a restored draft shows its rating at once).
 */
fun TeamRatingStars.lateInit(cards: List<CardWithPosition>, starsInCircle: ImageView) {
    layoutParams = layoutParams.also { it.width = starsInCircle.width }
    set(cards.lineup().teamRating().toInt())
}
