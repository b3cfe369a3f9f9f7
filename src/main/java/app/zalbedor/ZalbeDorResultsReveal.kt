package app.zalbedor

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import app.dalmetra.PriceCalculator
import app.draft.AppServices
import app.market.FragmentNavigator
import app.sbc.SbcCondition
import app.ui4.ChemistryMultiplierAction
import app.ui4.LeaguesEntranceAction
import app.ui4.NationsAnimation
import app.ui4.RatingAnimator2
import app.ui4.ResultsScreenAction
import app.ui4.TeamComparisonView
import app.ui4.TeamStatsBinder
import app.ui5.TextViewAnimations
import app.ui5.animateProgressDefault
import app.ui5.fadeTo
import kotlin.math.max
import kotlin.math.min

/**
 * The Draft Duos results, once the view has slid up (submitDraft sets the values and hides the
 * sections): the sections come in one after another (rating, leagues, nations, the two bonuses),
 * each counting both sides up and then showing the LTM points it gives (scheduleReveal, which adds
 * them to the totals); then the chemistry with its multiplier, the totals multiplied, the match
 * total and its explosion with the continue and opponent squad buttons.
 */
fun TeamComparisonView.onShown() {
    val prices = AppServices.zalbeDor.currentHelper()
    val fade = durationFadeIn
    val count = durationCount

    fun show(at: Int, vararg views: View) = FragmentNavigator.runDelayed(at) { views.forEach { fadeTo(it, fade) } }

    // Rating: counters and stars, then its points.
    var at = 0
    show(at, ratingTitle, ratingLeft, ratingRight, ratingStarsLeft, ratingStarsRight)
    FragmentNavigator.runDelayed(at + fade, RatingAnimator2(this, 1))
    at += fade + count + 300
    at += scheduleReveal(at, 0, prices.getRatingCost(valueRatingLeft), prices.getRatingCost(valueRatingRight)) + 500

    // Leagues: each league adds a fifth of the count time, capped at the count time.
    show(at, leaguesTitle, leaguesLeft, leaguesRight)
    val leaguesLeftTime = min(valueLeaguesLeft * count / 5, count)
    val leaguesRightTime = min(valueLeaguesRight * count / 5, count)
    FragmentNavigator.runDelayed(at + fade, LeaguesEntranceAction(this, leaguesLeftTime, leaguesRightTime))
    at += fade + max(leaguesLeftTime, leaguesRightTime) + 300
    at += scheduleReveal(at, 1, prices.getLowRatingCost(valueLeaguesLeft), prices.getLowRatingCost(valueLeaguesRight)) + 500

    // Nations, timed as the leagues.
    show(at, nationsTitle, nationsLeft, nationsRight)
    val nationsLeftTime = min(valueNationsLeft * count / 5, count)
    val nationsRightTime = min(valueNationsRight * count / 5, count)
    FragmentNavigator.runDelayed(at + fade, NationsAnimation(this, nationsLeftTime, nationsRightTime))
    at += fade + max(nationsLeftTime, nationsRightTime) + 300
    at += scheduleReveal(at, 2, prices.getMidRatingCost(valueNationsLeft), prices.getMidRatingCost(valueNationsRight)) + 500

    // The two bonuses: how many players meet each condition, and the points it pays.
    val zalbeDor = AppServices.zalbeDor
    fun revealBonus(step: Int, title: View, left: TextView, right: TextView, bubble: View, icon: View, valueLeft: Int, valueRight: Int, condition: SbcCondition, points: Int) {
        show(at, title, left, right, bubble, icon)
        FragmentNavigator.runDelayed(at + fade) {
            TextViewAnimations.animateCounter(left, 0, valueLeft, count, LinearInterpolator())
            TextViewAnimations.animateCounter(right, 0, valueRight, count, LinearInterpolator())
        }
        at += fade + count + 300
        at += scheduleReveal(at, step,
            PriceCalculator.applyBonus(condition, valueLeft, points),
            PriceCalculator.applyBonus(condition, valueRight, points)) + 500
    }
    revealBonus(3, bonus1Title, bonus1Left, bonus1Right, bonus1Bubble, bonus1Icon, valueBonus1Left, valueBonus1Right, zalbeDor.bonusCondition1, zalbeDor.bonusPoints1.value)
    revealBonus(4, bonus2Title, bonus2Left, bonus2Right, bonus2Bubble, bonus2Icon, valueBonus2Left, valueBonus2Right, zalbeDor.bonusCondition2, zalbeDor.bonusPoints2.value)

    // Chemistry: its value and bar, then the multiplier it gives, which the totals are multiplied by.
    show(at, chemistryTitle, chemistryLeft, chemistryRight, chemistryProgressBarLeft, chemistryProgressBarRight)
    FragmentNavigator.runDelayed(at + fade) {
        TextViewAnimations.animateCounter(chemistryLeft, 0, valueChemistryLeft, count)
        TextViewAnimations.animateCounter(chemistryRight, 0, valueChemistryRight, count)
        chemistryProgressBarLeft.animateProgressDefault(0, valueChemistryLeft, count)
        chemistryProgressBarRight.animateProgressDefault(0, valueChemistryRight, count)
    }
    at += fade + count + 300
    show(at, chemistryMultiplierLeft, chemistryMultiplierRight)
    FragmentNavigator.runDelayed(at, ChemistryMultiplierAction(this, prices.getMultiplier(valueChemistryLeft), prices.getMultiplier(valueChemistryRight)))
    at += fade + 500
    FragmentNavigator.runDelayed(at, TeamStatsBinder(this, 2))
    at += count + 500

    // The match total counts up, then explodes and the buttons come in.
    show(at, total)
    FragmentNavigator.runDelayed(at, ResultsScreenAction(this, 2))
}
