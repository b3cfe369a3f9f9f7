/*
 * Shows short-lived emote and text pills beside the left or right message anchor of the trading
 * fragment. Both show methods return early when emotes are disabled. While the last state value is
 * not "Trading", they store right-side requests in fields of the trading fragment instead of
 * showing them. Otherwise they look up the id, size a pill and place it under the anchor, then pop
 * it in with an overshoot scale and post a follow-up action after 1500 ms.
 */
package app.backup2

import android.util.TypedValue
import android.view.ViewGroup
import app.draft.AppServices
import app.fragments.ViewAccessor
import app.callbacks.ThunkFunction0
import app.market.FragmentNavigator
import app.state.AppState
import app.state.ScreenMetrics
import app.model.Location
import app.ui3.EmojiView
import app.ui3.LabelView
import app.ui5.AppFlags
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.getCenterX
import app.ui5.overshootScale
import app.ui5.setImageOrResource

class TradeEmoteController {

    /**
     * Text for showMessage, looked up by id; the ids are not contiguous, and the text is shown
     * uppercased.
     */
    val messages = J6.H_2.M(
        Pair(10, "Sorry, no deal"),
        Pair(1, "Have my wishlist?"),
        Pair(2, "I don't have it"),
        Pair(3, "Make your offer"),
        Pair(4, "Thank you!"),
        Pair(5, "Look at my messages"),
        Pair(11, "Put that card back"),
        Pair(7, "Already have the card"),
        Pair(8, "My final offer"),
        Pair(9, "I want equal cards")
    )

    /**
     * Holds the same ids as the message pairs, in the same order.
     */
    val messageIds = J6.n_2.k(10, 1, 2, 3, 4, 5, 11, 7, 8, 9)

    /**
     * Drawable names for showEmote, resolved to resource ids by name.
     */
    val emotes = J6.H_2.M(
        Pair(0, "emote_ok"),
        Pair(1, "emote_heart"),
        Pair(2, "emote_handshake"),
        Pair(3, "emote_laugh"),
        Pair(4, "emote_fire"),
        Pair(5, "emote_smile"),
        Pair(6, "emote_angry"),
        Pair(7, "emote_sleep"),
        Pair(8, "emote_think"),
        Pair(9, "emote_party")
    )

    fun showEmote(id: Int, side: Location) {
        if (!AppFlags.emotesEnabled) {
            return
        }
        // Right-side emotes are only stored as pending unless the current state is "Trading"
        if (side == Location.right && AppState.lastValue != "Trading") {
            AppServices.tradingFragment.pendingRightIndex = id
            return
        }
        // An id with no emote name shows nothing.
        val emote = emotes[id] ?: return
        // The emote pill is 12% of the scale tall and 0.927 times that wide, so a scale of 1000
        // gives 111 × 120 px after truncation.
        val width = ScreenMetrics.scale * 0.12f * 0.927f
        val height = 0.12f * ScreenMetrics.scale
        val pill = EmojiView(AppServices.mainActivity)
        pill.layoutParams = ViewGroup.LayoutParams(width.toInt(), height.toInt())

        val anchor = if (side == Location.left) {
            AppServices.tradingFragment.messageLeft
        } else {
            AppServices.tradingFragment.messageRight
        }
        // The pill sits 5 dp below the anchor's bottom, pushed further down by
        // ScreenMetrics.rowCount.
        pill.y = anchor.y + ScreenMetrics.rowCount + anchor.height + AppUtils.dpToPx(5).toInt()
        // Left pills start 14 dp in from the anchor's left edge; right pills start at the anchor's
        // center x.
        pill.x = if (side == Location.left) {
            anchor.x + AppUtils.dpToPx(14).toInt()
        } else {
            getCenterX(anchor)
        }

        val bgId = ResourceUtils.getDrawableId("trading_vc_emote_$side")
        // Only throwables of type Error are swallowed here, which leaves the pill without that
        // background; exceptions still propagate.
        try {
            pill.setBackgroundResource(bgId)
        } catch (e: Error) {
        }

        setImageOrResource(pill.emoji, ResourceUtils.getDrawableId(emote))
        AppServices.mainActivity.rootContainer().addView(pill)
        overshootScale(pill, 0.1f, 400, null, 1.0f, null)
        FragmentNavigator.postDelayed(1500, ViewAccessor(pill, 29))
    }

    fun showMessage(id: Int, side: Location, extra: Int?) {
        if (!AppFlags.emotesEnabled) {
            return
        }
        if (side == Location.right && AppState.lastValue != "Trading") {
            // Deferred right-side messages go into pendingLeftIndex, with extra stored in
            // pendingSide.
            AppServices.tradingFragment.pendingLeftIndex = id
            AppServices.tradingFragment.pendingSide = extra
            return
        }
        val message = messages[id] ?: return
        // The text pill is 7% of the scale tall and 3.047 times that wide, centered on the anchor:
        // a scale of 1000 gives 213 × 70 px and a 17.5 px text size.
        val width = ScreenMetrics.scale * 0.07f * 3.047f
        val height = 0.07f * ScreenMetrics.scale
        val pill = LabelView(AppServices.mainActivity)
        pill.layoutParams = ViewGroup.LayoutParams(width.toInt(), height.toInt())

        val anchor = if (side == Location.left) {
            AppServices.tradingFragment.messageLeft
        } else {
            AppServices.tradingFragment.messageRight
        }
        pill.y = anchor.y + ScreenMetrics.rowCount + anchor.height + AppUtils.dpToPx(5).toInt()
        pill.x = getCenterX(anchor) - width / 2f

        pill.label.text = message.uppercase()
        pill.label.setTextSize(TypedValue.COMPLEX_UNIT_PX, height * 0.25f)

        val bgId = ResourceUtils.getDrawableId("trading_vc_text_emote_$side")
        try {
            pill.setBackgroundResource(bgId)
        } catch (e: Error) {
        }

        AppServices.mainActivity.rootContainer().addView(pill)
        overshootScale(pill, 0.1f, 400, null, 1.0f, null)
        FragmentNavigator.postDelayed(1500, ThunkFunction0(pill, 2))
    }
}
