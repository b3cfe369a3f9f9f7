/*
 * Serves a PenaltyShootoutDialog by id. It finds the ball, the reward label or the six left
 * markers, unlocks the targets, detaches the dialog, or plays the winner sequence: a banner fades
 * in, explosions burst over the green markers on a left win, and the rewards show 2.5 s later.
 */
package app.ui2

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.Location
import app.ui3.detachFromParent
import app.ui3.fadeAlpha
import app.ui3.fadeScaleImage
import app.ui3.getCenterX
import app.ui3.getCenterY
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R

class RewardsScreenLazy(private val receiver: PenaltyShootoutDialog, private val id: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (id) {
		
        0 -> receiver.findViewById<ImageView>(R.id.ball)
		
        1 -> receiver.findViewById<TextView>(R.id.myRewardLabel)
		
        2 -> {
			val ff = 300
			if (receiver.winnerSide == Location.left) {
				receiver.winnerBannerLeft.fadeAlpha(ff, callback = null)
				
				val staggerDelay = 150
				// Markers tagged 1 count as green, and each one gets its own explosion.
				val greenMarkers = receiver.greenRedMarkers.filter { it.tag == 1 }
				greenMarkers.forEachIndexed { index, markerView ->
					// explosion sprite is sized from the marker height
					val height = markerView.height * 5
					// For a marker 40 px high, the sprite is 200 px high and 40 * 2055 / 373 = 220
					// px wide after integer division; it is then centered on the marker.
					val width = markerView.height * 2055 / 373

					ImageView(App.mainActivity).let { explosion ->
						explosion.layoutParams = ConstraintLayout.LayoutParams(width, height)
						explosion.x = (markerView.getCenterX() - width / 2).toFloat()
						explosion.y = (markerView.getCenterY() - height / 2).toFloat()
						explosion.setInvisible(true)
						explosion.setImageOrResource(res.getViewId("rewards_win_explosion"))
						receiver.addView(explosion)
						// The duration grows with the index, so the first explosion gets 0 ms and
						// the third gets 300 ms; each explosion removes itself when done.
						explosion.fadeScaleImage(start = 0.2f, end = 2.2f, duration = staggerDelay * index) {
							explosion.detachFromParent()
						}
					}
				}
			} else {
				receiver.winnerBannerRight.fadeAlpha(ff, callback = null)
			}

			MainHandler.postDelayedOnMain(2500) {
				receiver.showRewards()
			}
			Unit
		}
		
        3 -> {
			for (target in receiver.targets)
				target.setTouchEnabled(true)
		}
		
        4 -> {
			receiver.detachFromParent()
			Unit
		}
		
        else -> {
			val markerNames = Array(6) { "markerLeft" + (it + 1) }
			markerNames.map { receiver.findViewById<ImageView>(res.getIdByName(it)) }
		}
		
	}
}
