/*
 * Kind 0 returns a view found in the menu fragment; any other kind shows a tutorial hint on the
 * first visible of two buttons.
 */
package app.fragments

import android.view.View
import app.draft.AppServices
import app.ui3.TutorialHintView
import app.ui5.isVisibleOnScreen

class PromoAreaUpdate(
    @JvmField val fragmentRef: MainMenuFragment,
    @JvmField val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> fragmentRef.requireView().findViewById<View>(2131297205)
            else -> {
                // votesButton wins when both buttons are visible. With neither visible, no hint is
                // made and pendingTask keeps its old value.
                val target = when {
                    fragmentRef.votesButton.isVisibleOnScreen -> fragmentRef.votesButton
                    fragmentRef.promoButton.isVisibleOnScreen -> fragmentRef.promoButton
                    else -> null
                }
                target?.let {
                    // The hint gets empty text and is placed at 0.4 and 0.55 of the target; it is
                    // stored in pendingTask and then animated.
                    val hint = TutorialHintView(
                        AppServices.getMainActivity(),
                        it,
                        "",
                        relativeX = 0.4f,
                        relativeY = 0.55f
                    )
                    fragmentRef.pendingTask = hint
                    hint.restartAnimation()
                }
                Unit
            }
        }
    }
}
