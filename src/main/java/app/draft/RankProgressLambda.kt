/*
 * Serves a DraftFragment through one Function0 keyed by id. Ids 0 to 4 return views from its root
 * view, and id 5 opens the ranks screen. Any other id animates the ranks progress bar from its
 * present width to a width computed from the bonus points.
 */
package app.draft

import com.jaldavan.madfut.R
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jaldavan.madfut.customViews.RatingChemistryBar
import app.zallalin.ZallaLinManager
import app.draft.AppServices
import app.draft2.DraftFragment
import app.ui3.Animations

class RankProgressLambda(val fragment: DraftFragment, val id: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (id) {
            0 -> return fragment.rootView.findViewById<FrameLayout>(R.id.boostAreaLayout)
            1 -> return fragment.rootView.findViewById<View>(2131298462)
            2 -> return fragment.rootView.findViewById<TextView>(R.id.swipeListener)
            3 -> return fragment.rootView.findViewById<RatingChemistryBar>(R.id.playButton_078f)
            4 -> return fragment.rootView.findViewById<ImageView>(2131298532)
            5 -> {
                fragment.showRanksScreen()
                return Unit
            }
            else -> {
                val ranksProgressBar = fragment.ranksProgressBar
                // The animation starts from the bar's width as it is at call time, not from zero.
                val width = fragment.ranksProgressBar.width
                val containerWidth = fragment.ranksProgressBarContainer.width.toFloat()
                AppServices.getZallaLinHelperActions()
                // Target width: the container width scaled by the share of the current bonus still to earn
                Animations.animateIntValue(ranksProgressBar, width, (1 - ZallaLinManager.bonusPointsCurrent.toFloat() / AppServices.getZallaLinHelperActions().currentBonus.points) * containerWidth, 1, null, null, 56)
                return Unit
            }
        }
    }
}
