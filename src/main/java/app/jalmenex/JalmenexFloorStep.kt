/*
 * Runs one stage of the jalmenex pack-opening animation on a PackOpenerFragment, chosen by the
 * step number given at construction. Each call to invoke applies that stage's view changes and
 * animations. Steps 0 to 4 and 6 are single effects. Any other number runs the long floor stage.
 * That stage reveals the top screen, tints the floor with the current player's colour, and posts
 * later actions on the main thread after delays.
 */
package app.jalmenex

import android.view.View
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.state.ScreenMetrics
import app.ui3.BannerHelper
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui5.getDrawableId
import app.ui3.scaleViewIn
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.translateX
import app.ui3.translateXCentered
import app.util.RandomUtils

// One step of the jalmenex animation, chosen by [step].
class JalmenexFloorStepInternals(private val step: Int, private val scene: PackOpenerFragment) : Function0<Unit> {

		override fun invoke() {
				// There is no case for 5, so step 5 and every unmatched number fall through to the
				// else branch.
				when (step) {
						0 -> {
								fadeAlphaTo(
										scene.jalmenexFinalRevealGreenLinesFloor,
										RandomUtils.duration(10),
										RandomUtils.duration(40)
								)
						}

						1 -> {
								scene.jalmenexTopScreenPosition.setInvisible(false)
								// The triangles are turned sideways here; JalmenexRevealStep's
								// default branch sets their rotation back to 0 before this runs
								// again.
								scene.jalmenexTopScreenPositionTriangleLeft.rotation = -90f
								scene.jalmenexTopScreenPositionTriangleRight.rotation = 90f

								// The left cover slides from x 0 to minus half a screen minus 5
								// percent. On a 1080-pixel screen that is 0 to -540 - 54 = -594,
								// past the left edge.
								translateX(
										scene.jalmenexTopScreenPositionBlackCoverLeft,
										0,
										-ScreenMetrics.screenWidth() / 2 - ScreenMetrics.screenWidth() * 0.05,
										RandomUtils.duration(30)
								)
								// The right cover moves from mid-screen to 5 percent beyond the
								// right edge, 540 to 1134 on a 1080-pixel screen, so the covers
								// open outward from the middle.
								translateX(
										scene.jalmenexTopScreenPositionBlackCoverRight,
										ScreenMetrics.screenWidth() / 2f,
										ScreenMetrics.screenWidth() * 1.05f,
										RandomUtils.duration(30)
								)
								scaleViewIn(
										scene.jalmenexTopScreenPositionTriangleLeft,
										0.6f,
										1.0f,
										RandomUtils.duration(30)
								)
								scaleViewIn(
										scene.jalmenexTopScreenPositionTriangleRight,
										0.6f,
										1.0f,
										RandomUtils.duration(30)
								)
								// Both triangles start centred at mid-screen and travel just
								// beyond each edge over the same duration as the covers.
								translateXCentered(
										scene.jalmenexTopScreenPositionTriangleLeft,
										ScreenMetrics.screenWidth() / 2,
										-ScreenMetrics.screenWidth() * 0.05f,
										RandomUtils.duration(30)
								)
								translateXCentered(
										scene.jalmenexTopScreenPositionTriangleRight,
										ScreenMetrics.screenWidth() / 2,
										ScreenMetrics.screenWidth() * 1.05f,
										RandomUtils.duration(30)
								)
						}

						2 -> {
								// The list is nullable so that views absent from this screen are
								// skipped instead of faded.
								for (view in listOf<View?>(AppServices.customViews, scene.bonusArea, scene.bonusAreaNoInternet, scene.packShadow)) {
										if (view != null) {
												fadeAlphaTo(view, RandomUtils.duration(40))
										}
								}

								// The banner is updated only when an ad view exists. Without one,
								// the toolbar and title still fade.
								AppState.adView?.let { flow ->
										BannerHelper.update(flow, 1)
								}
								fadeAlphaTo(AppServices.mainActivity.toolBar, RandomUtils.duration(40))
								fadeAlphaTo(AppServices.mainActivity.titleView, RandomUtils.duration(40))
								fadeAlpha(
										scene.jalmenexBackgroundView,
										RandomUtils.duration(40),
										restart = true
								)
						}

						3 -> {
								fadeAlphaTo(
										scene.jalmenexGeoCutoutBackground,
										RandomUtils.duration(25),
										RandomUtils.duration(35)
								)
						}

						// Steps 4 and 6 only hide a single view.
						4 -> scene.jalmenexCardRevealGlowExplosion.setInvisible(true)
						6 -> scene.jalmenexFinalGreenGradient.setInvisible(true)

						else -> {
								scene.jalmenexTopScreen.setInvisible(false)
								scene.jalmenexTopScreenClub.setInvisible(false)
								scene.jalmenexTopScreenNationCover.setImageOrResource(getDrawableId("jalmenex_nation_cover_1"))
								scene.jalmenexTopScreenNationCover.setInvisible(false)
								// The nation cover starts 1.761 screen widths left of x 0 and ends
								// at the right edge. On a 1080-pixel screen that is about -1902 to
								// 1080, a sweep across the whole view.
								translateX(
										scene.jalmenexTopScreenNationCover,
										ScreenMetrics.screenWidth() * -1.761,
										ScreenMetrics.screenWidth(),
										RandomUtils.duration(70)
								)
								FragmentNavigator.postDelayedOnMain(RandomUtils.duration(20), PackOpenerAction(29, scene))
								// All three floor segments take the same colour from the current
								// player, so they fade in matching.
								scene.jalmenexFloorColorLeft.setColorFilter(AppServices.cardColorHelper.colorFor(scene.currentPlayer))
								scene.jalmenexFloorColorMiddle.setColorFilter(AppServices.cardColorHelper.colorFor(scene.currentPlayer))
								scene.jalmenexFloorColorRight.setColorFilter(AppServices.cardColorHelper.colorFor(scene.currentPlayer))

								fadeAlpha(
										scene.jalmenexFloorColorLeft,
										RandomUtils.duration(25),
										RandomUtils.duration(15),
										restart = true
								)
								fadeAlpha(
										scene.jalmenexFloorColorMiddle,
										RandomUtils.duration(25),
										RandomUtils.duration(15),
										restart = true
								)
								fadeAlpha(
										scene.jalmenexFloorColorRight,
										RandomUtils.duration(25),
										RandomUtils.duration(15),
										restart = true
								)
								fadeAlpha(
										scene.jalmenexFloorShine,
										RandomUtils.duration(25),
										RandomUtils.duration(15),
										restart = true
								)

								// These follow-ups are queued with 70, 95 and 120 passed to
								// duration. They run after this step returns, not inside it.
								FragmentNavigator.postDelayedOnMain(RandomUtils.duration(70), JalmenexAction(27, scene))
								FragmentNavigator.postDelayedOnMain(RandomUtils.duration(95), JalmenexStep(27, scene))
								FragmentNavigator.postDelayedOnMain(RandomUtils.duration(120), JalmenexSetupAction(25, scene))

								fadeAlpha(scene.topCard.club, RandomUtils.duration(20), RandomUtils.duration(70))
								// The league badge fades only when showsLeague is true; the club
								// badge fades for every player.
								if (scene.currentPlayer.showsLeague()) {
										fadeAlpha(
												scene.topCard.league,
												RandomUtils.duration(20),
												RandomUtils.duration(70)
										)
								}
						}
				}
		}
}
