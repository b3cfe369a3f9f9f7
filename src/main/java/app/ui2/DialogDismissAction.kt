package app.ui2

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.market.FragmentNavigator
import app.ui3.slideTransition

// Runs one of several callbacks for [owner], selected by [kind].
class DialogDismissAction(
    val owner: UpgradeDialogView,
    val kind: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        // Kinds 0 and 1 return views, 2 dismisses and navigates, and any other kind shows the
        // dialog.
        when (kind) {
            0 -> return owner.findViewById<TextView>(2131296693)
            1 -> return owner.findViewById<ConstraintLayout>(2131298008)
            2 -> {
                val self = owner
                // A 1 ms slide without height animation makes the dismissal effectively immediate.
                self.slideTransition(
                    overlayView = self.dialog,
                    panelView = self.background,
                    durationMs = 1L,
                    animateHeight = false
                )
                // This is called directly after slideTransition, not from its completion.
                FragmentNavigator.showFragment(6, "MelreNexPlayerPick")
            }
            else -> owner.show()
        }
        return Unit
    }
}
