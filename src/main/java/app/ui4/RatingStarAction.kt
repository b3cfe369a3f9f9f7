/*
 * Handles a tap on an indexed image view: mode 0 fills rating dialog stars up to the tapped one,
 * and any other mode selects the player at that index in a pick fragment.
 */
package app.ui4

import android.widget.ImageView
import app.fragments.PlayerPickFragment
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.getIntTag
import app.ui5.setImageOrResource
import app.ui5.setInteractive

class RatingStarAction(
    private val host: Any,
    private val clickedView: ImageView,
    private val mode: Int,
) : () -> Any {
  override fun invoke(): Any {
    when (mode) {
      0 -> {
        val dialog = host as RatingDialogView
        // Clearing every star first lets a lower tap undo stars filled by an earlier, higher one.
        dialog.stars.forEach { it.setImageOrResource(ResourceUtils.getDrawableId("dialog_rate_us_star_empty")) }
        // The tag is a zero-based index, so tag 2 fills the first three stars and sets rating 3.
        dialog.stars.take(clickedView.getIntTag() + 1).forEach { it.setImageOrResource(ResourceUtils.getDrawableId("dialog_rate_us_star_filled")) }
        dialog.rating = clickedView.getIntTag() + 1
        dialog.button.setInteractive(true)
        dialog.button.fadeTo(200)
      }
      else -> {
        val fragment = host as PlayerPickFragment
        fragment.selectedPlayer = fragment.players[clickedView.getIntTag()]
        fragment.mode = clickedView.getIntTag()
        fragment.imageSlots.forEach { slot -> slot.setImageOrResource(ResourceUtils.getDrawableId(if (slot.getIntTag() == clickedView.getIntTag()) "pp_cell_selected" else "pp_cell")) }
        fragment.showCardAt(clickedView.getIntTag())
        fragment.showDuplicatesLabel(fragment.players[clickedView.getIntTag()], 150)
      }
    }
    return Unit
  }
}
