/*
 * Dispatches on a fixed index, handled as a single when branch per call. Indexes 3–20 and 22 look
 * up a view under the fragment's root view. The other indexes act on the screen's views and
 * adapter. Steps 23, 27 and 28 start animations that continue the sequence by calling
 * PackOpenerAction, JalmenexWallAction or FinalRevealAction. The return type is Any?, so callers
 * have to cast lookup results themselves.
 */
package app.jalmenex

import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.state.AppState
import app.state.PackSource
import app.objectives.Objectives
import app.res.getColor
import app.ui5.speed as toAnimDuration
import app.ui3.StringUtils
import app.ui3.animateTextColor
import app.ui3.fadeAlphaTo
import app.ui5.scaleViewIn
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui5.translateX
import app.ui5.translateY
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ActionsBar
import com.jaldavan.madfut.customViews.GradientView
import kotlin.Function0

/**
 * Runs one step of the jalmenex sequence, chosen by index. Lookup steps return the found view.
 * Every other step only has side effects and returns Unit.
 */
class JalmenexAction2Internals(
    val index: Int,
    val screen: PackOpenerFragment
) : Function0<Any?> {
    /**
     * Each lookup calls requireView, so it throws if the fragment has no view at that moment. The
     * lookup runs again on every call, with no caching.
     */
    override fun invoke(): Any? {
        when (index) {

            // Swapping in an empty list and doing a full notifyDataSetChanged makes the
            // RecyclerView drop every card cell at once.
            0 -> {
                screen.packAdapter.players = emptyList()
                screen.packAdapter.notifyDataSetChanged()
            }

            1 -> {
                screen.topCardArea.setInvisible(true)
            }
            2 -> {
                screen.buyMorePriceLabel.animateTextColor(R.color.price_highlight.getColor(), 300, 1000)
            }

            // findViewById yields null when this id is not in the inflated layout. Callers of any
            // lookup step can therefore receive null instead of an exception.
            3 ->
                return screen.requireView().findViewById<ImageView>(R.id.members_flare2)

            4 -> return screen.requireView().findViewById<TextView>(R.id.rewarded_bonus_text)
            5 -> return screen.requireView().findViewById<ImageView>(R.id.rewarded_bonus_background)
            6 -> return screen.requireView().findViewById<ImageView>(R.id.members_flare3)

            7 -> {
                return screen.requireView().findViewById<TextView>(R.id.jalmenex_badge_text)
            }

            8 -> return screen.requireView().findViewById<ImageView>(R.id.jalmenex_card_repeat)
            9 -> return screen.requireView().findViewById<View>(R.id.jalmenex_wall_overlay)
            10 -> return screen.requireView().findViewById<ImageView>(R.id.jalmenex_card_spotlight_top_1)

            11 -> return screen.requireView().findViewById<ImageView>(R.id.jalmenex_card_spotlight_top_2)

            12 -> return screen.requireView().findViewById<View>(R.id.jalmenex_card_spotlight_bottom)

            13 -> return screen.requireView().findViewById<ImageView>(R.id.jalmenex_card_spotlight_side_1)
            14 -> return screen.requireView().findViewById<View>(R.id.jalmenex_card_spotlight_side_2)
            15 -> return screen.requireView().findViewById<ImageView>(R.id.jalmenex_center_ring_green)
            16 -> return screen.requireView().findViewById<ImageView>(R.id.jalmenex_wall_green)
            17 -> return screen.requireView().findViewById<GradientView>(R.id.jalmenex_card_glow)
            18 -> return screen.requireView().findViewById<ImageView>(R.id.jalmenex_ring)
            19 -> return screen.requireView().findViewById<GradientView>(R.id.jalmenex_pulse)
            20 -> return screen.requireView().findViewById<ImageView>(R.id.jalmenex_floor_shine)
            // This is the only step in the 3–22 range that returns Unit instead of a view.
            21 -> screen.checkAccessibilityServices()
            22 -> return screen.requireView().findViewById<TextView>(R.id.jalmenex_title_text)
            // Scales flare2 from 1.0 to 5.0 over the duration mapped from 45. PackOpenerAction
            // step 26 is passed to scaleViewIn as its delayAction.
            23 -> screen.flare2.scaleViewIn(
                1.0f,
                5.0f,
                45.toAnimDuration(),
                delayAction = PackOpenerAction(26, screen)
            )

            24 -> {
                // The top card becomes visible before the bottom buttons are updated with true.
                screen.topCard.setInvisible(false)
                this@JalmenexAction2Internals.screen.updateBottomButtons(true)
            }


            27 -> {
                // The drawable id is resolved from its resource name at run time.
                screen.jalmenexTopScreenNationCover.setImageOrResource(StringUtils.getDrawableId("jalmenex_nation_cover_2"))
                // Slides the cover from one full width off the left edge to 0. It then chains
                // JalmenexWallAction step 4.
                screen.jalmenexTopScreenNationCover.translateX(-screen.jalmenexTopScreenNationCover.width, 0,
                    55.toAnimDuration(),
                    interpolator = LinearInterpolator(),
                    onEnd = { JalmenexWallAction(4, screen)() })
            }

            // The wall and gradient are un-gone first so the slide is visible. The gradient moves
            // from its bottom edge aligned with the background's bottom to one full height above
            // its origin. For example, with a background of 1000 and a gradient of 300, it moves
            // from 700 to −300. FinalRevealAction step 6 runs when the slide ends.
            28 -> {
                screen.jalmenexFinalWall.setGone(false)
                screen.jalmenexFinalGreenGradient.setGone(false)
                screen.jalmenexFinalGreenGradient.translateY(
                    screen.jalmenexBackgroundView.height - screen.jalmenexFinalGreenGradient.height,
                    -screen.jalmenexFinalGreenGradient.height,
                    50.toAnimDuration(),
                    onEnd = { FinalRevealAction(6, screen)() })
            }

            else -> screen.jalmenexFinalRevealFog.fadeAlphaTo(8.toAnimDuration())
        }
        // Every side-effect step ends here. That includes the else branch, which catches 25, 26
        // and any index above 28 and fades the final reveal fog.
        return Unit
    }
}
