/*
 * Reveals the player card at one slot. It loads the player for that slot's level entry, starts the
 * card at double scale, runs a 100 ms fade and scales it back to 1. After 300 ms it stacks two
 * outline images over the card, then grows and fades them. After 700 ms it clears the raised
 * elevation.
 */
package app.cards2

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.getIntTag
import app.ui5.scaleWithDefaults
import app.ui5.setImageOrResource
import app.ui5.setScale
import app.sbc.postDelayed
import com.jaldavan.madfut.realm.Player

internal class CardPositionBinder(
    val getCardView: DraftPuzzlesFragment,
    val index: Int
) : () -> Unit {
    override fun invoke() {
        // index picks the index-th entry of positions in iteration order, and that entry selects
        // both the card view and the level entry.
        val cardViewIndex = getCardView.positions.toList()[index]
        val cardView = getCardView.cards[cardViewIndex]
        val card = cardView.card

        card.set(Player.findByIdOrNew(AppState.getInstance().filteredLevels[cardViewIndex]))

        // Raise the view to top for the animations
        cardView.elevation = 1.0f
        card.setScale(2.0f)

        card.fadeTo(100, reverse = true)
        card.scaleWithDefaults(
            to = 1.0f, duration = 200, delay = 100
        )

        // Create the outline and set it up for animation
        postDelayed(300) {
            val outlineFilled = ImageView(AppServices.getMainActivity())
            val outlineView = ImageView(AppServices.getMainActivity())

            outlineFilled.layoutParams =
                ConstraintLayout.LayoutParams(card.width, card.height)
            outlineView.layoutParams =
                ConstraintLayout.LayoutParams(card.width, card.height)

            outlineFilled.x = card.x
            outlineView.x = card.x

            outlineFilled.y = card.y
            outlineView.y = card.y

            // The image suffix is "rare" when the colour key is known, otherwise "nonrare" if
            // isRareCard() holds, otherwise "special". The outline image repeats this choice.
            val isRareCard = ResourceUtils.isKnownKey(card.player.color)

            outlineFilled.setImageOrResource(
                ResourceUtils.getDrawableId("fatal_rtg_card_filled_pick_${if (isRareCard) "rare" else if (card.isRareCard()) "nonrare" else "special"}")
            )
            outlineView.setImageOrResource(
                ResourceUtils.getDrawableId(
                    "fatal_rtg_card_outline_pick_${
                        if (ResourceUtils.isKnownKey(card.player.color)) "rare" else if (card.isRareCard()) "nonrare" else "special"
                    }"
                )
            )

            // The outlines start just under card size and grow to 1.5 times, spreading out past
            // the card.
            outlineFilled.setScale(0.95f)
            outlineView.setScale(0.95f)

            // Both views are inserted at index 1, above the first child. The outline, added
            // second, lands at index 1 and so draws beneath the filled image.
            getCardView.cards[card.getIntTag()].addView(outlineFilled, 1)
            getCardView.cards[card.getIntTag()].addView(outlineView, 1)

            // Animate the outline effects
            outlineFilled.scaleWithDefaults(to = 1.5f, duration = 800)
            outlineView.scaleWithDefaults(to = 1.5f, duration = 400)

            // Each outline detaches itself from its parent when its fade ends, so repeated reveals
            // don't leave extra views behind.
            outlineFilled.fadeAlpha(480, 300) { (outlineFilled.parent as? ViewGroup)?.removeView(outlineFilled) }
            outlineView.fadeAlpha(150, 230) { (outlineView.parent as? ViewGroup)?.removeView(outlineView) }
        }

        // Drop the raised elevation again once the animations are done
        postDelayed(700) {
            (card.parent as? View)?.elevation = 0.0f
        }
    }
}
