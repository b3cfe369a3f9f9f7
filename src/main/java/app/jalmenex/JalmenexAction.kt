/*
 * Maps an integer code to one step run against a PackOpenerFragment, so a step can be stored as a
 * no-argument function and invoked later. Invoking it either looks up a view in the fragment's
 * layout and returns it, or drives animations, bonus points, a repeat purchase or gradient sweeps
 * on the fragment and returns Unit. Steps read and write shared state in AppState, PrefsStore and
 * AppServices helpers. Several pass further action objects as animation end callbacks, so the end
 * of one animation can start the next step. View lookups need the fragment's view to exist, since
 * requireView throws when it does not.
 */
package app.jalmenex

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.draft.AppServices
import app.adapters.UiActionTask
import app.draft2.DraftBonusAction
import app.mainmenu.DeferredAction
import app.state.AppState
import app.state.PackSource
import app.state.ScreenMetrics
import app.model.StorageKey
import app.query.PrepareForQueryChange
import app.resources.colorOf
import app.resources.millis
import app.ui.views.DeferredUiAction
import app.rewards.DelayedRevealTask
import app.threading.MainThread
import app.ui3.PrefsStore
import app.ui3.animateIntValue
import app.ui3.animateNumber
import app.ui3.animateTextColor
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.fadeScaleImage
import app.ui3.isHidden
import app.ui3.rotateView
import app.ui3.scaleFadeOut
import app.ui3.setClickHandler
import app.ui3.setInvisible
import app.ui3.setScale
import app.ui3.setTouchEnabled
import app.ui3.translateX
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.applyColors
import com.jaldavan.madfut.customViews.applyLtm
import kotlin.math.min

/**
 * Runs one jalmenex step picked by action. Codes 0 and 5 to 20 return a view or list of views;
 * every other code only acts on the fragment and returns Unit.
 */
class JalmenexActionInternals(val action: Int, val fragment: PackOpenerFragment): () -> Any? {
    /**
     * Codes that return a value leave through an early return inside the when; every acting branch
     * falls through to the final return of Unit.
     */
    override fun invoke(): Any? {
        when (action) {
            // Like the other lookup codes, this searches the fragment's current view tree on each
            // call, so it finds only what the inflated layout holds at that moment.
            0 -> return fragment.requireView().findViewById<View>(R.id.newBannerBg)
            // Resets the reveal: flares become fully opaque, the top card is scaled to 0.727,
            // flares are moved to their stored heights, and skipRequested is cleared for the next
            // run.
            1 -> with(fragment) {
                jalmenexFlares.forEach {
                    it.alpha = 1f
                }
                topCard.setScale(0.727f)
                // Each flare's y comes from playerWeights at the same index, so playerWeights
                // needs at least as many entries as jalmenexFlares.
                jalmenexFlares.forEachIndexed { index, imageView ->
                    imageView.y = playerWeights[index].toFloat()
                }
                skipRequested = false
            }
            // Hides the surprise reward view if one exists and drops the reference, so a second
            // call with no view does nothing.
            2 -> {
                fragment.surpriseRewardView?.hide()
                fragment.surpriseRewardView = null
            }
            // Fades the show button over 200 ms with fillBefore set and hands Setup(3, this) as
            // the callback for when the fade ends.
            3 -> with(fragment) {
                showButton.fadeAlpha(200, fillBefore = true, endAction = Setup(3, this))
            }
            4 -> with(fragment) {
                // The bonus update only runs while the bonus area is shown and fully opaque, so a
                // half-faded area adds no points.
                if (!bonusArea.isHidden && bonusArea.alpha == 1f) {
                    val animationDuration = 1000
                    val maxBonusPoints = AppServices.packOpenerHelper.bonusInfo().maxPoints
                    val currentBonusPoints = AppServices.packOpenerHelper.currentBonusPoints()
                    // The new total is capped at the maximum. Example: current 80, scale 30, max
                    // 100 gives min(110, 100) = 100.
                    val newBonusPoints = min(currentBonusPoints + jalmenexScaler.scale(), maxBonusPoints)

                    // The capped total is stored before any animation starts, so the saved value
                    // does not depend on the animation finishing.
                    PrefsStore.put(newBonusPoints, StorageKey.packOpenerBonusPointsCurrent)

                    // Completion is true exactly when the cap was reached, as in the example
                    // above, and then the blocking view is shown.
                    val completed = newBonusPoints >= maxBonusPoints
                    if (completed) {
                        bonusBlockingView.setInvisible(false)
                    }

                    bonusCurrentLabel.animateNumber(currentBonusPoints, newBonusPoints, animationDuration)
                    bonusProgressBar.cornerRadius = 0f
                    // The bar animates from its present width to the unfilled share of the track.
                    // Example: track 400, new 50, max 100 gives 400 × (1 − 0.5) = 200; at 100 of
                    // 100 the target is 0.
                    bonusProgressBar.animateIntValue(
                        bonusProgressBar.width,
                        bonusProgressTrack.width * (1f - (newBonusPoints.toFloat() / maxBonusPoints)),
                        animationDuration,
                        endAction = DraftBonusAction(this, completed)
                    )
                }
                // The best image grows from 1 to 1.2 over 300 ms when either flag is set, while
                // the explosion below plays only for showExplosion.
                if (AppServices.packOpenerHelper.showExplosion || AppServices.packOpenerHelper.showBestImage) {
                    pointsBestImage.fadeScaleImage(1f, 1.2f, 300)
                }
                if (AppServices.packOpenerHelper.showExplosion) {
                    pointsExplosion.scaleFadeOut(0.2f, 2f)
                }
            }
            5 -> return fragment.requireView().findViewById<ConstraintLayout>(R.id.jalmenexGradientHolder)
            6 -> return fragment.requireView().findViewById<TextView>(R.id.genericText)
            7 -> return fragment.requireView().findViewById<ImageView>(R.id.chips1)
            8 -> return fragment.requireView().findViewById<ImageView>(R.id.bonusProgressFrame)
            9 -> return fragment.requireView().findViewById<RecyclerView>(R.id.genericRVContent)
            10 -> return fragment.requireView().findViewById<ImageView>(R.id.jalmenexFlare1)
            11 -> return fragment.requireView().findViewById<ImageView>(R.id.jalmenexFlare2)
            12 -> return fragment.requireView().findViewById<ImageView>(R.id.jalmenexFlare3)
            13 -> return fragment.requireView().findViewById<ImageView>(R.id.jalmenexFlare4)
            14 -> return fragment.requireView().findViewById<ImageView>(R.id.jalmenexFlare5)
            15 -> return fragment.requireView().findViewById<ImageView>(R.id.newBanner)
            16 -> return fragment.requireView().findViewById<ImageView>(R.id.cardBg)
            17 -> return fragment.requireView().findViewById<ConstraintLayout>(R.id.p0)
            18 -> return fragment.requireView().findViewById<ImageView>(R.id.duplicatesText)
            19 -> return fragment.requireView().findViewById<View>(R.id.imageZoa)
            20 -> {
                // Returns a new list of the final reveal area's children, so later changes to that
                // container do not alter the returned list.
                return fragment.jalmenexFinalRevealCardArea.children.toList()
            }
            21 -> with(fragment) {
                advanceJalmenex()
            }
            22 -> {
                fragment.prepareForPackOpen()
            }
            // Buys another pack with the same offer. The store plan spends coins and the market
            // plan spends ltmPoints. Any other plan type does nothing.
            23 -> with(fragment) {
                if (AppState.planType == PackSource.store) {
                    // A count of −1 passes without limit and is never decremented. Example: coins
                    // 500, price 300, count 2 passes and leaves count 1. Count 0 fails even with
                    // enough coins.
                    if (PrefsStore.getInt(StorageKey.coins) >= AppState.dotdModel.price.value &&
                        (AppState.dotdModel.count == -1 || AppState.dotdModel.count > 0)
                    ) {
                        // Both buttons stop taking touches before the spend, so they cannot be
                        // pressed again while this purchase goes ahead.
                        saveButton.setTouchEnabled(false)
                        buyMoreButton.setTouchEnabled(false)

                        if (AppState.dotdModel.count != -1) {
                            AppState.dotdModel.count = AppState.dotdModel.count - 1
                        }

                        // Called with the negated price. Refreshing the packs helper follows, and
                        // then isStorePackAvailable is set before prepareForPackOpen runs.
                        AppServices.customViews.applyColors(-AppState.dotdModel.price.value)

                        AppServices.packsHelper.refresh()

                        isStorePackAvailable = true
                        prepareForPackOpen()
                    } else {
                        // On failure, the price label and the coins label both turn red over 300
                        // ms, each with its own end callback, and nothing is spent.
                        buyMorePriceLabel.animateTextColor(colorOf(R.color.red), 300, endAction = JalmenexCallback(2, this))
                        AppServices.customViews.coinsLabel.animateTextColor(colorOf(R.color.red), 300, endAction = DeferredAction(28))
                    }
                } else if (AppState.planType == PackSource.market) {
                    if (PrefsStore.getInt(StorageKey.ltmPoints) >= AppState.dotdModel.price.value &&
                        (AppState.dotdModel.count == -1 || AppState.dotdModel.count > 0)
                    ) {
                        saveButton.setTouchEnabled(false)
                        buyMoreButton.setTouchEnabled(false)

                        if (AppState.dotdModel.count != -1) {
                            AppState.dotdModel.count = AppState.dotdModel.count - 1
                        }

                        // Same flow as the store branch, but with the negated price passed to
                        // applyLtm, followed by refreshes of the ltm and objectives helpers.
                        AppServices.customViews.applyLtm(- AppState.dotdModel.price.value)
                        AppServices.ltmHelper.refresh()
                        AppServices.objectivesHelper.refresh()

                        isStorePackAvailable = true
                        prepareForPackOpen()
                    } else {
                        // Failure tints the price label and the ltm points label red, with end
                        // callbacks that differ from the store branch.
                        buyMorePriceLabel.animateTextColor(colorOf(R.color.red), 300, endAction = Setup(2, this))
                        AppServices.customViews.ltmPointsLabel.animateTextColor(colorOf(R.color.red), 300, endAction = PrepareForQueryChange(1))
                    }
                }
            }
            26 -> with(fragment) {
                flare2.setInvisible(true)
            }
            // Makes the top card touchable in place of the card back, and fades the card back out.
            28 -> with(fragment) {
                topCard.setTouchEnabled(true)
                cardBack.setTouchEnabled(false)
                cardBack.fadeAlphaTo(200)

                // Card colour entries fall back to the default ones, and to -1 when neither exists
                jalmenexPerpetualGradientWall.run {
                    // Four stops with transparent ends. Color.parseColor throws on a string it
                    // cannot read, and the background cast throws unless it is a GradientDrawable.
                    colors =
                        intArrayOf(
                            Color.TRANSPARENT,
                            with(AppServices.getDatabaseHelper()) {
                                (colorValues["${currentRewardQuery.cardColor}_jalmenex_final_wall_gradient_1"]
                                    ?: colorValues["default_jalmenex_final_wall_gradient_1"])?.let { Color.parseColor(it) } ?: -1
                            },
                            with(AppServices.getDatabaseHelper()) {
                                (colorValues["${currentRewardQuery.cardColor}_jalmenex_final_wall_gradient_2"]
                                    ?: colorValues["default_jalmenex_final_wall_gradient_2"])?.let { Color.parseColor(it) } ?: -1
                            },
                            Color.TRANSPARENT
                        )
                    (background as GradientDrawable).setColors(colors)
                }
                jalmenexPerpetualGradientFloor.run {
                    colors =
                        intArrayOf(
                            Color.TRANSPARENT,
                            with(AppServices.getDatabaseHelper()) {
                                (colorValues["${currentRewardQuery.cardColor}_jalmenex_final_floor_gradient_1"]
                                    ?: colorValues["default_jalmenex_final_floor_gradient_1"])?.let { Color.parseColor(it) } ?: -1
                            },
                            with(AppServices.getDatabaseHelper()) {
                                (colorValues["${currentRewardQuery.cardColor}_jalmenex_final_floor_gradient_2"]
                                    ?: colorValues["default_jalmenex_final_floor_gradient_2"])?.let { Color.parseColor(it) } ?: -1
                            },
                            Color.TRANSPARENT
                        )
                    (background as GradientDrawable).setColors(colors)
                }

                // Each gradient is made visible only after its colours are set.
                jalmenexPerpetualGradientWall.run {
                    setInvisible(false)
                }
                jalmenexPerpetualGradientFloor.run {
                    setInvisible(false)
                }

                jalmenexPerpetualGradientWall.run {
                    // Each gradient moves linearly over 150 ms, from its negated width to three
                    // screen widths. Example: a 1080 px wide screen gives an end value of 3240.
                    translateX(
                        -jalmenexPerpetualGradientWall.width,
                        ScreenMetrics.screenWidth() * 3,
                        duration = 150.millis,
                        decelerateInterpolator = LinearInterpolator()
                    )
                }
                jalmenexPerpetualGradientFloor.run {
                    translateX(
                        -jalmenexPerpetualGradientFloor.width,
                        ScreenMetrics.screenWidth() * 3,
                        duration = 150.millis,
                        decelerateInterpolator = LinearInterpolator()
                    )
                }
            }
            else -> with(fragment) {

                // Every code not listed above runs this layered sweep. jalmenexLayers needs at
                // least five entries. The start delays are 0, 2, 10, 17 and 25 units, so the
                // layers move one after another.
                jalmenexBackgroundImage.fadeAlphaTo(10.millis, endAction = Action(2, this))

                // This layer starts with no delay and rotates the furthest, 3.1, over the longest
                // span, 37 units.
                jalmenexLayers[4].run {
                    rotateView(3.1f, 37.millis, 0.millis)
                    fadeAlphaTo(10.millis, 27.millis)
                }
                jalmenexLayers[0].run {
                    rotateView(2.6f, 20.millis, 2.millis)
                    fadeAlphaTo(5.millis, 15.millis)
                }
                jalmenexLayers[1].run {
                    rotateView(2.2f, 17.millis, 10.millis)
                    fadeAlphaTo(5.millis, 22.millis)
                }
                jalmenexLayers[2].run {
                    rotateView(2.4f, 17.millis, 17.millis)
                    fadeAlphaTo(4.millis, 30.millis)
                }
                jalmenexLayers[3].run {
                    rotateView(2.3f, 17.millis, 25.millis)
                    fadeAlphaTo(5.millis, 37.millis)
                }
            }
        }
        // Reached by every code that acts on the fragment, including codes with no branch of their
        // own, which run the sweep above.
        return Unit
    }
}
