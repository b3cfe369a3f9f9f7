/*
 * Runs one of two actions on a DraftFragment, chosen by the id given at construction. Id 0 returns
 * the confetti frame layout; any other id ends the tutorial and fades out its view.
 */
package app.draft2

import com.jaldavan.madfut.R
import android.widget.FrameLayout
import app.ui5.animateDisappearance

class TutorialTask(draftFragment: DraftFragment, id: Int) : () -> Any? {
    val index = id
    val fragment = draftFragment

    /**
     * Elevations are reset to 0 before the 300 ms fade-out; any index except 0 takes this branch.
     */
    override fun invoke(): Any? = when (index) {
        0 -> {
            fragment.rootView.findViewById<FrameLayout>(R.id.fragment_play_confetti)
        }
        else -> with(fragment) {
            endTutorial()
            tutorialView.elevation = 0f
            benchButton.elevation = 0f
            benchScrollView.elevation = 0f
            tutorialView.animateDisappearance(300)
            Unit
        }
    }
}
