/*
 * Kind 2 starts a timed chain. It fades the skip button and the top card badges, then queues
 * CardSlotUpdateTask, ScreenAction and CardActionCallback at 700 ms steps, each with the top
 * player's key. Every other kind resets the sparkles to scale 1 and fades them in on a stagger.
 * After 33 frames it calls the function that the owner's getJalmenexVideoListener returns.
 */
package app.jalmenex

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.market.FragmentNavigator
import app.ui3.ScreenAction
import app.ui4.CardActionCallback
import app.ui4.CardSlotUpdateTask
import app.ui5.AppUtils
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.setScale
import com.jaldavan.madfut.R

// Pack opener jalmenex step: kinds 0 and 1 look up views, the other kinds run an animation step.
class JalmenexSetupActionInternals(
    val owner: PackOpenerFragment,
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.rootView.findViewById<ImageView>(R.id.jalmenexBackground)
            1 -> owner.rootView.findViewById<ConstraintLayout>(R.id.jalmenexContainer)
            2 -> {
                // The same player key is handed to all three queued tasks.
                val stateData = owner.topCardPlayer.key
                // One 700 ms step sets the spacing: the tasks run at 700, 1400 and 2100 ms.
                val duration = 700L

                // skipToEndListener runs only once the skip button's fade completes.
                fadeTo(owner.skipButton, 200, duration, fadeIn = true, onFinished = {
                    owner.skipToEndListener()
                })

                // The four badges use the 700 ms duration without the fadeIn flag.
                fadeTo(owner.topCard.newSign, duration)
                fadeTo(owner.topCard.nation, duration)
                fadeTo(owner.topCard.club, duration)
                fadeTo(owner.topCard.league, duration)

                FragmentNavigator.postDelayed(duration, CardSlotUpdateTask(2, owner, stateData))

                FragmentNavigator.postDelayed(duration * 2, ScreenAction(2, owner, stateData))

                FragmentNavigator.postDelayed(duration * 3, CardActionCallback(1, owner, stateData))
                Unit
            }
            else -> {
                 val sparkles = owner.jalmenexSparkles
                 // Every sparkle in the list is reset to scale 1, but only indices 0 to 4 are
                 // faded below, so the list must hold at least five.
                 for (sparkle in sparkles) {
                     setScale(sparkle, 1f)
                 }
                 // The fades start on a stagger: sparkles 0 and 1 get 15 and 0 frames, sparkle 2
                 // gets 20 and 5, and sparkles 3 and 4 get 10 and 15.
                 fadeTo(sparkles[0], AppUtils.framesToMillis(15), AppUtils.framesToMillis(0), fadeIn = true)
                 fadeTo(sparkles[1], AppUtils.framesToMillis(15), AppUtils.framesToMillis(0), fadeIn = true)
                 fadeTo(sparkles[2], AppUtils.framesToMillis(20), AppUtils.framesToMillis(5), fadeIn = true)
                 fadeTo(sparkles[3], AppUtils.framesToMillis(10), AppUtils.framesToMillis(15), fadeIn = true)
                 fadeTo(sparkles[4], AppUtils.framesToMillis(10), AppUtils.framesToMillis(15), fadeIn = true)

                 FragmentNavigator.postDelayed(AppUtils.framesToMillis(33), {
                      // The getter returns a function, and the trailing parentheses call it 33
                      // frames after this step.
                      owner.getJalmenexVideoListener()()
                 })
                 Unit
            }
        }
    }
}
