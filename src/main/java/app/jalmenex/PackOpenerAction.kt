/*
 * Runs one step of the pack opener's reveal, chosen by type when the object is invoked: types 0 to
 * 3 look up views under the screen's root view, 4 and 5 change buttons and card views, and any
 * other value starts the final reveal. That last branch schedules more steps through other step
 * objects and, after 30 frames, a new instance of this class with type 5, so one call drives the
 * rest of the sequence.
 */
package app.jalmenex

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.util.runDelayed
import app.ui5.DeferredUpdateTask
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.framesToMillis
import app.ui5.scaleWithPreset
import app.ui5.setClickActionWithView
import app.ui5.setInteractive
import app.ui5.setInvisible
import com.jaldavan.madfut.R

internal class PackOpenerAction(
    private val screen: PackOpenerFragment,
    private val type: Int
) : () -> Any? {

    /** The steps that name the type first. */
    constructor(type: Int, screen: PackOpenerFragment) : this(screen, type)

    /**
     * Each branch yields its last expression, so types 0 to 3 return the found view and the others
     * return the result of their final call.
     */
    override fun invoke(): Any? = when (type) {
        0 -> screen.rootView.findViewById<View>(2131296420)
        1 -> screen.rootView.findViewById<TextView>(2131296671)
        2 -> screen.rootView.findViewById<ImageView>(R.id.jalmenex_pack_source_logo)
        3 -> screen.rootView.findViewById<ImageView>(R.id.jalmenex_pack_slot_logo)
        4 -> {
            screen.skipButton.setInteractive(true)
            screen.topCard.setClickActionWithView(JalmenexClickHandler(3, screen)::invoke)
        }
        5 -> {
            screen.skipJalmenexButton.setInteractive(false)
            screen.skipJalmenexButton.fadeAlpha(200)
            // Fades the card's words and numbers, with its rating, name, faces, new sign and
            // league, over 30 frames and leaves them shown at the end.
            screen.topCard.words
                .plus(screen.topCard.nums.plus(listOf<View>(screen.topCard.rating, screen.topCard.name, screen.topCard.faceNormal, screen.topCard.faceSpecial, screen.topCard.newSign, screen.topCard.league)))
                .forEach { it.fadeTo(30.framesToMillis, hideAtEnd = false) }
        }
        else -> {
            val jalmenexHalo = screen.jalmenexFinalRevealFog
            val jalmenexRays = screen.jalmenexFinalRevealGreenLinesFloor
            val jalmenexRays2 = screen.jalmenexFinalRevealGreenLinesWall
            val jalmenexRays3 = screen.jalmenexFinalRevealDots
            // Confetti pieces 0 to 6 each get a second fade argument of 5 frames times their
            // index, so piece 6 gets 30 frames, and each piece ends with its own
            // DeferredUpdateTask.
            screen.jalmenexFinalRevealCardArea.setInvisible(false)
            (0..6).forEach { screen.jalmenexConfetti[it].fadeTo(0, 5.framesToMillis * it, fadeIn = true, endAction = DeferredUpdateTask(it, 2, screen)) }
            runDelayed(13.framesToMillis, JalmenexRevealAction(screen, 4))
            jalmenexRays3.scaleWithPreset(2.2f, 1f, 30.framesToMillis, 18.framesToMillis)
            jalmenexRays3.fadeTo(30.framesToMillis, 18.framesToMillis, fadeIn = true, endAction = JalmenexStep(28, screen))
            jalmenexRays2.scaleWithPreset(3.5f, 1f, 60.framesToMillis, 18.framesToMillis)
            jalmenexRays2.fadeTo(5.framesToMillis, 18.framesToMillis, fadeIn = true, endAction = JalmenexSetupAction(screen, 3))
            jalmenexRays.scaleWithPreset(3.5f, 0.01f, 60.framesToMillis, 18.framesToMillis)
            jalmenexRays.fadeTo(5.framesToMillis, 18.framesToMillis, fadeIn = true, endAction = JalmenexFloorAction2(screen, 3))
            jalmenexHalo.scaleWithPreset(2f, 1f, 21.framesToMillis, 30.framesToMillis)
            jalmenexHalo.fadeTo(13.framesToMillis, 30.framesToMillis, fadeIn = true, endAction = JalmenexLambda(screen, 4))
            screen.jalmenexGreenFloor.fadeAlpha(20.framesToMillis, 30.framesToMillis)
            runDelayed(60.framesToMillis, JalmenexFloorAction(screen, 4))
            runDelayed(30.framesToMillis, PackOpenerAction(screen, 5))
        }
    }
}
