/*
 * Runs one stage of the jalmenex pack-opening animation on the views held by a PackOpenerFragment,
 * chosen by step when the object is invoked as a () -> Unit. Because it is a plain function value,
 * instances are passed to animation helpers as onComplete callbacks, so a step starts when an
 * earlier animation ends. The catch-all branch schedules this class's step 0 after the second glow
 * lines scale in, and JalmenexStep3 step 1 chains into step 1 here.
 */
package app.jalmenex

import android.view.animation.LinearInterpolator
import app.state.ScreenMetrics
import app.ui3.createInterpolator
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.scaleViewDefault
import app.ui3.scaleViewIn
import app.ui3.setInvisible
import app.ui3.translateX
import app.util.RandomUtils

/** Runs one step of the jalmenex layer animation, selected by [step]. */
class JalmenexLayerStep(
    val step: Int,
    val screen: PackOpenerFragment,
) : () -> Unit {
    override fun invoke() {
        // Any step other than 0, 1 or 2 falls into the else branch, so 3 and a negative number
        // both run the same full sequence.
        when (step) {
            0 -> {
                // This is the second half of a glow-lines pulse: the else branch shrinks these
                // lines from 2.0 to 0.1 and then calls step 0, which grows them from 1.3 to 2.0
                // while they fade.
                screen.jalmenexGlowLines2.scaleViewIn(1.3f, 2.0f, RandomUtils.jitter(25), RandomUtils.jitter(0))
                screen.jalmenexGlowLines2.fadeAlphaTo(RandomUtils.jitter(20), RandomUtils.jitter(20))
            }
            1 -> {
                screen.jalmenexTopScreenNation.setInvisible(true)
                screen.jalmenexTopScreenNationCover.translateX(0, ScreenMetrics.height, RandomUtils.jitter(19), interpolator = LinearInterpolator())
            }
            2 -> {
                // Hides the reveal copy of the bottom card and sets the real bottom card to full
                // alpha in the same call.
                screen.jalmenexCardRevealBottomCard.setInvisible(true)
                screen.topCard.bottomCard.alpha = 1f
            }
            else -> {
                // Every animation below starts at once, and the onComplete callbacks start the
                // later stages, each when its own animation ends.
                screen.jalmenexGeoCutoutBackground.fadeAlpha(RandomUtils.jitter(10), fadeOut = true, onComplete = JalmenexFloorStep(3, screen))

                screen.jalmenexCardRevealGlowExplosion.setInvisible(false)
                screen.jalmenexCardRevealGlowExplosion.scaleViewDefault(createInterpolator(3.2, 2f), RandomUtils.jitter(40), onComplete = JalmenexRevealStep(2, screen))

                screen.jalmenexGlowLines1.setInvisible(false)
                screen.jalmenexGlowLines1.scaleViewIn(2.0f, 0.1f, RandomUtils.jitter(25), RandomUtils.jitter(10), onComplete = JalmenexStep3(2, screen))

                screen.jalmenexGlowLines2.setInvisible(false)
                screen.jalmenexGlowLines2.scaleViewIn(2.0f, 0.1f, RandomUtils.jitter(55), RandomUtils.jitter(10), onComplete = JalmenexLayerStep(0, screen))

                screen.jalmenexFloorBlackBackground.fadeAlpha(RandomUtils.jitter(10), fadeOut = true)

                screen.jalmenexWallTint.fadeAlpha(RandomUtils.jitter(10), fadeOut = true)
                screen.jalmenexFloorTint.fadeAlpha(RandomUtils.jitter(10), fadeOut = true)
                // The reflection and the dark floor fade out only to the given end values of 0.15
                // and 0.30 rather than to zero.
                screen.jalmenexCardReflection.fadeAlpha(RandomUtils.jitter(30), endValue = .15f, fadeOut = true)

                screen.jalmenexFloorShine.fadeAlpha(RandomUtils.jitter(30), fadeOut = true, onComplete = JalmenexStep2(4, screen))
                screen.jalmenexDarkFloor.fadeAlpha(RandomUtils.jitter(20), RandomUtils.jitter(30), endValue = .30f, fadeOut = true)
            }
        }
    }

}
