/*
 * Dispatches on id for a DraftFragment. Ids 0 to 4 return views, and id 2 collects the twelve
 * bench cards. Id 5 opens the bench and moves the tutorial to its close-bench step, and any other
 * id tries to finish the draft. That step is chained through BenchTutorialLambda id 5. The
 * swipe-down listener set here runs TutorialGestureLambda id 4, which hides the bench and fades
 * the tutorial out.
 */
package app.draft

import com.jaldavan.madfut.R
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.jaldavan.madfut.customViews.CardSmall
import app.state.AppState
import app.state.GameMode
import app.draft.AppServices
import app.draft2.DraftFragment
import app.ui5.ResourceUtils
import app.ui3.Animations
import app.ui3.ViewExtensions
import app.ui.views.MessageToast

class DraftTutorialLambda(val fragment: DraftFragment, val id: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (id) {
            0 -> return fragment.rootView.findViewById<TextView>(R.id.frameContainer)
            1 -> return fragment.rootView.findViewById<View>(R.id.sortBenchButton)
            2 -> {
                // Bench cards are laid out as card12 .. card23
                val names = Array(12) { i -> "card" + (i + 12) }
                val cards = ArrayList<CardSmall>(12)
                for (name in names) {
                    cards.add(fragment.rootView.findViewById<CardSmall>(ResourceUtils.idOf(name)))
                }
                return cards
            }
            3 -> return fragment.rootView.findViewById<ImageView>(R.id.ratingChemistryBar)
            4 -> return fragment.rootView.findViewById<ImageView>(R.id.startNewDraftButton)
            5 -> {
                fragment.showBench()
                Animations.fadeOut(fragment.tutorialLabel, 200, null, null, 0.0f, false, null, 126)
                // Only the lottie's fade-out receives BenchTutorialLambda id 5, which relabels the
                // prompt and fades both views back in. The label's fade-out passes null in that
                // position.
                Animations.fadeOut(fragment.tutorialLottie, 200, null, null, 0.0f, false, BenchTutorialLambda(fragment, 5), 62)
                ViewExtensions.setOnSwipeDownListener(fragment.tutorialView, TutorialGestureLambda(fragment, 4))
                return Unit
            }
            else -> {
                // 23 is the eleven starting slots plus the twelve bench slots. With 22 or fewer
                // filled, a three second toast is shown and nothing else happens.
                if (fragment.filledSlots < 23) {
                    MessageToast.show(AppServices.getAppPreferences(), "Please finish selecting your Starting 11 players and a full Bench to play.", 3000L, 2)
                } else {
                    // This is the number of seconds spent on this draft. For example, an elapsed
                    // value of 500 with lastDraftTime 380 gives 120.
                    fragment.draftCount = AppState.getElapsedSeconds() - fragment.lastDraftTime
                    // rankBonusGiven is checked only after awardRankBonusPoints has run.
                    fragment.awardRankBonusPoints()
                    // A reached rank bonus (the bonus bar filled, rankBonusGiven) shows the draft
                    // bonus dialog, whose dismissal continues the draft. Otherwise the result is
                    // submitted.
                    if (fragment.rankBonusGiven) {
                        AppServices.getDefaultFormation().showMode(GameMode.draft)
                        AppServices.getDefaultFormation().shouldRestartDraft = false
                    } else {
                        fragment.submitLeaderboard()
                    }
                }
                return Unit
            }
        }
    }
}
