/*
 * Runs one step of the jalmenex opening sequence, chosen by a step number fixed at construction,
 * so a single class serves as several distinct callbacks for delayed runs and animation
 * completions. The default branch is the entry point. It chains onward by passing JalmenexStep2(2)
 * as the skip button's fade callback and by scheduling JalmenexStep2(3), JalmenexRevealStep,
 * JalmenexStep3 and JalmenexSetupAction at later offsets. Steps 0, 1, 4, 5 and 6 are never created
 * within this class. Every branch changes views owned by the shared PackOpenerFragment.
 */
package app.jalmenex

import android.graphics.Color
import android.view.animation.DecelerateInterpolator
import app.draft.AppServices
import app.autoclick.runOnMain
import app.state.ScreenMetrics
import app.ui3.ImageViewHelper
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui5.getDrawableId
import app.ui3.rotateView
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.translateX
import app.util.RandomUtils

/* One step of the jalmenex animation, selected by [step]. The default step
 * shows the skip button and the top screen, slides in the nation cover, tints
 * the floor with the current player's nation colors and schedules the
 * following steps.
 */
class JalmenexStep2(
    private val step: Int,
    private val screen: PackOpenerFragment
) : () -> Unit {
    /**
     * Each call runs exactly one branch. A step outside 0 to 6, such as -1 or 7, falls into the
     * default branch and restarts the whole opening rather than doing nothing.
     */
    override fun invoke() {
        when (step) {
            0 -> screen.jalmenexNineCardsBlob.setInvisible(true)
            1 -> {
                // The two position triangles turn by -90 and +90 degrees over the same scaled
                // duration, so they move as a mirrored pair.
                rotateView(
                    screen.jalmenexTopScreenPositionTriangleLeft, -90f,
                    RandomUtils.scaledDuration(5), DecelerateInterpolator()
                )
                rotateView(
                    screen.jalmenexTopScreenPositionTriangleRight, 90f,
                    RandomUtils.scaledDuration(5), DecelerateInterpolator()
                )
                // makeVisible lets the green floor fade in even when it starts hidden.
                fadeAlpha(screen.jalmenexGreenFloor, RandomUtils.scaledDuration(35), makeVisible = true)
            }
            // This step is the fade callback of the skip button in the default branch, so the
            // button takes touches only after its 300 ms fade ends.
            2 -> screen.skipJalmenexButton.setTouchEnabled(true)
            3 -> {
                // Step 3 is scheduled at 120 scaled units by the default branch. It applies
                // fadeAlphaTo to the three tinted floor sections and the shine, all four faded in
                // at 25 units there.
                fadeAlphaTo(
                    screen.jalmenexFloorColorLeft,
                    RandomUtils.scaledDuration(20)
                )
                fadeAlphaTo(
                    screen.jalmenexFloorColorMiddle,
                    RandomUtils.scaledDuration(20)
                )
                fadeAlphaTo(
                    screen.jalmenexFloorColorRight,
                    RandomUtils.scaledDuration(20)
                )
                fadeAlphaTo(
                    screen.jalmenexFloorShine,
                    RandomUtils.scaledDuration(20)
                )
            }
            // Step 4 applies fadeAlphaTo to the shine alone, over 30 scaled units instead of 20.
            4 -> fadeAlphaTo(
                screen.jalmenexFloorShine,
                RandomUtils.scaledDuration(30)
            )
            // Steps 5 and 6 share one branch, so either value hides the flying triangles.
            5, 6 -> screen.jalmenexWallFlyingTriangles.setInvisible(true)
            else -> {
                // The skip button uses a fixed 300 rather than scaledDuration, so its timing does
                // not follow the scaled clock.
                fadeAlpha(
                    screen.skipJalmenexButton,
                    300,
                    alpha = 1f,
                    makeVisible = true,
                    callback = JalmenexStep2(2, screen)
                )
                screen.jalmenexTopScreen.setInvisible(false)
                screen.jalmenexTopScreenNation.setInvisible(false)
                // The cover image is set before the view is made visible and slid, so the slide
                // never shows a stale image.
                ImageViewHelper.setImageOrResource(
                    screen.jalmenexTopScreenNationCover,
                    getDrawableId("jalmenex_nation_cover_1")
                )
                screen.jalmenexTopScreenNationCover.setInvisible(false)
                // Both positions are multiples of the screen width. With a 1080 px screen,
                // translateX gets -1.761 × 1080 ≈ -1902 and 1080. The 70-unit duration ends when
                // JalmenexStep3 is scheduled.
                translateX(screen.jalmenexTopScreenNationCover, -1.761 * ScreenMetrics.screenWidth(),
                    ScreenMetrics.screenWidth(), RandomUtils.scaledDuration(70))
                // Scheduled in scaled units: reveal step 1 at 20, JalmenexStep3 at 70, setup step
                // 29 at 95, and step 3 at 120.
                runOnMain(RandomUtils.scaledDuration(20),
                    JalmenexRevealStep(
                        1, screen
                    )
                )
                // Floor tint from the nation's colors, green when none are configured
                screen.jalmenexFloorColorLeft.run {
                    // The nation's color strings are looked up by the current player's nation id.
                    // The left section takes entry 0. A nation with no entry, or a null entry,
                    // falls back to #00FF73.
                    val colors = AppServices.cardColorHelper.nationColors[screen.currentPlayer.nationId]
                    val c = colors?.get(0)?.let { Color.parseColor(it) } ?: Color.parseColor("#00FF73")
                    // setColorFilter tints this section's image with the parsed color.
                    setColorFilter(c)
                }
                screen.jalmenexFloorColorMiddle.run {
                    // Same lookup as the left section, but using entry 1.
                    val colors = AppServices.cardColorHelper.nationColors[screen.currentPlayer.nationId]
                    val c = colors?.get(1)?.let { Color.parseColor(it) } ?: Color.parseColor("#00FF73")
                    setColorFilter(c)
                }
                screen.jalmenexFloorColorRight.run {
                    // Same lookup again, using entry 2.
                    val colors = AppServices.cardColorHelper.nationColors[screen.currentPlayer.nationId]
                    val c = colors?.get(2)?.let { Color.parseColor(it) } ?: Color.parseColor("#00FF73")
                    setColorFilter(c)
                }
                // All three sections and the shine get the same 25 and 15 scaled values, so the
                // tinted floor appears as one piece.
                fadeAlpha(screen.jalmenexFloorColorLeft, RandomUtils.scaledDuration(25),
                    RandomUtils.scaledDuration(15), makeVisible = true)
                fadeAlpha(screen.jalmenexFloorColorMiddle, RandomUtils.scaledDuration(25),
                    RandomUtils.scaledDuration(15), makeVisible = true)
                fadeAlpha(
                    screen.jalmenexFloorColorRight,
                    RandomUtils.scaledDuration(25),
                    RandomUtils.scaledDuration(15),
                    makeVisible = true
                )
                fadeAlpha(
                    screen.jalmenexFloorShine,
                    RandomUtils.scaledDuration(25),
                    RandomUtils.scaledDuration(15),
                    makeVisible = true
                )
                runOnMain(RandomUtils.scaledDuration(70),
                    JalmenexStep3(
                        1, screen
                    )
                )
                runOnMain(RandomUtils.scaledDuration(95),
                    JalmenexSetupAction(
                        29, screen
                    )
                )
                runOnMain(RandomUtils.scaledDuration(120),
                    JalmenexStep2(
                        3, screen
                    )
                )
                // The top card's nation view is faded with values of 20 and 70 scaled units,
                // matching the slide length of the cover.
                fadeAlpha(screen.topCard.nation, RandomUtils.scaledDuration(20),
                    RandomUtils.scaledDuration(70))
            }
        }
    }
}
