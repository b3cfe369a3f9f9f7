/*
 * Looks up one child of target on each call, chosen by kind: 18 gives a GradientView, 23 a list,
 * and any other kind a TeamRatingStars.
 */
package app.ui.callbacks

import android.view.View
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.GradientView
import com.jaldavan.madfut.customViews.TeamRatingStars

/** Lazy child lookups of the notification bars and squad headers, chosen by kind. */
class ThemeFactory(private val target: Any?, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        18 -> (target as View).findViewById<GradientView>(R.id.gradientLeft)
        // Entries keep the order card_1, card_2, card_3, and a missing id gives a null entry.
        23 -> listOf(R.id.card_1, R.id.card_2, R.id.card_3).map { (target as View).findViewById<CardSmall>(it) }
        else -> (target as View).findViewById<TeamRatingStars>(R.id.ratingStars)
    }
}
