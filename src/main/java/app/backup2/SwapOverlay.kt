/*
 * Draws and removes the highlight on the selected squad card, and swaps players between cards.
 * showGlowOverlays puts two tinted copies of the card's image behind it, dims and animates the
 * card, and sets AppState.flagM. On the Draft and ZalbeDor screens it also labels other cards with
 * the chemistry a swap would gain. hideGlowOverlays undoes each of these parts. The outerGlow and
 * innerGlow fields hold the views on screen, so each show needs a hide before the next show;
 * otherwise the fields are overwritten and the earlier views stay attached. Many members are
 * further names forwarding to the same few calls.
 */
package app.backup2

import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.players.calculateFormationScore
import app.draft.AppServices
import app.ui4.MenuItemAction
import app.state.AppState
import app.state.GameMode
import app.ui.views.CardOverlays
import app.ui5.AppUtils
import app.ui5.OkioUtil
import app.ui5.ResourceUtils
import app.ui5.getDrawableBitmap
import app.ui5.getIntTag
import app.ui5.removeFromParent
import app.ui5.setClickAction
import app.ui5.setImageOrResourceSafe
import app.ui5.setInvisible
import app.util.ArrayListFactory
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player
import app.squad.CardThemes

class SwapOverlay {
    /**
     * Null until showGlowOverlays creates the glow views, and set back to null by
     * hideGlowOverlays.
     */
    var outerGlow: ImageView? = null
    var innerGlow: ImageView? = null
    /**
     * Assigned by CardTapHandler before a show. hideGlowOverlays only hides this button and keeps
     * the reference.
     */
    var deleteButton: View? = null

    fun setupCard(card: CardSmall) {
        card.setClickAction { MenuItemAction(3, card, this)() }
        card.setOnTouchListener(OverlayGestureForwarder())
    }

    fun showGlowOverlays() {
        // Needs AppState.blinkingCard to be set and attached to a ViewGroup; the cast throws
        // otherwise.
        val parent = AppState.blinkingCard.parent as ViewGroup
        outerGlow = ImageView(AppServices.getMainActivity())
        // Each glow copies the card's size and position, and the scale constants enlarge it
        // slightly so it shows as a rim. For example, a card 100 px wide gives an outer glow about
        // 107 px wide.
        outerGlow?.layoutParams = ConstraintLayout.LayoutParams(AppState.blinkingCard.width, AppState.blinkingCard.height)
        outerGlow?.scaleX = LayoutConstants.outerGlowScaleX
        outerGlow?.scaleY = LayoutConstants.outerGlowScaleY
        outerGlow?.x = AppState.blinkingCard.x
        outerGlow?.y = AppState.blinkingCard.y
        val outer = outerGlow
        if (outer != null) {
            val blinkingCard2 = AppState.blinkingCard
            // Concept cards use a fixed drawable; other cards take the small icon for their
            // player's color after refreshCaches.
            val icon: Any = if (!blinkingCard2.isConcept) {
                AppServices.refreshCaches()
                CardThemes.getSmallIcon(blinkingCard2.player.color)
            } else {
                ResourceUtils.getDrawableId("sbc_concept_card_small")
            }
            outer.setImageOrResourceSafe(icon)
        }
        outerGlow?.setColorFilter(AppUtils.getColor(2131034204))
        // Inserting at the card's own index puts the glow just below the card in drawing order.
        // The inner glow, added later at the card's new index, lands between the outer glow and
        // the card.
        parent.addView(outerGlow, parent.indexOfChild(AppState.blinkingCard))
        innerGlow = ImageView(AppServices.getMainActivity())
        innerGlow?.layoutParams = ConstraintLayout.LayoutParams(AppState.blinkingCard.width, AppState.blinkingCard.height)
        innerGlow?.scaleX = LayoutConstants.innerGlowScaleX
        innerGlow?.scaleY = LayoutConstants.innerGlowScaleY
        innerGlow?.x = AppState.blinkingCard.x
        innerGlow?.y = AppState.blinkingCard.y
        val inner = innerGlow
        if (inner != null) {
            val blinkingCard3 = AppState.blinkingCard
            val icon: Any = if (!blinkingCard3.isConcept) {
                AppServices.refreshCaches()
                CardThemes.getSmallIcon(blinkingCard3.player.color)
            } else {
                ResourceUtils.getDrawableId("sbc_concept_card_small")
            }
            inner.setImageOrResourceSafe(icon)
        }
        innerGlow?.setColorFilter(DrawableConstants.colorBlack)
        parent.addView(innerGlow, parent.indexOfChild(AppState.blinkingCard))
        // From here on, CardTapHandler treats the next tap as a deselect, move or swap.
        AppState.flagM = true
        CardOverlays.addDarkOverlay(AppState.blinkingCard)
        val darkOverlay = AppState.blinkingCard.darkOverlay
        if (darkOverlay != null) {
            val blinkingCard4 = AppState.blinkingCard
            val bottomCard = blinkingCard4.bottomCard
            val drawableBitmap = bottomCard.getDrawableBitmap()
            // Errors from setting the bitmap, such as running out of memory, are swallowed, and
            // the dark overlay is left without the card's image.
            try {
                darkOverlay.setImageBitmap(drawableBitmap)
            } catch (_: Error) {
            }
        }
        val darkOverlay2 = AppState.blinkingCard.darkOverlay
        if (darkOverlay2 != null) {
            val anim = AnimationUtils.loadAnimation(AppServices.getMainActivity(), R.anim.condition_bar_anim)
            darkOverlay2.startAnimation(anim)
        }
        // Show, on every other card, the chemistry gain a swap with the selected card would bring
        if (AppState.lastValue == "Draft") {
            val chemBar = AppServices.draftScreen().getRatingChemistry()
            val chemistryValue = chemBar.chemistryValue
            val mutableList = ArrayListFactory.copyOf(AppServices.draftScreen().getPlayers())
            // Slots 0 to 22 are tried; the first 11 are the pitch. A slot is skipped if it is the
            // selected one or is empty (hasNoId). When the selected card sits outside the first
            // 11, only pitch slots count.
            val maxIndex = 22
            for (i in 0..maxIndex) {
                val tag = AppState.blinkingCard.tag
                if (!(tag is Int && i == tag) && !(mutableList[i] as Player).hasNoId() && (AppState.blinkingCard.getIntTag() < 11 || i < 11)) {
                    // The trial swap is made in the copy and scored on its first 11 players, then
                    // undone before the next slot. For example, chemistry 25 and a swapped score
                    // of 28 put the formatted gain of 3 on slot i's label; scores not above 25
                    // leave the label unchanged.
                    mutableList[AppState.blinkingCard.getIntTag()] = AppServices.draftScreen().getPlayers()[i]
                    mutableList[i] = AppState.blinkingCard.player
                    val list = mutableList.take(11).map { it as Player }
                    val formation = AppServices.draftScreen().formation
                    val swappedScore = calculateFormationScore(formation, list)
                    if (swappedScore > chemistryValue) {
                        AppServices.draftScreen().draftCards[i].chemIncreaseLabel.setText(AppUtils.formatSignedNonZero(swappedScore - chemistryValue))
                    }
                    mutableList[AppState.blinkingCard.getIntTag()] = AppState.blinkingCard.player
                    mutableList[i] = AppServices.draftScreen().getPlayers()[i]
                }
            }
        } else if (AppState.lastValue == "ZalbeDor") {
            val duosScreen1 = AppServices.duosScreen()
            val chemistryBar = duosScreen1.chemistryBar
            val chemistryValue2 = chemistryBar.chemistryValue
            val duosPlayers = ArrayListFactory.copyOf(AppServices.duosScreen().duosPlayers())
            val maxIndex = 22
            for (j in 0..maxIndex) {
                val tag = AppState.blinkingCard.tag
                // Same trial swap and scoring as the Draft branch, on the duos screen's players
                // and cards.
                if (!(tag is Int && j == tag) && !(duosPlayers[j] as Player).hasNoId() && (AppState.blinkingCard.getIntTag() < 11 || j < 11)) {
                    duosPlayers[AppState.blinkingCard.getIntTag()] = AppServices.duosScreen().duosPlayers()[j]
                    duosPlayers[j] = AppState.blinkingCard.player
                    val list2 = duosPlayers.take(11)
                    val formation2 = AppServices.duosScreen().formation
                    val swappedScore = calculateFormationScore(formation2, list2)
                    if (swappedScore > chemistryValue2) {
                        val duosCard = AppServices.duosScreen().duosCards[j]
                        val text = AppUtils.formatSignedNonZero(swappedScore - chemistryValue2)
                        duosCard.chemIncreaseLabel.setText(text)
                    }
                    duosPlayers[AppState.blinkingCard.getIntTag()] = AppState.blinkingCard.player
                    duosPlayers[j] = AppServices.duosScreen().duosPlayers()[j]
                }
            }
        }
    }

    fun hideGlowOverlays() {
        // Cleared first, so the selection ends even where the views below are already gone.
        AppState.flagM = false
        // Before any card has been tapped no card blinks, so there is no dark overlay to undo.
        val blinkingCard = if (AppState.hasBlinkingCard) AppState.blinkingCard else null
        val darkOverlay = blinkingCard?.darkOverlay
        if (darkOverlay != null) {
            darkOverlay.clearAnimation()
        }
        val darkOverlay2 = blinkingCard?.darkOverlay
        if (darkOverlay2 != null) {
            darkOverlay2.removeFromParent()
        }
        // Each view is detached and its reference dropped, so the next show starts from empty
        // fields.
        blinkingCard?.darkOverlay = null
        val outer = outerGlow
        if (outer != null) {
            outer.removeFromParent()
        }
        val inner = innerGlow
        if (inner != null) {
            inner.removeFromParent()
        }
        outerGlow = null
        innerGlow = null
        val button = deleteButton
        if (button != null) {
            button.setInvisible(true)
        }
        // At most one screen's formation button is made visible again, chosen by the mode plus
        // that branch's extra state check; in other cases none is shown.
        if (AppState.mode == GameMode.fatalMyClub && OkioUtil.stateXray) {
            val value = AppServices.ltmScreen().formationButton
            value.setInvisible(false)
        } else if (AppState.mode == GameMode.teldeRix && OkioUtil.stateYankee && !AppState.marketModel.isActive()) {
            val value = AppServices.simScreen().formationButton
            value.setInvisible(false)
        } else if (AppState.mode == GameMode.squadBuilder && !AppState.playerPickModel.hasDraftPoints()) {
            val squadBuilderFragment2 = AppServices.getSquadBuilderFragment()
            val formationButton = squadBuilderFragment2.formationButton
            formationButton.setInvisible(false)
        }
        if (AppState.lastValue == "Draft") {
            val cards = AppServices.draftScreen().draftCards
            // Setting null empties every chemistry label, including those the last show left
            // unchanged.
            for (card in cards) {
                card.chemIncreaseLabel.setText(null as String?)
            }
        } else if (AppState.lastValue == "ZalbeDor") {
            val cards = AppServices.duosScreen().duosCards
            for (card2 in cards) {
                card2.chemIncreaseLabel.setText(null as String?)
            }
        }
    }

    /** A tap on a squad card, handled as CardTapHandler handles it (select, deselect, move or swap). */
    fun onCardTapped(card: CardSmall) = CardTapHandler(this, card).invoke()
    fun select(card: CardSmall) = onCardTapped(card)
    fun onCardClicked(card: CardSmall) = onCardTapped(card)
    /** Marks AppState.blinkingCard as the selected card (its glow), as the squad builder's first tap does. */
    fun select() = showGlowOverlays()

    /** The delete button: the selected card's player leaves the squad and the selection ends. */
    fun removeSelectedCard() {
        // Does nothing unless a selection is shown. The glow is removed before the player is
        // cleared from the card.
        if (!AppState.flagM) return
        hideGlowOverlays()
        AppState.blinkingCard.resetCard()
        if (AppState.mode == GameMode.squadBuilder) AppServices.getSquadBuilderFragment().onSquadChanged()
    }
    fun deleteSelected() = removeSelectedCard()

    /** The info button: the selected card's player in the player card dialog. */
    fun showSelectedCardInfo() {
        // Shows nothing unless a selection is shown.
        if (AppState.flagM) AppServices.playerCardDialog.show(AppState.blinkingCard.player)
    }
    fun showSelectedInfo() = showSelectedCardInfo()

    /** Ends a selection, if one is shown, under the names the squad screens call it by. */
    fun deselect() {
        // Safe to call with no selection, since hideGlowOverlays runs only while flagM is set.
        if (AppState.flagM) hideGlowOverlays()
    }
    fun clearSelection() = deselect()
    fun dismiss() = deselect()
    fun dismissGlow() = deselect()
    fun reset() = deselect()
    fun cancel() = deselect()
    fun hideSelection() = deselect()
    fun clear() = deselect()
    /** A card was chosen as AppState.blinkingCard: its glow shows. */
    fun onCardSelected() = showGlowOverlays()

    object LayoutConstants {
        const val outerGlowScaleX = 1.0703399f
        const val outerGlowScaleY = 1.06f
        const val innerGlowScaleX = 1.0468934f
        const val innerGlowScaleY = 1.04f
    }


    object DrawableConstants {
        const val colorBlack = -0x1000000
    }


    companion object {
        /**
         * Trades whole players through a temporary variable, so either argument order gives the
         * same result; swapCards and swap forward here.
         */
        fun swapPlayers(source: CardSmall, target: CardSmall) {
            val temp = source.player
            source.set(target.player)
            target.set(temp)
        }
        fun swapCards(source: CardSmall, target: CardSmall) = swapPlayers(source, target)
        fun swap(source: CardSmall, target: CardSmall) = swapPlayers(source, target)
    }
}
