/*
 * Acts as an action object for the squad tutorial view. Kinds 0 and 1 return child views. Any
 * other kind flips the tutorial button's tag between 0 and 1 and swaps whether the list or the
 * tutorial scroll view is the faded, clickable one.
 */
package app.ui2

import android.view.View
import android.widget.ScrollView
import app.ui3.animateIntValue
import app.ui3.fadeAlpha
import app.ui3.getTagInt
import com.jaldavan.madfut.R
import kotlin.jvm.functions.Function0

// Kinds 0 and 1 look up views; any other kind toggles between the list and the tutorial scroll view.
class TutorialLayoutAction(private val owner: SquadTutorialView, private val kind: Int) : Function0<Any?> {

    operator override fun invoke(): Any? {
        when (kind) {
            0 -> return owner.findViewById<View>(R.id.forwardToTutorialButton)
            1 -> return owner.findViewById<View>(R.id.tutorialScroll) as ScrollView
            else -> {
                var duration = 300
                val tutorialView = owner
                // The tag holds the toggle state: 0 becomes 1, and any other value becomes 0.
                tutorialView.tutorialButton.tag = if (tutorialView.tutorialButton.getTagInt() == 0) 1 else 0

                // With tag 1 the tutorial scroll view gets the clickable fade and the list gets
                // animateIntValue. Tag 0 reverses the roles, and both take 300.
                if (tutorialView.tutorialButton.getTagInt() == 1) {
                    tutorialView.recyclerView.animateIntValue(duration)
                    tutorialView.tutorialScrollView.fadeAlpha(duration, clickable = true)
                } else {
                    tutorialView.recyclerView.fadeAlpha(duration, clickable = true)
                    tutorialView.tutorialScrollView.animateIntValue(duration)
                }
            }
        }
        return Unit
    }
}
