/*
 * Toggles one position button. The button's int tag flips between 0 (unselected) and 1 (selected),
 * its background changes to match, and its text is added to or removed from the fragment's
 * selectedPositions set. Then the title prompt and the confirm button are updated from whether any
 * position remains selected, so confirm is only visible with at least one choice.
 */
package app.ui.filters

import android.view.View
import android.widget.TextView
import app.ui5.getDrawableId
import app.ui5.getIntTag
import app.ui5.hideTitleView
import app.ui5.setBackgroundSafely
import app.ui5.setGone
import app.ui5.setTitleContent

class PositionButtonClickAction(val fragment: PositionsFilterFragment, val button:View) : ()->Unit {

    override fun invoke() {

        val textView = button as TextView
        val selectedPositions = fragment.selectedPositions

        // The drawable is picked from the tag before it is flipped: tag 0 means the button is
        // about to become selected.
        textView.setBackgroundSafely(if (textView.getIntTag() == 0) getDrawableId("my_cards_position_button_selected") else getDrawableId("my_cards_position_button"))
        textView.tag = if (textView.getIntTag() == 0) 1 else 0

        val text = textView.text.toString()
        // The set holds the button's label text, so two buttons with the same label would share
        // one entry.
        if (textView.getIntTag() == 1) {
            selectedPositions.add(text)
        } else {
            selectedPositions.remove(text)
        }

        // With nothing selected, the prompt returns and confirm is hidden.
        if (selectedPositions.isEmpty()) {
            fragment.setTitleContent(text = "Choose One or More")
            fragment.confirmButton.setGone(true)
        } else {
            fragment.hideTitleView()
            fragment.confirmButton.setGone(false)
        }
    }
}
