package app.squad

import android.util.TypedValue
import android.view.ViewGroup
import app.draft.AppServices
import app.market.FragmentNavigator
import app.heartbeat.Flags
import app.state.AppState
import app.model.Location
import app.state.ScreenMetrics
import app.ui.views.EmojiView
import app.ui.views.LabelView
import app.ui3.Animations as AnimationsKt
import app.ui3.ImageViewHelper
import app.ui3.StringUtils
import app.ui3.ViewExtensions
import app.util.RandomUtils

class TradingEmoteOverlay {

    // ── Message data ─────────────────────────────────────────────────────────
    val messageIds = listOf(10, 1, 2, 3, 4, 5, 11, 7, 8, 9)
    /**
     * Keys 0 and 6 are absent, and showMessage returns for any id not listed. messageIds lists the
     * same keys in display order.
     */
    val messageTexts = mapOf(
        10 to "Sorry, no deal",
        1  to "Have my wishlist?",
        2  to "I don't have it",
        3  to "Make your offer",
        4  to "Thank you!",
        5  to "Look at my messages",
        11 to "Put that card back",
        7  to "Already have the card",
        8  to "My final offer",
        9  to "I want equal cards"
    )

    // ── Emote data ───────────────────────────────────────────────────────────
    // Emote id → drawable name of the emote image
    val emoteTexts = mapOf(
        0 to "emote_ok",
        1 to "emote_heart",
        2 to "emote_handshake",
        3 to "emote_laugh",
        4 to "emote_fire",
        5 to "emote_smile",
        6 to "emote_angry",
        7 to "emote_sleep",
        8 to "emote_think",
        9 to "emote_party"
    )

    /** The quick-chat texts and their ids in display order, as the emote panel labels its buttons. */
    val map: Map<Int, String> get() = messageTexts
    val keys: List<Int> get() = messageIds

    // ── showEmote ────────────────────────────────────────────────────────────
    fun showEmote(emoteId: Int, side: Location) {
        // When Flags.enabled is off, nothing is drawn or kept for later.
        if (!Flags.enabled) return

        // Right-side emotes outside the trading screen are stored for later
        if (side == Location.right && AppState.lastValue != "Trading") {
            AppServices.tradingFragment.pendingRightId = emoteId
            return
        }

        // Ids without an entry in emoteTexts draw nothing.
        val emoteName = emoteTexts[emoteId] ?: return

        // Width × 0.927, height × 1.0
        val width = (0.12f * ScreenMetrics.baseSize() * 0.927f)
        val height = (0.12f * ScreenMetrics.baseSize())

        val v = EmojiView(AppServices.mainActivity)
        v.layoutParams = ViewGroup.LayoutParams(width.toInt(), height.toInt())

        // y = bubble.y + offsetY + bubble.height + 5
        val bubble = if (side == Location.left) AppServices.tradingFragment.messageLeft
                     else AppServices.tradingFragment.messageRight
        // Both bubbles place the view 5 dp below the bubble's bottom edge, shifted by the screen's
        // vertical offset.
        v.y = (bubble.y + ScreenMetrics.offsetY() + bubble.height + RandomUtils.dpToPx(5).toInt()).toFloat()

        // x = left ? bubble.x + 14 : center x of the bubble
        v.x = if (side == Location.left) (bubble.x + RandomUtils.dpToPx(14).toInt()) else ViewExtensions.getCenterX(bubble).toFloat()

        // background = drawable "trading_vc_emote_{side}"
        val bgId = StringUtils.getDrawableId("trading_vc_emote_$side")
        try {
            v.setBackgroundResource(bgId)
        } catch (e: Error) {
            // A background that cannot be set is left out
        }

        // Emoji image
        val imageId = StringUtils.getDrawableId(emoteName)
        ImageViewHelper.setImageOrResource(v.emoji, imageId)

        // The root layout owns the view until the delayed removal below, 1500 ms after it is
        // added.
        AppServices.mainActivity.rootLayout.addView(v)
        // Pop-in animation
        AnimationsKt.popIn(v, 0.1f, 400)

        // Remove after 1500ms
        FragmentNavigator.postDelayedOnMain(1500) {
            (v.parent as? ViewGroup)?.removeView(v)
        }
    }

    // ── showMessage ──────────────────────────────────────────────────────────
    fun showMessage(messageId: Int, side: Location, emoteId: Int?) {
        if (!Flags.enabled) return

        // Right-side messages outside the trading screen are stored for later
        if (side == Location.right && AppState.lastValue != "Trading") {
            AppServices.tradingFragment.pendingLeftId = messageId
            AppServices.tradingFragment.pendingMessageId = emoteId
            return
        }

        // Unknown message ids draw nothing.
        val messageName = messageTexts[messageId] ?: return

        // Width × 3.047, height × 1.0
        val width = (0.07f * ScreenMetrics.baseSize() * 3.047f)
        val height = (0.07f * ScreenMetrics.baseSize())

        val v = LabelView(AppServices.mainActivity)
        v.layoutParams = ViewGroup.LayoutParams(width.toInt(), height.toInt())

        // Position: y = bubble.y + offsetY + bubble.height + 5; x = centerX - width/2
        val bubble = if (side == Location.left) AppServices.tradingFragment.messageLeft
                     else AppServices.tradingFragment.messageRight
        v.y = (bubble.y + ScreenMetrics.offsetY() + bubble.height + RandomUtils.dpToPx(5).toInt()).toFloat()
        // Unlike the emote, the label is centred horizontally on the bubble on both sides.
        v.x = (ViewExtensions.getCenterX(bubble) - width / 2f)

        // Text — uppercase, fontSize = height × 0.25
        v.label.text = messageName.uppercase()
        // Text size is in raw pixels, not sp, so it scales only with the view height. A 70 px
        // height gives 17.5 px text.
        v.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.25f)

        // Background: "trading_vc_text_emote_{side}"
        val bgId = StringUtils.getDrawableId("trading_vc_text_emote_$side")
        try {
            v.setBackgroundResource(bgId)
        } catch (e: Error) {
            // A background that cannot be set is left out
        }

        AppServices.mainActivity.rootLayout.addView(v)
        // Pop-in animation
        AnimationsKt.popIn(v, 0.1f, 400)

        // Remove after 1500ms
        FragmentNavigator.postDelayedOnMain(1500) {
            (v.parent as? ViewGroup)?.removeView(v)
        }
    }
}
