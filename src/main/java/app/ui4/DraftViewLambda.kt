/*
 * Dispatches on caseIndex to one of many small view actions, casting owner to the type that case
 * expects. Most cases look up a child view by id and return it, while the others run logic and
 * return Unit. Case 5 is the largest: it binds both cards, decides how many of the twelve targets
 * count as correct, tags them in shuffled order, calls fadeTo on both cards and schedules two
 * follow-up steps. An owner of the wrong type throws ClassCastException, and an index with no
 * branch reaches the else branch and throws IllegalArgumentException.
 */
package app.ui4

import app.ui2.SquadTutorialView
import app.ui2.RewardPromptView
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.fragments.CollectionsPlayersFragment
import app.fragments.MyCardsFragment
import app.fragments.PlayerPickFragment
import app.market.FragmentNavigator
import app.state.AppState
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.randomInRange
import app.ui5.scaleWithDefaults
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.data.shuffledCopy
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.OutlineTextView
import com.jaldavan.madfut.customViews.RoundedView

/**
 * The caller must pair caseIndex with an owner of the matching type, since each branch casts owner
 * without checking it first.
 */
class DraftViewLambdaInternals(val owner: Any, val caseIndex: Int) :Function0<Any?> {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> (owner as SquadTutorialView).findViewById<ImageView>(R.id.imageViewLeft)
            1 -> (owner as GiftCodeDialog).findViewById<View>(R.id.root)
            2 -> (owner as DailyLoginView).findViewById<View>(R.id.rootView)
            3 -> (owner as ChooseDirectionView).findViewById<RoundedView>(R.id.button2)
            4 -> (owner as GaldeRexOneOnOneDialog).findViewById<CardSmall>(R.id.card)
            5 -> {
                val self = owner as GaldeRexMatchDialog
                with(self) {
                    cardLeft.bindPlayer(playerLeft)
                    cardRight.bindPlayer(playerRight)
                    targets.forEach { it.setImageOrResource(targetEmpty) }

                    // A left rating of 85 against a right rating of 80 gives a difference of 5; a
                    // negative value means the right player is rated higher.
                    val difference = playerLeft.rating - playerRight.rating

                    // map diff to correct index
                    var correctIndex = -1
                    // The thresholds are scanned in order and the first one the difference reaches
                    // wins, so with ratingDiffs [10, 5, 0] a difference of 5 gives index 1; if no
                    // threshold is reached, correctIndex stays -1.
                    for (it in ratingDiffs.indices) {
                        if (difference >= ratingDiffs[it]) {
                            correctIndex = it
                            break
                        }
                    }
                    val outcomes = mutableListOf<Int>()
                    // A numCorrect that is already nonzero is kept, and the odds table is only
                    // consulted when it is zero.
                    if (numCorrect == 0) {
                        // choose case
                        val numCorrectMap = if (event.saveOddsYes) saveOddsYes else saveOdds
                        // The table is chosen by event.saveOddsYes and the row by event.key, and
                        // the !! throws NullPointerException when the table has no row for that
                        // key.
                        val yAxis = numCorrectMap[event.key]!!
                        numCorrect = yAxis[correctIndex]
                    }

                    // For special events, unless playerLeft.isGroupDPosition, the count from the
                    // odds table is replaced by randomInRange(1, 2).
                    if (event.isSpecial && !playerLeft.isGroupDPosition) {
                        numCorrect = randomInRange(1, 2)
                    }

                    // numCorrect must lie in 0..12, because the zeros fill the rest of the twelve
                    // slots; a value of 3, for example, gives three 1s and nine 0s.
                    outcomes.addAll(Array(numCorrect) { 1 })
                    outcomes.addAll(Array(12 - numCorrect) { 0 })
                    // The shuffled copy scatters the ones, so each target's tag holds 1 when it is
                    // correct and 0 when it is not.
                    val v = outcomes.shuffledCopy()
                    for (it in 0..11) {
                        targets[it].tag = v[it]
                    }

                    fadeTo(cardLeft, 300)
                    fadeTo(cardRight, 300)

                    // The 300 ms delay matches the card fades, and the second step runs 1050 ms
                    // later, at 1350 ms in total.
                    FragmentNavigator.postDelayed(300) { ViewLoaderFunction(this, 2)() }

                    FragmentNavigator.runDelayed(300 + 1050, ViewActionFunction3(this,3))
                }
                Unit
            }
            6 -> (owner as RewardsPanel).findViewById<View>(R.id.root)
            7 -> {
                val base = owner as DuosChatDialog
                // Builds the names emoji1 to emoji12, resolves each to an id by name and returns
                // the twelve layouts in that order.
                val emojis = Array(12){"emoji${it + 1}"}
                emojis.map { base.findViewById<ConstraintLayout>(ResourceUtils.getViewId(it)) }
            }
            8 -> {
                val dialog = owner as PreMatchDialogView
                scaleWithDefaults(dialog.timerImage, 1.1f, 200, interpolator = DecelerateInterpolator())
                Unit
            }

            9 -> (owner as EvoResultView).findViewById<ImageView>(R.id.rightImage)
            10 -> (owner as RewardPromptView).findViewById<ImageView>(R.id.centerOverlay)
            12 -> (owner as SeasonRewardView).findViewById<ImageView>(R.id.titleImage)
            13 -> (owner as JalveToResultView).findViewById<View>(R.id.root)
            14 -> (owner as PurchaseDialogView).findViewById<View>(R.id.rootView)
            15 -> (owner as VersusCountdownView).findViewById<TextView>(R.id.bingoLabel1)

            16 -> (owner as PlayerCardRevealView).findViewById<ImageView>(R.id.imageBackground)
            17 -> (owner as DraftCupsMenu).findViewById<ImageView>(R.id.separatorTop)
            18 -> (owner as ZenneTecRewardsView).findViewById<TextView>(R.id.label2)
            19 -> (owner as VersusCountdownView).findViewById<View>(R.id.root)
            20 -> {
                val dialog = owner as RatingDialogView
                FragmentNavigator.logEvent("rate_us_closed")
                dialog.show()
                return Unit
            }
            21 -> (owner as RewardsView).findViewById<OutlineTextView>(R.id.totalRewardText1)
            22 -> {
                // The result is a list of the three labels progressLabel1 to progressLabel3, in
                // that order.
                val view = owner as ChallengeRewardView
                (1..3).map { view.findViewById<TextView>(ResourceUtils.getViewId("progressLabel$it")) }
            }
            23 -> (owner as SuperRoundView).findViewById<ImageView>(R.id.badgeImageView)
            24 -> (owner as TradeDialog).findViewById<TextView>(R.id.notice4)
            25 -> (owner as CodeEntryPanel).findViewById<View>(R.id.container)

            // requireView throws IllegalStateException when the fragment currently has no view.
            27 -> (owner as CollectionsPlayersFragment).requireView().findViewById<TextView>(R.id.textViewDisabled)

            28 -> (owner as MyCardsFragment).rootView.findViewById<ConstraintLayout>(R.id.topContainer)
            else -> throw IllegalArgumentException("Unknown case $caseIndex")

        }
    }
}
