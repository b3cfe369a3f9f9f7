/*
 * Turns one inflated layout into a single trade slot whose role is fixed at construction by its
 * integer tag: tags below 3 get add, delete and outline controls, and higher tags get a thumbs
 * toggle and a tappable reward cover. set fills the slot with a player, and clearCard undoes that,
 * hiding almost every child. Both methods, and the add flow, read and change shared state in
 * AppServices.tradingFragment and send matching messages through AppServices.duosTraffic. The tag
 * is read inside init, so it must already be set when the view is constructed.
 */
package com.jaldavan.madfut.customViews

import app.draft.AppServices

import app.market.FragmentNavigator

import app.ui5.drawableId
import app.ui5.fadeAlpha
import app.ui5.getIntTag
import app.ui5.setCenterX
import app.ui5.setCenterY
import app.ui5.setClickActionWithView
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressAction
import app.ui5.setPressFeedback
import app.ui5.setPressScale

import app.text.ImageLoader
import app.duos.DuosMessageListener

import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player
import com.jaldavan.madfut.util.spinkit.SpinKitView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import java.io.Serializable

class TradingCard(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs, 0) {

    /**
     * Each lookup runs once, on first use, which happens after init has inflated the layout into
     * this view; the result is then cached.
     */
    val outline    by lazy { findViewById<ImageView>     (R.id.trading_vc_tradingCardOutline) }
    val loading    by lazy { findViewById<SpinKitView>   (R.id.trading_vc_loading) }
    val thumbsLeft by lazy { findViewById<ImageView>     (R.id.trading_vc_thumbsLeft) }
    val thumbsRight by lazy { findViewById<ImageView>    (R.id.trading_vc_thumbsRight) }
    val thumbsButton by lazy { findViewById<ImageView>     (R.id.trading_vc_thumbsButton) }
    val addCardButton by lazy { findViewById<ImageView>   (R.id.trading_vc_addCard) }
    val addPackButton by lazy { findViewById<ImageView>    (R.id.trading_vc_addPack) }
    val card        by lazy { findViewById<CardSmall>      (R.id.trading_vc_cardSmall) }
    val rewardCover by lazy { findViewById<RewardCover>  (R.id.trading_vc_rewardCover) }
    val deleteButton by lazy { findViewById<ImageView>(R.id.trading_vc_delete) }
    val wishlistBubble by lazy { findViewById<ImageView>                (R.id.trading_vc_likeBubble) }
    val newBubble by lazy { findViewById<ImageView>                     (R.id.trading_vc_newBubble) }
    val amountBubble by lazy { findViewById<ImageView>                  (R.id.trading_vc_amountBubble) }
    val amountLabel by lazy {findViewById<TextView>                  (R.id.trading_vc_amount) }

    /**
     * Holds the value the next toggleThumbs sends, and toggleThumbs then flips it, so after a
     * toggle it is the opposite of the icon on screen.
     */
    var thumbsDown : Boolean = false

    // true while the slot holds neither a player nor a purchasable
    val isAvailable: Boolean
        get() = card.player.isIdEmpty && rewardCover.purchasable == null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_trading_card, this)
        // Skipped in the layout editor preview, where the AppServices state and image loading used
        // below are not set up.
        if (!isInEditMode){
            // tags below 3 are the local player's slots
            if (getIntTag() < 3) {
                setInvisible(thumbsRight, true)
                setInvisible(thumbsButton, true)
                addCardButton.setPressScale(0.95f) { onAddClicked(addCardButton) }
                addPackButton.setPressScale(0.95f) { onAddClicked(addPackButton) }
                // Drops this slot's ids from the shared selection, then fires the delete button's
                // press action, so clearing still goes through clearCard.
                outline.setPressAction() {
                    AppServices.tradingFragment.selectedIds.remove(card.player.id)
                    AppServices.tradingFragment.selectedIds.remove(rewardCover.purchasable?.id)
                    deleteButton.callOnClick()
                }
                deleteButton.setPressAction() { clearCard() }
                ImageLoader.load("trading_vc_card_left", outline)
            }

            else {
                // Remote slots keep the delete button in the layout but make it transparent and
                // ignore touches.
                deleteButton.alpha = 0f
                setInvisible(thumbsLeft, true)
                setInvisible(addCardButton, true)
                setInvisible(addPackButton, true)
                deleteButton.setInteractive(false)
                outline.setInteractive(false)
                addCardButton.setInteractive(false)
                addPackButton.setInteractive(false)
                thumbsButton.setPressFeedback(0.8f) {
                    toggleThumbs()
                }
                thumbsRight.setPressScale(0.95f) { toggleThumbs() }
                // Records this slot and the container id before navigating; the purchasable is
                // passed as is and may be null.
                rewardCover.setClickActionWithView {
                    AppServices.purchasePrizeFragment.previousView = this
                    AppServices.purchasePrizeFragment.viewToAnimate = R.id.trading_vcl_container

                    FragmentNavigator.showFragment(
                            FragmentNavigator.Screen.TRADING_REWARD_PURCHASE,
                            FragmentNavigator.View.PURCHASE_REWARD, rewardCover.purchasable
                    )
                }
            }
        }
    }

    fun onAddClicked(view: ImageView) {
        // While the local side is locked, presses on the add buttons do nothing.
        if (AppServices.tradingFragment.leftLocked) return

        AppServices.tradingFragment.pickingWishlist = false
        // Marks this slot as the one being filled, sets pickingWishlist to false, and sends this
        // slot's tag to the other side before opening the picker.
        AppServices.tradingFragment.tradingCard = this

        fadeOutAddButtons()
        AppServices.duosTraffic.send(DuosMessageListener.MessageHeader.tradingStartAnimatingOutline, tag.toString())
        // The card button opens screen 4 and any other view opens screen 6.
        if (view.equals(addCardButton)) FragmentNavigator.showFragment(4, "MyCards")
        else FragmentNavigator.showFragment(6, "TradingPacks")
    }

    fun clearCard() {

        // Only local slots add ids to the shared selection, so only they remove them.
        if (getIntTag() < 3) {
            AppServices.tradingFragment.selectedIds.remove(card.player.id)
            AppServices.tradingFragment.selectedIds.remove(rewardCover.purchasable?.id)
        }

        // After clearing, the outline is the only control shown; the add buttons stay hidden.
        card.resetCard()
        rewardCover.purchasable = null
        setInvisible(card, true)
        setInvisible(rewardCover, true)
        setInvisible(outline, false)
        setInvisible(deleteButton, true)
        setInvisible(wishlistBubble, true)
        setInvisible(newBubble, true)
        setInvisible(thumbsLeft, true)
        setInvisible(thumbsRight, true)
        setInvisible(thumbsButton, true)
        setInvisible(addCardButton, true)
        setInvisible(addPackButton, true)
        setInvisible(amountBubble, true)
        setInvisible(amountLabel, true)

        // Resets so the next toggle sends false and shows the thumbs-up icon.
        thumbsDown = false

        setInvisible(loading, true)
    }

    /** Puts the add buttons away; the slot stays the one being filled. */
    fun clearHighlight() = fadeOutAddButtons()

    fun fadeOutAddButtons() {
        addCardButton.fadeAlpha(200)
        addPackButton.fadeAlpha(200)
    }

    fun fadeOutAllButtons() {
        for (view in listOf(outline, deleteButton, thumbsLeft, thumbsRight, thumbsButton, addCardButton, addPackButton)) {
            view.fadeAlpha(200)
        }
        // The spinner is hidden only after the 250 delay, once the fades have started.
        FragmentNavigator.postDelayed(250) { setInvisible(loading, true) }
    }

    fun setThumbsClicked(flag: Boolean) {
        thumbsDown = flag
    }

    fun toggleThumbs() {
        setInvisible(thumbsButton, true)
        setInvisible(thumbsRight, false)
        // Remote tags are sent relative to 3, so tag 4 sends "1"; "b" carries the value from
        // before the flip.
        AppServices.duosTraffic.send(DuosMessageListener.MessageHeader.tradingThumbs, mapOf("a" to (getIntTag() - 3).toString(), "b" to thumbsDown) as Serializable)
        // A false flag shows thumbs up and a true flag shows thumbs down, matching the "b" value
        // just sent.
        thumbsRight.setImageOrResource(if (thumbsDown) "trading_vc_thumbs_down".drawableId else "trading_vc_thumbs_up".drawableId)
        thumbsDown = !thumbsDown
    }

    fun set(player: Player?) {
        // A null player leaves the slot unchanged.
        if (player == null) return

        if (getIntTag() < 3) {
            // The return leaves set itself, so a player already on the local side is never placed
            // twice.
            AppServices.tradingFragment.leftPlayers.forEach { if (it.id == player.id) return }
        }

        card.set(player)
        setInvisible(card, false)
        setInvisible(outline, true)
        setInvisible(deleteButton, false)
        setInvisible(loading, true)

        if (getIntTag() < 3) {
            AppServices.tradingFragment.selectedIds.add(player.id)

            // Runs after this slot is filled, so it counts itself; when the third local slot
            // fills, the wishlist button is dimmed to 0.4 and stops responding.
            if (AppServices.tradingFragment.leftCards.filterNot { it.isAvailable }.size == 3) {
                AppServices.tradingFragment.wishlistButton.alpha = 0.4f
                AppServices.tradingFragment.wishlistButton.setInteractive(false)
            }

            // Sends the id and tag as one comma-joined string, for example "17,1".
            AppServices.duosTraffic.send(DuosMessageListener.MessageHeader.tradingPickedCard, "${player.id},$tag")
            thumbsLeft.setImageOrResource("trading_vc_thumbs_empty".drawableId)
            setInvisible(thumbsLeft, false)
        }
        else {
            setInvisible(thumbsButton, false)

            // The wishlist bubble wins over the new bubble; at most one of them is shown.
            when {
                AppServices.tradingHelper.wishlistIds.contains(player.id) -> setInvisible(wishlistBubble, false)
                player.isNotInMap -> setInvisible(newBubble, false)
            }
        }

        // Centres the delete button at 73.3% of the width and 20% of the height, so a 300 by 400
        // slot puts it at 219.9, 80; before layout both sizes are 0.
        deleteButton.setCenterX(width * 0.733f)
        deleteButton.setCenterY(height * 0.2f)
    }

    companion object {
        const val ZERO_VALUE = 0
    }
}
