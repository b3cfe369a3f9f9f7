/*
 * Kinds 0, 1, 4 and any other value look up views of the shootout dialog. Kind 2 credits the
 * winner's score, refreshes the match screen's actions and slides the dialog out, then ends with
 * DialogDismissAction(owner, 4). Kind 3 asks the owner to hide its cards.
 */
package app.ui2

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.model.Location
import app.model.screenWidth
import app.backup2.StatTracker
import app.ui3.fadeAlphaTo
import app.ui3.translateX
import app.util.parseIntOr
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig

// Lazily resolved views and deferred actions of the penalty shootout dialog, selected by kind.
class MatchResultViews(private val owner: PenaltyShootoutDialog, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.findViewById<CardBig>(R.id.cardView)
            1 -> owner.findViewById<ConstraintLayout>(R.id.cardsContainer)
            2 -> {
                // One duration serves both the background fade and the slide-out, so they end
                // together.
                val duration = 200
                // Any winnerSide other than left or right changes neither score.
                when(owner.winnerSide) {
                    Location.left -> {
                        // parseIntOr uses 0 when the text is not a number, so "2" becomes "3" and
                        // non-numeric text becomes "1".
                        AppServices.galdeRexMatchFragment.homeScore.text =
                            (parseIntOr(0, AppServices.galdeRexMatchFragment.homeScore.text.toString())+1).toString()
                        // Only a left-side win records the penalty-shootout win stat; a right-side
                        // win only raises the away score.
                        AppServices.stats.addStat(StatTracker.StatType.draftCupsPenaltyShootoutWins)
                    }
                    Location.right -> AppServices.galdeRexMatchFragment.awayScore.text =
                        (parseIntOr(0, AppServices.galdeRexMatchFragment.awayScore.text.toString())+1).toString()
                    else -> {}
                }
                AppServices.galdeRexMatchFragment.actionBackground.fadeAlphaTo(duration)
                AppServices.galdeRexMatchFragment.refreshActions()
                // Moves from 0 to screenWidth, pushing the dialog off the right edge before the
                // dismissal action runs.
                owner.translateX(
                    0, screenWidth, duration,
                    action = DialogDismissAction(owner, 4)
                )
                Unit
            }
            3 -> {
                owner.hideCards()
                Unit
            }
            // Kind 4 is the close button; every other unmatched kind, negative ones included,
            // returns the score background.
            4 -> owner.findViewById<ImageView>(R.id.closeButton)
            else -> owner.findViewById<ImageView>(R.id.scoreBackground)
        }
    }
}
