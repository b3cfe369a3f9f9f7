package app.telderix

import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui5.ResourceUtils
import app.ui5.getIntTag
import app.ui5.setBackgroundSafely

/**
 * The kind app code constructs: 0, a pick cell tapped on the player pick screen. The squad card tap
 * (a kind no caller constructs) stays in PlayerPickActionInternals.
 */
class PlayerPickAction(
    val target: Any,
    val group: ViewGroup,
    val kind: Int
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val fragment = target as PlayerPickFragment
                val layout = group as ConstraintLayout
                // The cell's tag, set to 0..4 in onCreateView, is its index into players.
                fragment.pickedPlayer = fragment.players[layout.getIntTag()]
                fragment.bindPlayerInfo(fragment.pickedPlayer)
                // Every cell is restyled, so only the tapped one keeps the selected background.
                for (c in fragment.cellLayouts) {
                    c.setBackgroundSafely(ResourceUtils.getDrawableId(if (c.getIntTag() == layout.getIntTag()) "fatal_rtg_pp_cell_selected" else "fatal_rtg_pp_cell"))
                }
                fragment.swapBigCard(layout.getIntTag())
                fragment.resetConfirmButton()
            }
        }
    }
}
