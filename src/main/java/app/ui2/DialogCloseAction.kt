/*
 * Groups several RewardView callbacks into one function object, with kind choosing the branch.
 * Kinds 0 and 2, and any value other than 0 to 2, look up a child view by numeric id and return
 * it. Kind 1 runs the slide transition and returns Unit.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.actions.ScreenFactory
import app.ui3.slideTransition

class DialogCloseAction(
    val arg: RewardView,
    val kind: Int
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            0 -> this.arg.findViewById<ImageView>(2131298257)
            1 -> {
                // Animates the dialog together with its background view, and ScreenFactory(16) is
                // handed over as the onFinish callback.
                this.arg.slideTransition(
                    this.arg.dialog,
                    this.arg.background,
                    stateFul = false,
                    onFinish = ScreenFactory(16)
                )
                // The Unit result keeps this branch's value consistent with the Any? return type.
                Unit
            }

            2 -> {
                this.arg.findViewById<TextView>(2131297022)
            }

            else -> {
                this.arg.findViewById<View>(2131297223)
            }
        }
}
