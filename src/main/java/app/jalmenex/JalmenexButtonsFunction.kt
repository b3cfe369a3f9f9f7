/*
 * Runs one jalmenex pack-opener step chosen by selector. Selector 0 animates the card stack, 1 and
 * 2 return looked-up views, and 3 buys one more pack with coins or LTM points depending on the
 * plan type. Selector 4 fades the background and starts staggered sparkle animations. Any other
 * selector hides the reveal bottom card. Selector 4 names selector 5 as the end callback of its
 * background fade, so the card swap follows that fade.
 */
package app.jalmenex

import com.jaldavan.madfut.R
import app.draft.AppServices
import app.draft.AutoAction
import app.draft.DispatchAction
import app.state.AppState
import app.state.PackSource
import app.state.StorageKey
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.animateTextColor
import app.ui5.fadeAlpha
import app.ui5.scaleWithDefaults
import app.ui5.setInteractive
import app.ui5.setInvisible
import android.view.View
import android.widget.ImageView
import kotlin.Function0

class JalmenexButtonsFunction(val owner: PackOpenerFragment, val selector: Int) : Function0<Any> {
	override fun invoke(): Any
	{
		return when (selector) {
			// animate the card stack
			0 -> {
				animateCardStack(owner)
				Unit
			}

			// view lookup
			1 -> owner.rootView.findViewById<View>(2131299078)

			// jalmenexPackFrame
			2 -> owner.rootView.findViewById<ImageView>(R.id.jalmenexPackFrame)

			// buy one more pack; flash the price and balance labels when it can't be afforded
			3 -> {
				with(AppState) {
					when (planType) {
						PackSource.store -> {
							when {
								// A purchase needs the balance to cover the price and numAvailable
								// to be -1 or above zero. A value of -1 passes without changing
								// count. For example, coins 500, price 400 and 3 available set
								// count to 2.
								PreferenceStore.getInt(StorageKey.coins) >= dotdModel.price.value && (dotdModel.numAvailable.value == -1 || dotdModel.numAvailable.value > 0) -> {
									// Both buttons are disabled before the price is charged and
									// the pack state refreshes.
									owner.saveButton.setInteractive(false)
									owner.buyMoreButton.setInteractive(false)
									if (dotdModel.numAvailable.value != -1) dotdModel.count =
										dotdModel.numAvailable.value - 1
									// The price is passed negated, so addCoins deducts it.
									AppServices.alertDialog.addCoins(-dotdModel.price.value)
									AppServices.packOpenTracker.onBuyMore()
									owner.refreshSkipped = true
									owner.refreshPackState()
								}
								else -> {
									// When the pack can't be bought, the price label and the coin
									// label both animate to black text over 300 ms. Each then runs
									// its own end action.
									owner.buyMorePriceLabel.animateTextColor(AppUtils.getColorCompat(R.color.blackTextColor), 300, onEnd = ToggleAction(owner, 0))
									AppServices.alertDialog.coinsLabel.animateTextColor(AppUtils.getColorCompat(R.color.blackTextColor), 300, onEnd = DispatchAction(10))
								}

							}
						}
						PackSource.market -> {
							when {
								// This uses the same affordability and availability rule as the
								// store branch, but checks LTM points instead of coins.
								PreferenceStore.getInt(StorageKey.ltmPoints) >= dotdModel.price.value && (dotdModel.numAvailable.value == -1 || dotdModel.numAvailable.value > 0) -> {
									owner.saveButton.setInteractive(false)
									owner.buyMoreButton.setInteractive(false)
									if (dotdModel.numAvailable.value != -1) dotdModel.count = dotdModel.numAvailable.value - 1
									AppServices.alertDialog.addLtmPoints(-dotdModel.price.value)
									// Unlike the store branch, this one tells the LTM manager that
									// points were spent and updates stats instead of calling the
									// pack-open tracker.
									AppServices.ltmManager.onPointsSpent()
									AppServices.stats.update()
									owner.refreshSkipped = true
									owner.refreshPackState()
								}
								else -> {
									owner.buyMorePriceLabel.animateTextColor(AppUtils.getColorCompat(R.color.blackTextColor), 300, onEnd = DuplicateFunction(owner, 0))
									AppServices.alertDialog.ltmPointsLabel.animateTextColor(AppUtils.getColorCompat(R.color.blackTextColor), 300, onEnd = AutoAction(5))
								}

							}
						}
						else -> Unit
					}
				}
				Unit
			}

			// fade the background image and animate the sparkles
			4 -> {
				with(owner) {
					// When this 10-frame fade ends, the step runs again with selector 5, which
					// falls to the else branch.
					jalmenexBackgroundImage.fadeAlpha(AppUtils.framesToMillis(10), onEnd = JalmenexButtonsFunction(owner, 5))

					// Sparkle 4 gets the largest scale, 3.1, and 0 as its third argument. Sparkles
					// 0 to 3 follow with third arguments of 2, 10, 17 and 25 frames, so they start
					// one after another.
					jalmenexSparkles[4].scaleWithDefaults(3.1f, AppUtils.framesToMillis(37), AppUtils.framesToMillis(0))
					jalmenexSparkles[4].fadeAlpha(AppUtils.framesToMillis(10), AppUtils.framesToMillis(27))

					jalmenexSparkles[0].scaleWithDefaults(2.6f, AppUtils.framesToMillis(20), AppUtils.framesToMillis(2))
					jalmenexSparkles[0].fadeAlpha(AppUtils.framesToMillis(5), AppUtils.framesToMillis(15))

					jalmenexSparkles[1].scaleWithDefaults(2.2f, AppUtils.framesToMillis(17), AppUtils.framesToMillis(10))
					jalmenexSparkles[1].fadeAlpha(AppUtils.framesToMillis(5), AppUtils.framesToMillis(22))

					jalmenexSparkles[2].scaleWithDefaults(2.4f, AppUtils.framesToMillis(17), AppUtils.framesToMillis(17))
					jalmenexSparkles[2].fadeAlpha(AppUtils.framesToMillis(4), AppUtils.framesToMillis(30))

					jalmenexSparkles[3].scaleWithDefaults(2.3f, AppUtils.framesToMillis(17), AppUtils.framesToMillis(25))
					jalmenexSparkles[3].fadeAlpha(AppUtils.framesToMillis(5), AppUtils.framesToMillis(37))
				}
				Unit
			}

			// hide the reveal bottom card and show the top card's bottom card
			else -> {
				// Hiding the reveal copy and making the top card's bottom card opaque swaps one
				// card for the other without a gap.
				owner.jalmenexCardRevealBottomCard.setInvisible(true)
				owner.topCard.bottomCard.alpha = 1f
				Unit
			}
		}
	}
}
