/*
 * Shows short-lived chat bubbles, either an emoji or a canned text line, over the main activity
 * for one seat position given as a Location. Both show methods first look the index up, then
 * return early when Flags.chatEnabled is false, when an ad is showing, or when AppState.lastValue
 * is not the screen that side belongs to. Otherwise they build a FrameLayout sized and placed from
 * ScreenMetrics and pass it to addOverlay, which attaches it, plays popIn and schedules its own
 * removal, so callers do no cleanup. Text comes from getMessageText, which fills in a game-count
 * ordinal for the player on that side.
 */
package app.chat.zennetec

import app.draft.AppServices
import app.market.FragmentNavigator
import app.heartbeat.Flags
import app.state.AppState
import app.model.Location
import app.state.ScreenMetrics
import app.model.StorageKey
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.util.RandomUtils
import app.ui3.ImageViewHelper
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.popIn
import java.util.Locale

/**
 * Stateless apart from its read-only tables, so one instance can serve every call; all layout
 * values are recomputed from the current screen size on each call.
 */
class ZenneTecChatOverlay {
    @JvmField
    val lowIndices = listOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)
    /**
     * Begins with 0 and then holds 11 through 19, so index 10 appears in neither list.
     */
    @JvmField
    val highIndices = listOf(0, 11, 12, 13, 14, 15, 16, 17, 18, 19)
    /**
     * Maps message indices 0 to 19 to their texts; some texts repeat under two indices, such as 7
     * and 16 or 9 and 18.
     */
    @JvmField
    val chatMessages = mapOf(
        Pair(0, "LET'S PLAY AGAIN?"),
        Pair(1, "GOOD LUCK!"),
        Pair(2, "SO CLOSE..."),
        Pair(3, "GREAT PACKS"),
        Pair(4, "CRAZY UNLUCKY "),
        Pair(5, "LAST GAME WAS COOL"),
        Pair(6, "THIS IS MY LAST GAME"),
        Pair(7, "GREAT PLAYING W/ YOU"),
        Pair(8, "THIS IS MY N'TH GAME"),
        Pair(9, "THANKS!"),
        Pair(10, "AMAZING JOB!"),
        Pair(11, "I HAVE TO GO"),
        Pair(12, "SORRY ABOUT THIS"),
        Pair(13, "RAN OUT OF TIME"),
        Pair(14, "I HAD NOTHING"),
        Pair(15, "BAD FORMATION"),
        Pair(16, "GREAT PLAYING W/ YOU"),
        Pair(17, "CAN YOU WAIT 1 MIN?"),
        Pair(18, "THANKS!"),
        Pair(19, "NO PROBLEM!")
    )
    /**
     * Maps emoji indices 0 to 11 to drawable names, which showEmojiBubble resolves through
     * StringUtils.getDrawableId.
     */
    @JvmField
    val chatEmojiNames = mapOf(
        Pair(0, "emoji_head_explosion"),
        Pair(1, "emoji_gg"),
        Pair(2, "emoji_clap"),
        Pair(3, "emoji_cry"),
        Pair(4, "emoji_celebration"),
        Pair(5, "emoji_laugh"),
        Pair(6, "emoji_thumbs_up"),
        Pair(7, "emoji_smile"),
        Pair(8, "emoji_sweat"),
        Pair(9, "emoji_money"),
        Pair(10, "emoji_handshake"),
        Pair(11, "emoji_fingers_crossed")
    )

    /**
     * Returns null for any index not in chatMessages, which makes showTextBubble show nothing.
     */
    fun getMessageText(index: Int, side: Location): String? {
        val template = chatMessages[index] ?: return null
        // "N'TH" is replaced by the ordinal of the next game of that player
        if (template.contains("N'TH")) {
            // Only the top side uses the opponent's count from AppState; bottom, left, right and
            // any other side read the stored local count instead. With duosGamesPlayed at 4, games
            // is 5 and its ordinal replaces the marker.
            if (side == Location.top) {
                val games = AppState.opponent.duosGamesPlayed + 1
                val ordinal = RandomUtils.ordinal(games).uppercase(Locale.ROOT)
                // replace swaps every occurrence of the marker; only the ordinal is uppercased
                // here, since the template is already upper case.
                return template.replace("N'TH", ordinal)
            } else {
                val games = PrefsStore.getInt(6, StorageKey.zenneTecGamesPlayed) + 1
                val ordinal = RandomUtils.ordinal(games).uppercase(Locale.ROOT)
                return template.replace("N'TH", ordinal)
            }
        }
        // Locale.ROOT keeps the uppercasing the same whatever the device locale is.
        return template.uppercase(Locale.ROOT)
    }

    /**
     * Index, chat flag and ad state are checked in that order before any view is built, so an
     * unknown emoji index returns before the flags are read.
     */
    fun showEmojiBubble(index: Int, side: Location) {
        val emojiName = chatEmojiNames[index] ?: return
        if (!Flags.chatEnabled) return
        if (AppServices.getAdsHelper().isAdShowing) return

        when (side) {
            Location.bottom -> {
                // Top and bottom bubbles appear only on the "ZenneTec" screen. Left and right
                // bubbles appear only on "ZenneTecSquad".
                if (AppState.lastValue != "ZenneTec") return
                // With a 1080 px wide screen, cellSize is (121.5).toInt() = 121 and chatWidth is
                // (143.99).toInt() = 143.
                val cellSize = (ScreenMetrics.screenWidth() * 0.1125).toInt()
                val chatWidth = (cellSize * 1.19).toInt()
                val container = FrameLayout(AppServices.getMainActivity())
                container.layoutParams = ViewGroup.LayoutParams(chatWidth, cellSize)
                val backgroundId = StringUtils.getDrawableId("pack_duos_chat_background_emoji_bottom")
                // Only Throwables of type Error are caught here; the bubble is then shown without
                // a background. Exceptions still propagate to the caller.
                try {
                    container.setBackgroundResource(backgroundId)
                } catch (e: Error) {}
                // Anchors the bubble's right edge to the right edge of the screen: 1080 - 143 =
                // 937.
                container.x = ScreenMetrics.screenWidth() - chatWidth.toFloat()
                container.y = ScreenMetrics.screenHeight() * 0.482f
                val emojiView = ImageView(AppServices.getMainActivity())
                val emojiSize = cellSize * 0.7f
                emojiView.layoutParams = ViewGroup.LayoutParams(emojiSize.toInt(), emojiSize.toInt())
                ImageViewHelper.setImageOrResource(emojiView, StringUtils.getDrawableId(emojiName))
                // Centres the emoji at 42% of the bubble width. With cellSize 121 the emoji is
                // laid out at 84 px, but the offset uses the unrounded 84.7, giving 60.06 - 42.35
                // = 17.71.
                emojiView.x = chatWidth * 0.42f - emojiSize / 2f
                emojiView.y = cellSize * 0.5f - emojiSize / 2f
                container.addView(emojiView)
                addOverlay(container)
            }
            Location.top -> {
                if (AppState.lastValue != "ZenneTec") return
                val cellSize = (ScreenMetrics.screenWidth() * 0.1125).toInt()
                val chatWidth = (cellSize * 1.19).toInt()
                val container = FrameLayout(AppServices.getMainActivity())
                container.layoutParams = ViewGroup.LayoutParams(chatWidth, cellSize)
                val backgroundId = StringUtils.getDrawableId("pack_duos_chat_background_emoji_top")
                try {
                    container.setBackgroundResource(backgroundId)
                } catch (e: Error) {}
                // The top bubble sits at the left edge and centres its emoji at 58%, mirroring the
                // bottom bubble: 82.94 - 42.35 = 40.59 for the same 1080 px screen.
                container.x = 0f
                container.y = ScreenMetrics.screenHeight() * 0.312f
                val emojiView = ImageView(AppServices.getMainActivity())
                val emojiSize = cellSize * 0.7f
                emojiView.layoutParams = ViewGroup.LayoutParams(emojiSize.toInt(), emojiSize.toInt())
                ImageViewHelper.setImageOrResource(emojiView, StringUtils.getDrawableId(emojiName))
                emojiView.x = chatWidth * 0.58f - emojiSize / 2f
                emojiView.y = cellSize * 0.5f - emojiSize / 2f
                container.addView(emojiView)
                addOverlay(container)
            }
            Location.left -> {
                if (AppState.lastValue != "ZenneTecSquad") return
                // Squad bubbles use a larger cell. At 1080 px wide, cellSize is 155 and chatWidth
                // is 164.
                val cellSize = (ScreenMetrics.screenWidth() * 0.144).toInt()
                val chatWidth = (cellSize * 1.06).toInt()
                val container = FrameLayout(AppServices.getMainActivity())
                container.layoutParams = ViewGroup.LayoutParams(chatWidth, cellSize)
                val backgroundId = StringUtils.getDrawableId("pack_duos_chat_summary_overlay_emoji_left")
                try {
                    container.setBackgroundResource(backgroundId)
                } catch (e: Error) {}
                container.x = 0f
                container.y = ScreenMetrics.screenHeight() * 0.145f
                val bgView = ImageView(AppServices.getMainActivity())
                // The inner image is 142 by 119 px at that size, placed 3.28 px from the left and
                // 17.5 px from the top of the container.
                bgView.layoutParams = ViewGroup.LayoutParams((chatWidth * 0.869).toInt(), (cellSize * 0.774).toInt())
                ImageViewHelper.setImageOrResource(bgView, StringUtils.getDrawableId("pack_duos_chat_summary_background_emoji_left"))
                bgView.x = chatWidth * 0.02f
                bgView.y = cellSize * 0.113f
                container.addView(bgView)
                val emojiView = ImageView(AppServices.getMainActivity())
                // The emoji is 70% of the inner image height, here 83.98 px, so it stays inside
                // the inner image rather than the whole cell.
                val emojiSize = cellSize * 0.774f * 0.7f
                emojiView.layoutParams = ViewGroup.LayoutParams(emojiSize.toInt(), emojiSize.toInt())
                ImageViewHelper.setImageOrResource(emojiView, StringUtils.getDrawableId(emojiName))
                // Centres the emoji at 52.5% of the width, which is 86.1 - 41.99 = 44.11 for a 164
                // px bubble.
                emojiView.x = chatWidth * 0.525f - emojiSize / 2f
                emojiView.y = cellSize * 0.5f - emojiSize / 2f
                container.addView(emojiView)
                addOverlay(container)
            }
            Location.right -> {
                if (AppState.lastValue != "ZenneTecSquad") return
                val cellSize = (ScreenMetrics.screenWidth() * 0.144).toInt()
                val chatWidth = (cellSize * 1.06).toInt()
                val container = FrameLayout(AppServices.getMainActivity())
                container.layoutParams = ViewGroup.LayoutParams(chatWidth, cellSize)
                val backgroundId = StringUtils.getDrawableId("pack_duos_chat_summary_overlay_emoji_right")
                try {
                    container.setBackgroundResource(backgroundId)
                } catch (e: Error) {}
                // Mirrors the left branch: the container hugs the right screen edge and the inner
                // image starts at 18.2 px, so its right gap is close to the left branch's left
                // gap.
                container.x = ScreenMetrics.screenWidth() - chatWidth.toFloat()
                container.y = ScreenMetrics.screenHeight() * 0.145f
                val bgView = ImageView(AppServices.getMainActivity())
                bgView.layoutParams = ViewGroup.LayoutParams((chatWidth * 0.869).toInt(), (cellSize * 0.774).toInt())
                ImageViewHelper.setImageOrResource(bgView, StringUtils.getDrawableId("pack_duos_chat_summary_background_emoji_right"))
                bgView.x = chatWidth * 0.111f
                bgView.y = cellSize * 0.113f
                container.addView(bgView)
                val emojiView = ImageView(AppServices.getMainActivity())
                val emojiSize = cellSize * 0.774f * 0.7f
                emojiView.layoutParams = ViewGroup.LayoutParams(emojiSize.toInt(), emojiSize.toInt())
                ImageViewHelper.setImageOrResource(emojiView, StringUtils.getDrawableId(emojiName))
                // Centres the emoji at 47.5%, here 77.9 - 41.99 = 35.91, mirroring the left
                // branch's 52.5%.
                emojiView.x = chatWidth * 0.475f - emojiSize / 2f
                emojiView.y = cellSize * 0.5f - emojiSize / 2f
                container.addView(emojiView)
                addOverlay(container)
            }
            else -> {}
        }
    }

    /**
     * Uses the same gate order as showEmojiBubble, but getMessageText runs first, so the stored or
     * opponent game count is read even when the bubble is then skipped.
     */
    fun showTextBubble(index: Int, side: Location) {
        val text = getMessageText(index, side) ?: return
        if (!Flags.chatEnabled) return
        if (AppServices.getAdsHelper().isAdShowing) return

        when (side) {
            Location.bottom -> {
                if (AppState.lastValue != "ZenneTec") return
                // At 1080 px wide, cellSize is 81 and chatWidth is (273.78).toInt() = 273.
                val cellSize = (ScreenMetrics.screenWidth() * 0.075).toInt()
                val chatWidth = (cellSize * 3.38).toInt()
                val container = FrameLayout(AppServices.getMainActivity())
                container.layoutParams = ViewGroup.LayoutParams(chatWidth, cellSize)
                val backgroundId = StringUtils.getDrawableId("pack_duos_chat_background_text_bottom")
                try {
                    container.setBackgroundResource(backgroundId)
                } catch (e: Error) {}
                container.x = ScreenMetrics.screenWidth() - chatWidth.toFloat()
                container.y = ScreenMetrics.screenHeight() * 0.505f
                val tv = TextView(AppServices.getMainActivity())
                // The text area takes 81.4% of the bubble, 222 px here, and spans the full cell
                // height.
                val tvWidth = (chatWidth * 0.814).toInt()
                tv.layoutParams = ViewGroup.LayoutParams(tvWidth, cellSize)
                // Offsets the text 10.37 px from the left; the remaining width on the right side
                // of the bubble is left free of text.
                tv.x = chatWidth * 0.038f
                tv.y = 0f
                tv.typeface = Typeface.create("sans-serif-black", Typeface.BOLD_ITALIC)
                // The size is in pixels, so it follows the screen width rather than the user's
                // font scale: 81 * 0.255 = 20.66 px.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize * 0.255f)
                tv.setTextColor(Color.WHITE)
                tv.gravity = Gravity.CENTER
                // Dropping font padding lets Gravity.CENTER centre the glyphs themselves within
                // the short cell height.
                tv.includeFontPadding = false
                tv.text = text
                container.addView(tv)
                addOverlay(container)
            }
            Location.top -> {
                if (AppState.lastValue != "ZenneTec") return
                val cellSize = (ScreenMetrics.screenWidth() * 0.075).toInt()
                val chatWidth = (cellSize * 3.38).toInt()
                val container = FrameLayout(AppServices.getMainActivity())
                container.layoutParams = ViewGroup.LayoutParams(chatWidth, cellSize)
                val backgroundId = StringUtils.getDrawableId("pack_duos_chat_background_text_top")
                try {
                    container.setBackgroundResource(backgroundId)
                } catch (e: Error) {}
                container.x = 0f
                container.y = ScreenMetrics.screenHeight() * 0.27f
                val tv = TextView(AppServices.getMainActivity())
                val tvWidth = (chatWidth * 0.814).toInt()
                tv.layoutParams = ViewGroup.LayoutParams(tvWidth, cellSize)
                // Moves the text right to 40.4 px, so its free right margin is 273 - 40.4 - 222 =
                // 10.6 px, about the same as the bottom bubble's left offset.
                tv.x = chatWidth * 0.148f
                tv.y = 0f
                tv.typeface = Typeface.create("sans-serif-black", Typeface.BOLD_ITALIC)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize * 0.255f)
                tv.setTextColor(Color.WHITE)
                tv.gravity = Gravity.CENTER
                tv.includeFontPadding = false
                tv.text = text
                container.addView(tv)
                addOverlay(container)
            }
            Location.left -> {
                if (AppState.lastValue != "ZenneTecSquad") return
                // At 1080 px wide, cellSize is 162 and chatWidth is (317.52).toInt() = 317.
                val cellSize = (ScreenMetrics.screenWidth() * 0.15).toInt()
                val chatWidth = (cellSize * 1.96).toInt()
                val container = FrameLayout(AppServices.getMainActivity())
                container.layoutParams = ViewGroup.LayoutParams(chatWidth, cellSize)
                val backgroundId = StringUtils.getDrawableId("pack_duos_chat_summary_overlay_text_left")
                try {
                    container.setBackgroundResource(backgroundId)
                } catch (e: Error) {}
                container.x = 0f
                container.y = ScreenMetrics.screenHeight() * 0.145f
                val bgView = ImageView(AppServices.getMainActivity())
                // The inner image is 272 by 81 px and starts at y = 40.5, so it fills the middle
                // half of the cell height.
                bgView.layoutParams = ViewGroup.LayoutParams((chatWidth * 0.861).toInt(), (cellSize * 0.5).toInt())
                ImageViewHelper.setImageOrResource(bgView, StringUtils.getDrawableId("pack_duos_chat_summary_background_text_left"))
                bgView.x = chatWidth * 0.01f
                bgView.y = cellSize * 0.25f
                container.addView(bgView)
                val tv = TextView(AppServices.getMainActivity())
                // The text, 226 by 81 px, lies over the same vertical band as the inner image.
                tv.layoutParams = ViewGroup.LayoutParams((chatWidth * 0.713).toInt(), (cellSize * 0.5).toInt())
                tv.x = chatWidth * 0.132f
                tv.y = cellSize * 0.25f
                tv.typeface = Typeface.create("sans-serif-black", Typeface.BOLD_ITALIC)
                // The text size is taken from that half-height band: 162 * 0.5 * 0.26 = 21.06 px.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize * 0.5f * 0.26f)
                tv.setTextColor(Color.WHITE)
                tv.gravity = Gravity.CENTER
                tv.includeFontPadding = false
                tv.text = text
                container.addView(tv)
                addOverlay(container)
            }
            Location.right -> {
                if (AppState.lastValue != "ZenneTecSquad") return
                val cellSize = (ScreenMetrics.screenWidth() * 0.15).toInt()
                val chatWidth = (cellSize * 1.96).toInt()
                val container = FrameLayout(AppServices.getMainActivity())
                container.layoutParams = ViewGroup.LayoutParams(chatWidth, cellSize)
                val backgroundId = StringUtils.getDrawableId("pack_duos_chat_summary_overlay_text_right")
                try {
                    container.setBackgroundResource(backgroundId)
                } catch (e: Error) {}
                container.x = ScreenMetrics.screenWidth() - chatWidth.toFloat()
                container.y = ScreenMetrics.screenHeight() * 0.145f
                val bgView = ImageView(AppServices.getMainActivity())
                bgView.layoutParams = ViewGroup.LayoutParams((chatWidth * 0.861).toInt(), (cellSize * 0.5).toInt())
                ImageViewHelper.setImageOrResource(bgView, StringUtils.getDrawableId("pack_duos_chat_summary_background_text_right"))
                // Mirrors the left branch: the inner image starts at 43.7 px and the text at 49.1
                // px in a 317 px bubble.
                bgView.x = chatWidth * 0.138f
                bgView.y = cellSize * 0.25f
                container.addView(bgView)
                val tv = TextView(AppServices.getMainActivity())
                tv.layoutParams = ViewGroup.LayoutParams((chatWidth * 0.713).toInt(), (cellSize * 0.5).toInt())
                tv.x = chatWidth * 0.155f
                tv.y = cellSize * 0.25f
                tv.typeface = Typeface.create("sans-serif-black", Typeface.BOLD_ITALIC)
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, cellSize * 0.5f * 0.26f)
                tv.setTextColor(Color.WHITE)
                tv.gravity = Gravity.CENTER
                tv.includeFontPadding = false
                tv.text = text
                container.addView(tv)
                addOverlay(container)
            }
            else -> {}
        }
    }

    companion object {
        @JvmStatic
        fun addOverlay(layout: FrameLayout) {
            // Each call adds a new view; the only removal in this class is the timer below for
            // that same layout.
            val overlay = AppServices.getMainActivity().getOverlayContainer()
            overlay.addView(layout)
            // The animation starts only after the layout is attached to the overlay container.
            popIn(layout, 0.1f, 400, null, 1.5f, null, 228)
            // The bubble is hidden and removed from the overlay container after 1500 ms.
            // The delay is measured from when it is added, including the pop-in time.
            FragmentNavigator.postDelayed(1500) {
                // The safe cast turns removal into a no-op if the layout no longer has a parent
                // when the timer fires.
                layout.visibility = View.GONE
                (layout.parent as? ViewGroup)?.removeView(layout)
            }
        }
    }
}
