/*
 * Builds two overlay images, a filled card and an outline, placed over the card held in
 * AppState.blinkingCard, and adds them to that card's lineup slot. The ObjectRef holders are
 * filled at the start of invoke, so the objects passed to fadeAlpha, which get the same holders,
 * can reach the new views. Both images choose a drawable from the card type and rarity, then scale
 * and fade with different timings. blinkingCard must be set before invoke runs, since every size,
 * position and drawable comes from it.
 */
package app.telderix

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.ui4.ViewLookupLambda
import app.fragments.ViewFinder
import app.state.AppState
import app.ui5.ResourceIds
import app.ui5.fadeAlpha
import app.ui5.getIntTag
import app.ui5.scaleWithDefaults
import app.ui5.setImageOrResource
import app.ui5.setScale
import kotlin.jvm.internal.Ref

class CardOverlayBuilder(
    private val fillView: Ref.ObjectRef<ImageView>,
    private val outlineView: Ref.ObjectRef<ImageView>,
    private val lineup: LineupView,
) : () -> Unit {
    override fun invoke() {
        val fillNew = ImageView(AppServices.mainActivity)
        // Each call makes new views and replaces whatever the holders pointed to before.
        fillView.element = fillNew
        val outlineNew = ImageView(AppServices.mainActivity)
        outlineView.element = outlineNew
        // Each view gets its own LayoutParams instance matching the card's width and height.
        val fillParams = ConstraintLayout.LayoutParams(
            AppState.blinkingCard.width,
            AppState.blinkingCard.height,
        )
        fillView.element!!.layoutParams = fillParams
        val outlineParams = ConstraintLayout.LayoutParams(
            AppState.blinkingCard.width,
            AppState.blinkingCard.height,
        )
        outlineView.element!!.layoutParams = outlineParams
        fillView.element!!.x = AppState.blinkingCard.x
        outlineView.element!!.x = AppState.blinkingCard.x
        fillView.element!!.y = AppState.blinkingCard.y
        outlineView.element!!.y = AppState.blinkingCard.y
        // Only type "m" selects the my_cards set, and every other value selects pick.
        val fillT = when {
            AppState.blinkingCard.fatalCardType == "m" -> "my_cards"
            else -> "pick"
        }
        // A known rarity key is checked first and wins over isRareCard. For example, type "m" with
        // a known key resolves to fatal_rtg_card_filled_my_cards_rare.
        val drawable1 = when {
            ResourceIds.isKnownKey(AppState.blinkingCard.player.getRarityKey()) -> "rare"
            AppState.blinkingCard.isRareCard() -> "nonrare"
            else -> "special"
        }
        setImageOrResource(
            fillView.element!!,
            ResourceIds.getDrawableId("fatal_rtg_card_filled_" + fillT + "_" + drawable1),
        )
        // Same rules as the fill, so both drawables always share the same suffix.
        val outlineT = when {
            AppState.blinkingCard.fatalCardType == "m" -> "my_cards"
            else -> "pick"
        }
        val drawable2 = when {
            ResourceIds.isKnownKey(AppState.blinkingCard.player.getRarityKey()) -> "rare"
            AppState.blinkingCard.isRareCard() -> "nonrare"
            else -> "special"
        }
        setImageOrResource(
            outlineView.element!!,
            ResourceIds.getDrawableId("fatal_rtg_card_outline_" + outlineT + "_" + drawable2),
        )
        // Both start slightly smaller than the card before growing.
        fillView.element!!.setScale(0.95f)
        outlineView.element!!.setScale(0.95f)
        // The card's int tag indexes the slot list. The outline is added at index 2 after the
        // fill, which pushes the fill to index 3, so the fill draws above the outline. The slot
        // needs at least two children, or addView throws.
        lineup.getCardPositions()[AppState.blinkingCard.getIntTag()].addView(fillView.element, 2)
        lineup.getCardPositions()[AppState.blinkingCard.getIntTag()].addView(outlineView.element, 2)
        // Both use 1.5 as the target, with different second arguments.
        fillView.element!!.scaleWithDefaults(1.5f, 800)
        outlineView.element!!.scaleWithDefaults(1.5f, 400)
        // Fades to alpha 0, passing the holder plus a code to the lookup object.
        fillView.element!!.fadeAlpha(
            480, 300, null, 0.0f, false,
            ViewLookupLambda(fillView, 12),
        )
        outlineView.element!!.fadeAlpha(
            150, 230, null, 0.0f, false,
            ViewFinder(outlineView, 18),
        )
    }
}
