/*
 * Fades the parts of a CardBig back in as a staggered reveal, one group after another, and then
 * schedules a follow-up DeferredUiAction with code 5 on the fragment. The three untyped slots are
 * cast when the action runs, so callers must pass a ZenneTecFragment, a CardBig and a Location in
 * that order.
 */
package app.ui.views

import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.state.Focus
import app.model.Location
import app.state.MatchResult
import app.zennetec.ZenneTecFragment
import app.ui3.TextViewUtils
import app.ui5.animateProgressDefault
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.util.RandomUtils
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

class DuelRevealActionInternals(
    private val target: Any?,
    private val payload: Any?,
    private val extra: Any?,
    private val mode: Int
) : () -> Unit {

    override fun invoke(): Unit {
        // Every mode value lands in the single else branch, so mode does not change what runs
        // here.
        when (mode) {
            else -> {
                val view = target as ZenneTecFragment
                val card = payload as CardBig
                val side = extra as Location
                // This is the step for the stagger: the second fadeAlpha argument runs 0, 300, 600
                // and 900 across the four groups.
                val duration = 300
                card.nation.fadeAlpha(duration.toLong(), 0)
                card.club.fadeAlpha(duration.toLong(), 0)
                card.league.fadeAlpha(duration.toLong(), 0)
                card.position.fadeAlpha(duration.toLong(), duration.toLong())
                card.faceSpecial.fadeAlpha(
                    duration.toLong(),
                    2L * duration
                )
                card.faceNormal.fadeAlpha(
                    duration.toLong(),
                    2L * duration
                )
                for (label in card.attributesLabels) {
                    label.fadeAlpha(duration.toLong(), 3L * duration)
                }
                card.rating.fadeAlpha(duration.toLong(), 3L * duration)
                card.name.fadeAlpha(duration.toLong(), 3L * duration)
                card.altPositionsStackView
                    .fadeAlpha(duration.toLong(), 3L * duration)
                // The delay of 4 × 300 = 1200 equals the last group's 900 offset plus its 300
                // duration, so the follow-up comes after the final group.
                view.postDelayed(4L * duration, DeferredUiAction(5, side, view))
            }
        }
    }
}
