/*
 * A callable switched on kind. Kind 0 returns the auto-build arrow view from the screen's layout.
 * Any other kind makes the build squad button interactive and returns Unit, possibly attaching a
 * hint to the button first.
 */
package app.zennetec

import android.widget.ImageView
import com.jaldavan.madfut.R
import app.draft.AppServices
import app.ui5.setInteractive
import app.ui3.TutorialHintView

internal class BuildSquadCallback(
    private val kind: Int,
    private val screen: ZenneTecFragment
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> screen.rootView.findViewById<ImageView>(R.id.reward_minis_autobuild_arrow)
            else -> {
                screen.buildSquadButton.setInteractive(true)
                // Only once the screen's counter reaches 25 is a TutorialHintView created over the
                // button and its animation restarted. At 24 the button is enabled with no hint.
                if (screen.counter.count >= 25) {
                    screen.arrowView = TutorialHintView(
                        AppServices.mainActivity,
                        screen.buildSquadButton,
                        "",
                        0.6F,
                        0.5F
                    )
                    (screen.arrowView as TutorialHintView).restartAnimation()
                }
                Unit
            }
        }
    }
}
