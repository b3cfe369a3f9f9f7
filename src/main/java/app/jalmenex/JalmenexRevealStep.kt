package app.jalmenex

import app.market.FragmentNavigator
import app.state.ScreenMetrics
import app.ui3.AnimInterpolators
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui5.scaleView
import app.ui3.scaleViewIn
import app.ui3.setCenterX
import app.ui3.setInvisible
import app.ui3.translateX
import app.util.RandomUtils

// One step of the jalmenex reveal animation, chosen by [step].
class JalmenexRevealStep(private val step: Int, private val scene: PackOpenerFragment) : Function0<Unit> {

		/**
		 * Steps 0 to 5 each run one branch; any other value runs the reset-and-schedule branch
		 * below.
		 */
		override fun invoke() {
				when (step) {
						0 -> {
								val cover = scene.jalmenexTopScreenPositionCover
								cover.setInvisible(false)
								// Starting at minus its own width keeps the cover fully off-screen
								// until it slides across.
								translateX(
										cover,
										-cover.width,
										ScreenMetrics.screenWidth(),
										RandomUtils.duration(50)
								)
						}

						1 -> {
								scene.jalmenexWallFlyingTriangles.setColorFilter(RandomUtils.getColor(2131034225))
								scene.jalmenexWallFlyingTriangles.setInvisible(false)
								// JalmenexStep2 step 6 runs only when this slide ends, so the next
								// step follows the animation and not a timer.
								translateX(
										scene.jalmenexWallFlyingTriangles,
										-scene.jalmenexWallFlyingTriangles.width,
										ScreenMetrics.screenWidth(),
										RandomUtils.duration(70),
										onEnd = JalmenexStep2(6, scene)
								)
						}

						2 -> {
								// When this scale ends, JalmenexFloorStep step 4 hides the glow it
								// just grew.
								scaleViewIn(
										scene.jalmenexCardRevealGlowExplosion,
										0.6f,
										AnimInterpolators.scaleFor(3.2, 2f),
										RandomUtils.duration(30),
										onEnd = JalmenexFloorStep(4, scene)
								)
						}

						3 -> {
								// Only the two cover backs fade; every other flare is hidden at once.
								for (view in scene.jalmenexFlares) {
										if (view != scene.coverBack_left && view != scene.coverBack_right) {
												view.alpha = 0f
										} else {
												fadeAlphaTo(view, RandomUtils.duration(40))
										}
								}

								scene.jalmenexCardRevealFlare.setInvisible(false)
								// JalmenexSetupAction 28 is chained to the end of the flare slide.
								translateX(
										scene.jalmenexCardRevealFlare,
										-scene.jalmenexCardRevealFlare.width,
										ScreenMetrics.screenWidth(),
										RandomUtils.duration(60),
										onEnd = JalmenexSetupAction(28, scene)
								)
								fadeAlpha(
										scene.jalmenexCardRevealBottomCard,
										RandomUtils.duration(15),
										RandomUtils.duration(15),
										restart = true
								)
						}

						4 -> scene.jalmenexWallFlyingTriangles.setInvisible(true)
						5 -> scene.jalmenexTopScreenNationCover.setInvisible(true)

						else -> {
								scene.jalmenexTopScreenNationCover.setInvisible(true)
								scene.jalmenexTopScreenClub.setInvisible(true)
								// These positions and rotations are the start values that
								// JalmenexFloorStep step 1 animates from, so they must be set
								// before it is posted.
								scene.jalmenexTopScreenPositionBlackCoverLeft.x = 0f
								scene.jalmenexTopScreenPositionBlackCoverRight.x = ScreenMetrics.screenWidth() / 2f
								scene.jalmenexTopScreenPositionBlackCoverLeft.setInvisible(false)
								scene.jalmenexTopScreenPositionBlackCoverRight.setInvisible(false)
								scene.jalmenexTopScreenPositionTriangleLeft.setCenterX(ScreenMetrics.screenWidth() / 2f)
								scene.jalmenexTopScreenPositionTriangleRight.setCenterX(ScreenMetrics.screenWidth() / 2f)
								scene.jalmenexTopScreenPositionTriangleLeft.rotation = 0f
								scene.jalmenexTopScreenPositionTriangleRight.rotation = 0f
								scaleView(
										scene.jalmenexTopScreenPositionTriangleLeft,
										0.0001f,
										1.1f,
										RandomUtils.duration(10)
								)
								scaleView(
										scene.jalmenexTopScreenPositionTriangleRight,
										0.0001f,
										1.1f,
										RandomUtils.duration(10)
								)

								FragmentNavigator.postDelayedOnMain(RandomUtils.duration(12), JalmenexStep2(1, scene))
								// JalmenexFloorStep step 1 reopens the covers that were just closed
								// here.
								FragmentNavigator.postDelayedOnMain(RandomUtils.duration(17), JalmenexFloorStep(1, scene))
								FragmentNavigator.postDelayedOnMain(RandomUtils.duration(52), JalmenexRevealStep(0, scene))
								FragmentNavigator.postDelayedOnMain(RandomUtils.duration(60), JalmenexStep3(0, scene))
								fadeAlpha(
										scene.topCard.position,
										RandomUtils.duration(20),
										RandomUtils.duration(60)
								)
						}
				}
		}
}
