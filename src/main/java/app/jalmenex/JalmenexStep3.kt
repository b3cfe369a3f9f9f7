/*
 * Runs one stage of the jalmenex animation chosen by step, as a () -> Unit that animation helpers
 * call on completion or that is posted to the main thread. Some steps hide elements that are
 * finished, step 1 slides the nation cover in and chains to JalmenexLayerStep(1), and the else
 * branch starts the final card reveal. Order between stages is carried only by onComplete
 * callbacks and postDelayedOnMain, so changing a duration or delay also moves the start of later
 * stages.
 */
package app.jalmenex

import android.view.animation.LinearInterpolator
import app.state.ScreenMetrics
import app.scheduling.MainThread
import app.ui.views.PlayerCardAction
import app.ui3.applyImage
import app.ui3.drawableByName
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui5.scaleView
import app.ui3.scaleViewIn
import app.ui3.setInvisible
import app.ui3.translateX
import app.util.RandomUtils

/** Runs one step of the jalmenex animation, selected by [step]. */
class JalmenexStep3(
    val step: Int,
    val screen: PackOpenerFragment,
) : () -> Unit {
    override fun invoke() {
        // Steps above 5 or below 0 are unmatched, so they run the final reveal in the else branch.
        when (step) {
            0 -> {
                screen.jalmenexTopScreenPosition.setInvisible(true)
                screen.jalmenexTopScreenPositionBlackCoverLeft.setInvisible(true)
                screen.jalmenexTopScreenPositionBlackCoverRight.setInvisible(true)
                screen.jalmenexTopScreenPositionTriangleLeft.setInvisible(true)
                screen.jalmenexTopScreenPositionTriangleRight.setInvisible(true)
            }
            1 -> {
                screen.jalmenexTopScreenNationCover.applyImage(drawableByName("jalmenex_nation_cover_2"))
                // Moves the cover from minus its own width to 0; on completion JalmenexLayerStep(1)
                // hides the nation view and moves the same cover on to ScreenMetrics.height.
                screen.jalmenexTopScreenNationCover.translateX(-screen.jalmenexTopScreenNationCover.width, 0, RandomUtils.jitter(55), interpolator = LinearInterpolator(), onComplete = JalmenexLayerStep(1, screen))
            }
            2 -> {
                // This is reached from JalmenexLayerStep's catch-all branch after these lines
                // shrink to 0.1; it grows them from 1.0 to 2.0 while fadeAlphaTo runs alongside.
                screen.jalmenexGlowLines1.scaleViewIn(1.0f, 2.0f, RandomUtils.jitter(55), RandomUtils.jitter(0))
                screen.jalmenexGlowLines1.fadeAlphaTo(RandomUtils.jitter(15), RandomUtils.jitter(40))
            }
            3 -> {
                screen.jalmenexWallFlyingTriangles.setInvisible(true)
            }
            4 -> {
                screen.jalmenexTopScreenClub.setInvisible(true)
                // Same cover move as JalmenexLayerStep step 1, but this one continues the chain
                // with JalmenexRevealStep(5).
                screen.jalmenexTopScreenNationCover.translateX(0, ScreenMetrics.height, RandomUtils.jitter(19), interpolator = LinearInterpolator(), onComplete = JalmenexRevealStep(5, screen))
            }
            5 -> {
                // Each flare is reset to scale 1.0 before it fades. jalmenexFlares needs at least
                // five entries, because indices 0 to 4 are read directly.
                screen.jalmenexFlares.forEach { flare -> flare.scaleView(1.0f) }
                screen.jalmenexFlares[0].fadeAlpha(RandomUtils.jitter(15), RandomUtils.jitter(0), fadeOut = true)
                screen.jalmenexFlares[1].fadeAlpha(RandomUtils.jitter(15), RandomUtils.jitter(0), fadeOut = true)
                screen.jalmenexFlares[2].fadeAlpha(RandomUtils.jitter(20), RandomUtils.jitter(5), fadeOut = true)
                screen.jalmenexFlares[3].fadeAlpha(RandomUtils.jitter(10), RandomUtils.jitter(15), fadeOut = true)
                screen.jalmenexFlares[4].fadeAlpha(RandomUtils.jitter(10), RandomUtils.jitter(15), fadeOut = true)
                // JalmenexAction(29) is posted separately, so it does not wait for any flare fade
                // to finish.
                MainThread.postDelayedOnMain(
                    RandomUtils.jitter(33),
                    JalmenexAction(29, screen)
                )
            }
            else -> {
                // ring holds the fog view, beam the floor green lines and swirl the wall green
                // lines; the section comments below name the views they animate.
                val ring = screen.jalmenexFinalRevealFog
                val beam = screen.jalmenexFinalRevealGreenLinesFloor
                val swirl = screen.jalmenexFinalRevealGreenLinesWall
                val dots = screen.jalmenexFinalRevealDots

                screen.jalmenexFinalRevealCardArea.setInvisible(false)
                // For index 0 to 6, each packOpenAnimation entry fades with duration 0 and a delay
                // of RandomUtils.jitter(5) times index, then runs PlayerCardAction for that index.
                // Entry 0 always starts with no delay; if jitter(5) returned 50, entry 3 would
                // wait 150. The list needs at least seven entries.
                repeat(7) { index ->
                    screen.packOpenAnimation[index].fadeAlpha(0, RandomUtils.jitter(5) * index, fadeOut = true, onComplete = PlayerCardAction(index, screen))
                }

                // NavigationFragment(28) is posted on its own delay rather than chained, so it
                // runs without waiting for the reveal animations below.
                MainThread.postDelayedOnMain(RandomUtils.jitter(13), NavigationFragment(28, screen))

                // dots
                dots.scaleViewIn(2.2f, 1.0f, RandomUtils.jitter(30), RandomUtils.jitter(18))
                // When the dots fade completes, it starts Step2(28).
                dots.fadeAlpha(RandomUtils.jitter(30), RandomUtils.jitter(18), fadeOut = true, onComplete = Step2(28, screen))

                // green lines - wall
                swirl.scaleViewIn(3.5f, 1.0f, RandomUtils.jitter(60), RandomUtils.jitter(18))
                swirl.fadeAlpha(RandomUtils.jitter(5), RandomUtils.jitter(18), fadeOut = true, onComplete = BackupFragment(26, screen))

                // green lines - floor
                beam.scaleViewIn(3.5f, 0.01f, RandomUtils.jitter(60), RandomUtils.jitter(18))
                // The floor lines shrink to 0.01, where the wall lines stop at 1.0. The end of
                // their fade starts JalmenexFloorStep(0).
                beam.fadeAlpha(RandomUtils.jitter(5), RandomUtils.jitter(18), fadeOut = true, onComplete = JalmenexFloorStep(0, screen))

                // fog
                ring.scaleViewIn(2.0f, 1.0f, RandomUtils.jitter(21), RandomUtils.jitter(30))
                // When the fog fade completes, it starts NavigationFragment(29).
                ring.fadeAlpha(RandomUtils.jitter(13), RandomUtils.jitter(30), fadeOut = true, onComplete = NavigationFragment(29, screen))

                // green floor
                screen.jalmenexGreenFloor.fadeAlphaTo(RandomUtils.jitter(20), RandomUtils.jitter(30))
                // Step2(29) and BackupFragment(27) are posted on delays rather than tied to a
                // fade, so they do not depend on any animation above finishing.
                MainThread.postDelayedOnMain(RandomUtils.jitter(60), Step2(29, screen))
                MainThread.postDelayedOnMain(RandomUtils.jitter(30), BackupFragment(27, screen))
            }
        }
    }
}
