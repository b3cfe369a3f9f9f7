/*
 * Runs one step for a GaldeRexShootDialog: steps 0, 2 and any other step return child views, while
 * step 1 hides the dialog and reports the outcome of the chance to the match. That outcome is
 * written into the match helper's shared commentary object, the fragment's penalty-shootout flag
 * is cleared, and the commentary is passed to showMatchEvent on the match fragment.
 */
package app.ui2

import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.content.MatchCommentary
import app.galderex.showMatchEvent
import app.model.Location
import app.ui3.setHidden
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ProgressRing

class PlayerSwipeHandler(val owner: GaldeRexShootDialog, val step: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (step) {
            0 -> {
                return owner.findViewById<ProgressRing>(R.id.progressRing)
            }
            1 -> {
                owner.setHidden(true)
                // When correct is set and the event is on the right side, the left player gets a
                // save on the left; in every other correct case the event's own players are kept.
                // The else branch mirrors this for the right side, and in both branches event must
                // be non-null or the !! throws.
                if (owner.correct) {
                    val fragment = AppServices.galdeRexMatchFragment
                    val leftPlayer = owner.playerLeft
                    val event = owner.event!!
                    val commentary = AppServices.galdeRexMatchHelper.commentary
                    commentary.apply {
                        chanceType = event.chanceType
                        if (event.isRightSide()) {
                            primaryPlayer = leftPlayer // cannot be null
                            assistPlayer = null
                            side = Location.left
                            type = MatchCommentary.CommentaryType.save
                        } else {
                            primaryPlayer = event.primaryPlayer
                            assistPlayer = event.assistPlayer
                        }
                    }
                    fragment.isPenaltyShootout = false
                    fragment.run { showMatchEvent(commentary) }
                } else {
                    val fragment = AppServices.galdeRexMatchFragment
                    val rightPlayer = owner.playerRight
                    val event = owner.event!!
                    val commentary = AppServices.galdeRexMatchHelper.commentary
                    commentary.apply {
                        chanceType = event.chanceType
                        if (event.isLeftSide()) {
                            primaryPlayer = rightPlayer // cannot be null
                            assistPlayer = null
                            side = Location.right
                            type = MatchCommentary.CommentaryType.save
                        } else {
                            primaryPlayer = event.primaryPlayer
                            assistPlayer = event.assistPlayer
                        }
                    }
                    fragment.isPenaltyShootout = false
                    fragment.run { showMatchEvent(commentary) }
                }
            }
            2 -> {
                return owner.findViewById<TextView>(R.id.label)
            }
            else -> {
                return owner.findViewById<ImageView>(R.id.ball)
            }
        }
        return Unit
    }
}
