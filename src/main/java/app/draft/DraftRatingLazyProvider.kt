/*
 * Animates the rating, chemistry, total and team statistics of a DraftSummaryFragment and looks up
 * some of its views, by the kind number fixed at construction. Kind 5 counts numbers up from zero
 * over one second and fills the star row in five 200 ms steps. Kind 6 does the same count-up for
 * team level, position and draft points.
 */
package app.draft

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jaldavan.madfut.R

import ui.animateColor
import ui.animateNumber
import ui.animateProgress
import ui.fadeAlpha
import app.ui5.setInvisible

import kotlin.Unit

class DraftRatingLazyProvider(private val owner: DraftSummaryFragment, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val fragment: DraftSummaryFragment = owner
        return when (kind) {
            0 -> fragment.rootView.findViewById<ImageView>(R.id.teamLevelIcon)
            1 -> fragment.rootView.findViewById<View>(R.id.iconLayout)
            2 -> fragment.rootView.findViewById<ImageView>(R.id.headerImageView)
            3 -> fragment.rootView.findViewById<TextView>(R.id.bestValue)
            4 -> fragment.rootView.findViewById<TextView>(R.id.emptyPlayerPositionText)
            5 -> {
                fragment.rating.animateNumber(0, fragment.ratingValue, 1000)
                val stars = fragment.ratingStars
                val rating = fragment.ratingValue
                // One second is split across five stars, so star i starts after i times 200 ms.
                val stepDuration = 1000L / 5
                // The first step whose threshold is not below the rating gives the star count.
                val step = stars.ratingSteps.firstOrNull { rating <= it.first }
                val starCount = step?.second ?: 5.0
                // A fractional count such as 3.5 shows starsHalf[3], the slot after the three
                // whole stars.
                if (starCount % 1.0 != 0.0) {
                    stars.starsHalf[starCount.toInt()].setInvisible(false)
                }
                // With 3.5, stars 0 to 2 animate to the filled color at 0, 200 and 400 ms, while
                // every half star slot gets the staggered fade.
                for (index in 0 until 5) {
                    if (index < starCount.toInt()) {
                        stars.stars[index].animateColor(toColor = stars.filledColor, duration = stepDuration, delay = index * stepDuration)
                    }
                    stars.starsHalf[index].fadeAlpha(stepDuration, index * stepDuration, withScale = true, fromZero = false)
                }
                fragment.chemistry.animateNumber(0, fragment.chemistryValue, 1000)
                // Chemistry is scaled so that 33 maps to 1000; a value of 22 gives 666 after
                // truncation.
                fragment.chemistryProgressBar.animateProgress(0, (fragment.chemistryValue / 33.0f * 1000.0f).toInt(), 1000)
                fragment.total.animateNumber(0, fragment.ratingValue + fragment.chemistryValue, 1000)
                fragment.progressRing.animateTo(0.0f, (fragment.ratingValue + fragment.chemistryValue).toFloat(), 1000)
                Unit
            }
            6 -> {
                fragment.leagues.animateNumber(0, fragment.teamLevel, 1000)
                // Integer math is scaled so that 11 maps to 1000; level 5 gives 5000 / 11 = 454.
                fragment.leaguesProgressBar.animateProgress(0, fragment.teamLevel * 1000 / 11, 1000)
                fragment.nations.animateNumber(0, fragment.teamPosition, 1000)
                fragment.nationsProgressBar.animateProgress(0, fragment.teamPosition * 1000 / 11, 1000)
                fragment.hybrid.animateNumber(0, fragment.draftPoints, 1000)
                Unit
            }
            else -> fragment.rootView.findViewById<TextView>(R.id.quarterFinalsText)
        }
    }
}
