/*
 * Drives the flare stage of the reveal, keyed by the constructor index. Step 0 decides whether the
 * top card gets the flare sequence at all. With flares, both flare views are tinted from
 * colorConfig by the card's colour and scaled in with end actions attached, and a follow-up step
 * is scheduled through FragmentSession. Without flares, JalmenexPlainRevealAction step 0 is posted
 * after 100 ms. Indices 1 and 2 return looked-up views, and the last branch hides the glow
 * explosion.
 */
package app.jalmenex

import android.view.View
import android.widget.ImageView
import app.draft.colorConfig
import app.tasks.FragmentSession
import app.ui5.fadeTo
import app.ui5.framesToMillis
import app.ui5.scaleWithPreset
import app.ui5.setGone
import app.ui5.setInteractive
import com.jaldavan.madfut.R

class JalmenexFlareAction2(val fragment: PackOpenerFragment, val index: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        when (index) {
            0 -> {
                val player = fragment.topCardPlayer
                // Low rated standard cards skip the flare sequence
                if (player.rating < 83 && !player.isNonStandardColor()) {
                    FragmentSession.postDelayed(delayMs = 100, action = JalmenexPlainRevealAction(fragment, 0))
                } else {
                    // The two flares take different tints, primary and secondary, both from the
                    // same card colour.
                    fragment.flare1.setColorFilter(colorConfig().primaryFlareColor(fragment.topCardPlayer.color))
                    fragment.flare2.setColorFilter(colorConfig().secondaryFlareColor(fragment.topCardPlayer.color))
                    fragment.flare1.setGone(false)
                    // Flare 1 is made visible and scales from 5 down to 1 over 40 frames, ending
                    // with JalmenexFlareOneEndAction step 2.
                    fragment.flare1.scaleWithPreset(5.0f, 1.0f, framesToMillis(40), action = JalmenexFlareOneEndAction(fragment, 2))
                    fragment.flare2.fadeTo(1, framesToMillis(20))
                    // Flare 2 uses the same 5-to-1 scale and 40 frames as flare 1, plus a
                    // framesToMillis(20) argument that matches the 20 frames given to its fade. It
                    // ends with JalmenexFlareTwoEndAction step 2.
                    fragment.flare2.scaleWithPreset(5.0f, 1.0f, framesToMillis(40), framesToMillis(20), action = JalmenexFlareTwoEndAction(fragment, 2))
                    // With a jalmenex available, the next step waits 65 frames and uses
                    // JalmenexLongDelayAction. Otherwise it waits 50 frames and uses
                    // JalmenexShortDelayAction.
                    if (fragment.hasJalmenex) {
                        FragmentSession.postDelayed(delayMs = framesToMillis(65), action = JalmenexLongDelayAction(fragment, 3))
                    } else {
                        FragmentSession.postDelayed(delayMs = framesToMillis(50), action = JalmenexShortDelayAction(fragment, 3))
                    }
                }
                return Unit
            }
            1 -> return fragment.rootView.findViewById<ImageView>(R.id.statsUnderlay)
            2 -> return fragment.rootView.findViewById<View>(R.id.jalmenexSparkleList)
            3 -> {
                setInteractive(fragment.buyMoreButton, true)
                return Unit
            }
            else -> {
                // Index 4 lands here, which is the value JalmenexCardsRevealAction passes after the
                // glow explosion.
                fragment.jalmenexCardRevealGlowExplosion.setGone(true)
                return Unit
            }
        }
    }
}
