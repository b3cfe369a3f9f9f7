/*
 * Shows and clears a selection highlight on the card held in AppState.blinkingCard, and exchanges
 * players between two cards. showSelection stacks two tinted copies of the card image beneath it,
 * runs the highlight effect and overlay animation, and sets AppState.flagI. In Draft it also
 * previews the chemistry gain of every possible swap. hideSelection undoes these steps and
 * re-shows the formation button for the current mode. The caller must set AppState.blinkingCard
 * before showSelection, and the glow fields hold only the current selection's views.
 */
package app.squad

import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.util.RandomUtils
import app.core.ads.ChemistryCalculator
import app.effects.CardEffects
import app.heartbeat.AdScreen
import app.state.AppState
import app.state.GameMode
import app.ui3.ImageViewHelper
import app.ui.ResourceLookup
import app.ui3.detachFromParent
import app.ui.getTagInt
import app.ui5.setInvisible
import com.jaldavan.madfut.customViews.CardSmall

class CardSwapAnimator {
    /**
     * Both glow views exist only between showSelection and hideSelection; hideSelection detaches
     * them and sets them to null.
     */
    var backGlow: ImageView? = null
    /**
     * Set by the caller before showSelection in the challenge flow; hideSelection hides the button
     * but keeps the reference.
     */
    var deleteButton: ImageView? = null
    var frontGlow: ImageView? = null

    companion object {
        @JvmStatic
        fun swapPlayers(card1: CardSmall, card2: CardSmall) {
            val player = card1.player
            card1.set(card2.player)
            card2.set(player)
        }
    }

    fun showSelection() {
        // The glows go into the selected card's own parent and copy its size and position, so they
        // line up with it.
        val parent = AppState.blinkingCard.parent as ViewGroup
        frontGlow = ImageView(AppServices.getMainActivity()).apply {
            layoutParams = ConstraintLayout.LayoutParams(AppState.blinkingCard.getWidth(), AppState.blinkingCard.getHeight())
        }
        // frontGlow is scaled about 7% wider and 6% taller than the card, and backGlow about 4.7%
        // and 4%. Each therefore extends past the card's edge, with frontGlow forming the outer
        // rim.
        frontGlow?.scaleX = 1.0703399f
        frontGlow?.scaleY = 1.06f
        frontGlow?.x = AppState.blinkingCard.getX()
        frontGlow?.y = AppState.blinkingCard.getY()
        frontGlow?.let {
            // Concept cards use a fixed drawable and other cards use their player's small card
            // image, so the glow keeps the card's shape.
            ImageViewHelper.loadImage(
                it,
                if (AppState.blinkingCard.isConceptCard) ResourceLookup.drawableByName("sbc_concept_card_small")
                else AppServices.getCardImages().getSmallCardImage(AppState.blinkingCard.player.cardImageKey)
            )
        }
        frontGlow?.setColorFilter(RandomUtils.getColor(2131034225))
        // Inserting at the card's current index places the glow just before the card in child
        // order, so it draws underneath. Example: with the card at index 3, frontGlow takes index
        // 3 and the card moves to 4. backGlow then takes index 4, leaving the card at 5 with
        // backGlow drawn between frontGlow and the card.
        parent.addView(frontGlow, parent.indexOfChild(AppState.blinkingCard))
        backGlow = ImageView(AppServices.getMainActivity()).apply {
            layoutParams = ConstraintLayout.LayoutParams(AppState.blinkingCard.getWidth(), AppState.blinkingCard.getHeight())
        }
        backGlow?.scaleX = 1.0468934f
        backGlow?.scaleY = 1.04f
        backGlow?.x = AppState.blinkingCard.getX()
        backGlow?.y = AppState.blinkingCard.getY()
        backGlow?.let {
            ImageViewHelper.loadImage(
                it,
                if (AppState.blinkingCard.isConceptCard) ResourceLookup.drawableByName("sbc_concept_card_small")
                else AppServices.getCardImages().getSmallCardImage(AppState.blinkingCard.player.cardImageKey)
            )
        }
        backGlow?.setColorFilter(-0x1000000)
        parent.addView(backGlow, parent.indexOfChild(AppState.blinkingCard))
        // Marks a selection as active; CardTapAction reads this flag to choose between selecting,
        // deselecting and swapping.
        AppState.flagI = true

        CardEffects.highlight(AppState.blinkingCard)

        AppState.blinkingCard.darkOverlay?.let {
            // Only setImageBitmap is guarded. An Error it throws is swallowed and the overlay
            // keeps its previous image, while a failure inside captureBitmap still propagates.
            val bitmap = ImageViewHelper.captureBitmap(AppState.blinkingCard.bottomCard)
            try {
                it.setImageBitmap(bitmap)
            } catch (e: Error) {
                // a failed bitmap draw is ignored
            }
        }

        AppState.blinkingCard.darkOverlay?.startAnimation(
            AnimationUtils.loadAnimation(AppServices.getMainActivity(), 2130771994)
        )

        // Chemistry previews are computed only on the Draft screen; other modes stop after the
        // visual highlight.
        if (AppState.lastValue != "Draft") {
            return
        }

        // show the chemistry gain for every slot the selected card could move to
        val currentChemistry = AppServices.getDraftFragment().ratingChemistryBar.getChemistryValue()
        // The list has 23 slots, and only slots 0 to 10 are passed to the chemistry calculation.
        val simulatedPitch = RandomUtils.toArrayList(AppServices.getDraftFragment().getPlayers())
        for (i in 0 until 23) {
            // Skips the selected card's own slot, empty slots, and pairs where both slots are 11
            // or higher, since such a swap leaves slots 0 to 10 unchanged. Example: selected slot
            // 12 with i = 3 is tried, but with i = 15 it is skipped.
            if (AppState.blinkingCard.getTag() as? Int != i &&
                !simulatedPitch[i].isEmptySlot() &&
                (AppState.blinkingCard.getTagInt() < 11 || i < 11)
            ) {
                simulatedPitch[AppState.blinkingCard.getTagInt()] = AppServices.getDraftFragment().getPlayers()[i]
                simulatedPitch[i] = AppState.blinkingCard.player
                // Chemistry is computed with the two players exchanged. A label is written only
                // for a strict gain, so slots with equal or lower chemistry keep their current
                // text.
                val newChemistry = ChemistryCalculator.calculate(
                    AppServices.getDraftFragment().formation,
                    simulatedPitch.take(11)
                )
                if (newChemistry > currentChemistry) {
                    ((AppServices.getDraftFragment().cards as List<*>)[i] as CardSmall).getChemIncreaseLabel().setText(RandomUtils.formatSigned(newChemistry - currentChemistry))
                }
                // Puts both entries back from the live squad, so each pass starts from the real
                // line-up instead of the previous trial.
                simulatedPitch[AppState.blinkingCard.getTagInt()] = AppState.blinkingCard.player
                simulatedPitch[i] = AppServices.getDraftFragment().getPlayers()[i]
            }
        }
    }

    fun hideSelection() {
        // The overlay's animation is stopped before its view is detached, and then the card's
        // reference to it is dropped.
        AppState.flagI = false
        AppState.blinkingCard.darkOverlay?.clearAnimation()
        AppState.blinkingCard.darkOverlay?.detachFromParent()
        AppState.blinkingCard.darkOverlay = null
        frontGlow?.detachFromParent()
        backGlow?.detachFromParent()
        frontGlow = null
        backGlow = null
        deleteButton?.setInvisible(true)
        // Only the first matching mode branch re-shows its formation button; in any other case no
        // formation button is touched.
        if (AppState.mode == GameMode.fatalMyClub && AdScreen.myClubFormationEnabled) {
            AppServices.getFatalMyClubFragment().formationButton.setInvisible(false)
        } else if (AppState.mode == GameMode.teldeRix && AdScreen.simFormationEnabled && !AppState.teldeRixState.isActive()) {
            AppServices.getTeldeRixFragment().formationButton.setInvisible(false)
        } else if (AppState.mode == GameMode.squadBuilder && !AppState.squadBuilderState.isActive()) {
            AppServices.getSquadBuilderFragment().formationButton.setInvisible(false)
        }

        // Outside Draft no chemistry labels were written, so there is nothing to clear.
        if (AppState.lastValue != "Draft") {
            return
        }

        // Clears every draft card's chemistry label, including cards that showSelection left
        // unchanged.
        for (card in AppServices.getDraftFragment().cards as Iterable<*>) {
            (card as CardSmall).getChemIncreaseLabel().setText(null)
        }
    }
}
