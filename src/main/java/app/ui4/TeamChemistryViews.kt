/*
 * Runs one of two actions on a BingoPanelHolder: kind 0 returns its TeamRatingStars view, and
 * every other kind animates both chemistry readouts.
 */
package app.ui4

import app.ui5.animateCounter
import android.view.animation.DecelerateInterpolator
import app.ui5.animateProgressDefault
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.TeamRatingStars

class TeamChemistryViews(
  val owner: BingoPanelHolder,
  val type: Int,
) : () -> Any? {

  override fun invoke(): Any? = when (type) {
    0 -> owner.findViewById<TeamRatingStars>(R.id.team_rating_stars)
    else -> when {

      else -> {
        // The counters and progress bars all go from 0 to the same left and right values over
        // durationCount, so text and bar finish together. The bars are made visible before they
        // animate.
        owner.chemistryLeft.animateCounter(0, owner.valueChemistryLeft, owner.durationCount, DecelerateInterpolator())
        owner.chemistryRight.animateCounter(0, owner.valueChemistryRight, owner.durationCount, DecelerateInterpolator())

        owner.chemistryProgressBarLeft.setInvisible(false)
        owner.chemistryProgressBarRight.setInvisible(false)
        owner.chemistryProgressBarLeft.animateProgressDefault(0, owner.valueChemistryLeft, owner.durationCount)
        owner.chemistryProgressBarRight.animateProgressDefault(0, owner.valueChemistryRight, owner.durationCount)
        Unit
      }
    }
  }
}
