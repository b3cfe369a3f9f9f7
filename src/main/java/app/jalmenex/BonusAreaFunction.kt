/*
 * Runs one pack-opener step chosen by selector. Selector 0 adds the points just counted to the
 * stored bonus progress and animates the bonus label, progress bar and best-points markers.
 * Selectors 1 to 3 return views looked up from the owner's root view. Any other selector hides the
 * wall's flying triangles.
 */
package app.jalmenex

import com.jaldavan.madfut.R
import app.draft.AppServices
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.animateCounter
import app.ui5.animateIntValue
import app.ui5.bounceImageDefault
import app.ui5.isHidden
import app.ui5.scaleAndFade
import app.ui5.setInvisible
import android.view.View
import android.widget.ImageView
import kotlin.Function0

class BonusAreaFunction(val owner: PackOpenerFragment, val selector: Int) : Function0<Any> {
	override fun invoke(): Any
	{
		return when (selector) {
			// add the earned points to the bonus progress and animate the best-points markers
			0 -> {
				with(owner) {
					// Bonus progress is only added and stored while the bonus area is shown and
					// fully opaque.
					if (!bonusArea.isHidden && bonusArea.alpha == 1f) {
						val alphaAnimationDuration = 1000
						val pointsNeededMax = AppServices.packOpenerPoints.currentBonus().targetPoints
						val pointsAlreadyEarned = AppServices.packOpenerPoints.currentBonusPoints()
						// Capped at the target. For example, 800 already earned plus 300 counted
						// with a target of 1000 gives 1000.
						val targetValue = Math.min(countAnimator.get() + pointsAlreadyEarned, pointsNeededMax)
						PreferenceStore.putDefault(targetValue, StorageKey.packOpenerBonusPointsCurrent)
						val examBonusAchieved = targetValue >= pointsNeededMax

						if (examBonusAchieved)
							bonusBlockingView.setInvisible(false)
						bonusCurrentLabel.animateCounter(pointsAlreadyEarned, targetValue, alphaAnimationDuration)
						bonusProgressBar.setCornerRadius(0f)
						// The bar shows the unfilled remainder. At 900 of 1000 on a 400 px track
						// it ends at 40 px, and at the target it ends at 0. LineupView then
						// receives whether the bonus was reached.
						bonusProgressBar.animateIntValue(bonusProgressBar.width,
														 (1 - (targetValue.toFloat() / pointsNeededMax)) *
															 bonusProgressTrack.width,
														 alphaAnimationDuration,
														 onEnd = LineupView(
															 owner,
															 examBonusAchieved
														 ))
					}
					if (AppServices.packOpenerPoints.isNewBest || AppServices.packOpenerPoints.isBestEqualled) {
						pointsBestImage.scaleAndFade(1.0f, 1.2f, 300)
					}

					// Both a new best and an equalled best pulse the image, but only a new best
					// bounces the explosion.
					if (AppServices.packOpenerPoints.isNewBest) pointsExplosion.bounceImageDefault(.2f, 2.0f)
				}
				Unit
			}

			// evolutionCard
			1 -> owner.rootView.findViewById<ImageView>(R.id.evolutionCard)

			// jalmenex_card_frame
			2 -> owner.rootView.findViewById<ImageView>(R.id.jalmenex_card_frame)

			// bonusArea
			3 -> owner.rootView.findViewById<View>(R.id.bonus_area)

			// hide the flying triangles on the wall
			else -> {
				owner.jalmenexWallFlyingTriangles.setInvisible(true)
				Unit
			}
		}
	}
}
