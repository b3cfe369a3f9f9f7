/*
 * Serves as a lazy initializer for a bingo summary panel, where kind picks the job. Kind 0 only
 * finds the title view. Any other kind runs the reveal sequence: it sets and shows or hides the
 * four rows of left and right checkmarks, fades in the title and both columns, then runs two
 * callbacks on delays. The reveal is scheduled first and the final callback waits on the delay the
 * reveal returns, so that callback runs after the reveal. The owner's durations, lists and bingo
 * values are read once, when the sequence starts.
 */
package app.ui4

import android.widget.TextView
import app.draft.AppServices
import app.market.FragmentNavigator
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ZenneTecBingoConditionDisplay

class BingoLazyInitializer(
    @JvmField val owner: BingoPanelHolder,
    @JvmField val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // Kind 0 returns a view, so it can back a lazy property. Every other kind runs the
        // animation and returns Unit.
        return when (kind) {
            0 -> owner.findViewById<TextView>(R.id.bingosTitle)
            else -> {
                val revealIntervalMillis = owner.durationCount
                val fadeInMillis = owner.durationFadeIn
                var index = 0
                // Four rows are assumed. Both display lists and bingoConditions need at least four
                // entries, or reading past the end throws.
                while (index < 4) {
                    val leftSummary =
                        (owner.bingoDisplaysLeft.get(index) as ZenneTecBingoConditionDisplay)
                            .checkmarkSummary
                    leftSummary.setImageOrResource(
                        ResourceUtils.getDrawableId("pack_duos_summary_checkmark_left"),
                    )
                    val rightSummary =
                        (owner.bingoDisplaysRight.get(index) as ZenneTecBingoConditionDisplay)
                            .checkmarkSummary
                    // This is the mirrored right-hand drawable. After both images are set, each
                    // checkmark is hidden unless its side of the condition, leftMet or rightMet,
                    // holds.
                    rightSummary.setImageOrResource(
                        ResourceUtils.getDrawableId("pack_duos_summary_checkmark_right"),
                    )
                    ((owner.bingoDisplaysLeft.get(index) as ZenneTecBingoConditionDisplay).checkmarkSummary).setInvisible(
                        !owner.bingoConditions.get(index).leftMet,
                    )
                    ((owner.bingoDisplaysRight.get(index) as ZenneTecBingoConditionDisplay).checkmarkSummary).setInvisible(
                        !owner.bingoConditions.get(index).rightMet,
                    )
                    index += 1
                }
                // The title and both columns share one fade duration, and the same duration times
                // the next step.
                fadeTo(owner.bingosTitle, fadeInMillis, initialize = true)
                fadeTo(owner.bingosLeft, fadeInMillis, initialize = true)
                fadeTo(owner.bingosRight, fadeInMillis, initialize = true)
                // Runs VersusViewAction with 1 as soon as the fade-in ends.
                FragmentNavigator.runDelayed(
                    fadeInMillis, VersusViewAction(owner, 1),
                )
                // The reveal waits for the fade-in plus one interval. For example, fadeIn 500 and
                // interval 1000 give 1500.
                val revealStartDelayMillis = fadeInMillis + revealIntervalMillis
                // Starts the reveal 300 after that, over 4 rows, with each side's computed bingo
                // value. It returns a delay that the closing callback adds on.
                val revealEndDelayMillis =
                    owner.scheduleReveal(
                        revealStartDelayMillis + 300,
                        4,
                        AppServices.getZenneTecHelper().scoring
                            .computeBingo(owner.valueBingosLeft),
                        AppServices.getZenneTecHelper().scoring
                            .computeBingo(owner.valueBingosRight),
                    )
                // The closing callback waits for the returned delay plus the start delay plus 800.
                // With the numbers above and a returned 2000, that is 2000 + 1500 + 800 = 4300.
                FragmentNavigator.runDelayed(
                    revealEndDelayMillis + revealStartDelayMillis + 800, VersusViewCallback(owner, 1),
                )
                Unit
            }
        }
    }
}
