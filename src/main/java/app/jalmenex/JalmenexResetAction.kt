/*
 * Runs one of five steps chosen by index on a PackOpenerFragment. Indices 0 and 1 only return
 * views looked up in its root view. The restore branch undoes the jalmenex presentation in a fixed
 * sequence: hide the overlays, give the top card's children full alpha, and fade the toolbar,
 * title and level bar back over Timings.restoreDuration. It then cancels the gradient animators
 * and slides the nine-cards blob out to the right. What follows depends on AppState.planType.
 */
package app.jalmenex

import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.iterator
import app.draft.AppServices
import app.state.AppState
import app.state.PackSource
import app.state.ScreenMetrics
import app.ui5.animateTo
import app.ui5.fadeIn
import app.ui5.gone
import app.ui5.isVisible
import app.ui5.resetAdView
import app.ui5.setVisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView

/**
 * Index 2 stops pending work and resets the pack state. 3 restores the screen after a jalmenex, and
 * any other index hides the flying triangles.
 */
class JalmenexResetAction(
    @JvmField val screen: PackOpenerFragment,
    @JvmField val index: Int,
) : Function0<Any?> {
    override fun invoke(): Any? =
        when (index) {
            0 -> screen.rootView.findViewById<ConstraintLayout>(R.id.latest_price_change)
            1 -> screen.rootView.findViewById<ImageView>(R.id.jalmenexTileCheck)
            2 -> {
                with(screen) {
                    jalmenexSkipHintContainer.setVisible(false)
                    // A null token removes every pending post on this handler, so no queued
                    // jalmenex step can fire after the reset.
                    handler.removeCallbacksAndMessages(null)
                    // The pack state is reset only after the handler queue is emptied, so nothing
                    // posted earlier runs against the reset state.
                    resetPackState()
                }
            }

            3 -> {
                with(screen) {
                    for (
                    i in
                    listOf<View>(
                        jalmenexBackgroundView,
                        jalmenexBonusLabel,
                        jalmenexCoinLabel,
                        recyclerViewShadow,
                        jalmenexFinalRevealDots,
                        jalmenexBorder,
                        jalmenexSkipHintContainer,
                    )
                ) {
                        i.gone(true)
                    }
                    // The background container's children get gone(true) one by one, separately
                    // from the container itself.
                    for (child in jalmenexBackgroundView) {
                        child.gone(true)
                    }
                    // Children tagged 100 keep their current animation and alpha
                    for (child in topCard) {
                        if (child.tag != 100) {
                            child.clearAnimation()
                            child.alpha = 1f
                        }
                    }

                    // Reward-query packs skip re-selecting the top card; they reset the level bar
                    // further down instead.
                    if (AppState.planType != PackSource.rewardQuery) {
                        topCard.selectTopCard()
                    }

                    AppState.adView?.resetAdView()
                    // The bonus area is left at full alpha only while the no-internet variant is
                    // visible; otherwise it is dimmed to 0.4.
                    bonusArea.alpha = if (bonusAreaNoInternet.isVisible) 1f else 0.4f
                    bonusAreaNoInternet.alpha = 1f
                    val restoreDuration = PackOpenerFragment.Timings.restoreDuration
                    AppServices
                        .mainActivity()
                        .toolBar
                        .fadeIn(duration = restoreDuration)
                    AppServices
                        .mainActivity()
                        .titleView
                        .fadeIn(duration = restoreDuration)

                    jalmenexPerpetualGradientWall.gone(true)
                    // The looping gradient animators are stored as view tags under
                    // R.id.action_container. The as? cast skips a missing tag, or a tag of another
                    // type, instead of throwing.
                    jalmenexPerpetualGradientFloor.gone(true)
                    (jalmenexPerpetualGradientWall.getTag(R.id.action_container) as? ObjectAnimator)
                        ?.cancel()
                    (jalmenexPerpetualGradientFloor.getTag(R.id.action_container) as? ObjectAnimator)
                        ?.cancel()

                    AppServices.levelBar().fadeIn(duration = restoreDuration)
                    // The blob moves from its centred x, (screenWidth − width) / 2, to the right
                    // edge. For example, a 1080 screen and a 400 blob give a move from 340 to
                    // 1080. JalmenexBlobAction(this, 3) runs when the move ends.
                    jalmenexNineCardsBlob.animateTo(
                        fromX = (ScreenMetrics.screenWidth() - jalmenexNineCardsBlob.width) / 2,
                        toX = ScreenMetrics.screenWidth(),
                        duration = restoreDuration,
                        interpolator = LinearInterpolator(),
                        endAction = JalmenexBlobAction(this, 3),
                    )
                    // Reward-query packs clear the level bar's progress and its openPack entry,
                    // then hide the tabs without animation. Other packs zero the spark's alpha and
                    // run the audience card scale animation.
                    if (AppState.planType == PackSource.rewardQuery) {
                        AppServices.levelBar().resetProgress()
                        AppServices
                            .levelBar()
                            .cleanEntry(LevelBarView.RewardType.openPack)
                        hideTabsWithoutUI(
                            animate = false,
                        )
                    } else {
                        jalmenexSpark.alpha = 0f
                        animateAudienceCardScale()
                    }
                }
            }

            else -> {
                screen.jalmenexWallFlyingTriangles.gone(true)
            }
        }
}
