package app.chat.overlay

import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.backup2.StatTracker
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.model.Location
import app.state.StorageKey
import app.trading.FadeOutAction
import app.ui5.AppUtils
import app.ui5.OkioUtil
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.overshootScale
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import java.util.Locale

/**
 * Every panel height is ScreenMetrics.scale times a scale factor, truncated to Int. All other
 * sizes and offsets derive from that height or from width = height * aspect. With scale 1000 the
 * summary emoji panel is 144 high and (144 * 1.06).toInt() = 152 wide. Any scale below about 7
 * truncates to 0, which gives a 0x0 panel that is still added and faded.
 */
private const val DRAFT_DUOS_CHAT_OVERLAY_EMOJI_PANEL_SCALE_FACTOR = 0.144
private const val DRAFT_DUOS_CHAT_OVERLAY_PANEL_ASPECT = 1.06
private const val DRAFT_DUOS_CHAT_OVERLAY_ENDCARD_Y_FRACTION = 0.145f
private const val DRAFT_DUOS_CHAT_OVERLAY_INNER_WIDTH_FACTOR = 0.869
private const val DRAFT_DUOS_CHAT_OVERLAY_PANEL_HEIGHT_FACTOR = 0.774
/**
 * This holds the same value as DRAFT_DUOS_CHAT_OVERLAY_PANEL_HEIGHT_FACTOR, as a Float for float
 * emoji sizing. The two must stay equal, or the emoji will no longer scale with the strip it sits
 * on.
 */
private const val DRAFT_DUOS_CHAT_OVERLAY_PANEL_HEIGHT_FRACTION = 0.774f
private const val DRAFT_DUOS_CHAT_OVERLAY_INNER_OFFSET_FACTOR = 0.02f
/**
 * This is the mirror of the left strip: 1 - 0.869 (strip width) - 0.02 (left offset) = 0.111. If
 * either of those constants changes, recompute this one or the right panel will stop matching the
 * left.
 */
private const val DRAFT_DUOS_CHAT_OVERLAY_RIGHT_INNER_OFFSET_FACTOR = 0.111f
private const val DRAFT_DUOS_CHAT_OVERLAY_INNER_Y_FACTOR = 0.113f
private const val DRAFT_DUOS_CHAT_OVERLAY_EMOJI_SIZE_FACTOR = 0.7f
private const val DRAFT_DUOS_CHAT_OVERLAY_EMOJI_LEFT_CENTER_X = 0.525f
private const val DRAFT_DUOS_CHAT_OVERLAY_EMOJI_CENTER_Y = 0.5f
/**
 * This is the mirror of the left emoji centre, 1 - 0.525. The right-side emoji lands at the same
 * distance from the panel's outer edge.
 */
private const val DRAFT_DUOS_CHAT_OVERLAY_EMOJI_RIGHT_CENTER_X = 0.475f
/**
 * With scale 1000 the mono emoji panel is 112 high and (112 * 1.19).toInt() = 133 wide. The emoji
 * is 78 square at about (37.9, 16.8).
 */
private const val DRAFT_DUOS_CHAT_OVERLAY_EMOJI_MONO_SCALE_FACTOR = 0.1125
private const val DRAFT_DUOS_CHAT_OVERLAY_MONO_Y_FRACTION = 0.06f
private const val DRAFT_DUOS_CHAT_OVERLAY_EMOJI_MONO_LEFT_CENTER_X = 0.58f
/**
 * This is the mirror of the left mono centre, 1 - 0.58.
 */
private const val DRAFT_DUOS_CHAT_OVERLAY_EMOJI_MONO_RIGHT_CENTER_X = 0.42f
/**
 * With scale 1000 the summary text panel is 150 high and 294 wide. Its strip is 253x75 at (2.94,
 * 37.5), its label is 209x75 at x 38.808, and its text size is 150 * 0.5 * 0.26 = 19.5.
 */
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_PANEL_SCALE_FACTOR = 0.15
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_PANEL_WIDTH_FACTOR = 1.96
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_WIDTH_FACTOR = 0.861
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_HEIGHT_FACTOR = 0.5
/**
 * This holds the same value as DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_HEIGHT_FACTOR, as a Float for
 * text sizing. Keep the two equal.
 */
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_HEIGHT_FRACTION = 0.5f
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_OFFSET_FACTOR = 0.01f
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_Y_FACTOR = 0.25f
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_LABEL_WIDTH_FACTOR = 0.713
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_LEFT_LABEL_X_FACTOR = 0.132f
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_LABEL_TEXT_SIZE_FACTOR = 0.26f
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_RIGHT_PANEL_X_FACTOR = 0.138f
/**
 * This is the mirror of the left label: 1 - 0.713 (label width) - 0.132 (left label x) = 0.155.
 * Recompute it if either of those changes.
 */
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_RIGHT_LABEL_X_FACTOR = 0.155f
/**
 * With scale 1000 the mono text panel is 75 high and (75 * 3.38).toInt() = 253 wide. Its label is
 * 205x75 and its text size is 75 * 0.255 = 19.125, close to the summary size.
 */
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_SCALE_FACTOR = 0.075
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_PANEL_ASPECT = 3.38
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_LABEL_WIDTH_FACTOR = 0.814
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_LABEL_INSET_FACTOR = 0.148f
/**
 * This is the mirror of the left mono inset: 1 - 0.814 (label width) - 0.148 = 0.038.
 */
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_RIGHT_LABEL_INSET_FACTOR = 0.038f
private const val DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_LABEL_TEXT_SIZE_FACTOR = 0.255f
/**
 * The draft mono emoji panels also use this aspect, so changing it resizes both modes.
 */
private const val PACK_DUOS_CHAT_OVERLAY_EMOJI_PANEL_ASPECT = 1.19
private const val PACK_DUOS_CHAT_OVERLAY_BOTTOM_ENDCARD_Y_FRACTION = 0.482f
private const val PACK_DUOS_CHAT_OVERLAY_EMOJI_TOP_Y_FRACTION = 0.312f
private const val PACK_DUOS_CHAT_OVERLAY_TEXT_BOTTOM_Y_FRACTION = 0.505f
private const val PACK_DUOS_CHAT_OVERLAY_TEXT_TOP_Y_FRACTION = 0.27f
/**
 * Every label uses this gravity, on both sides and in both modes, not only left labels.
 */
private const val PACK_DUOS_CHAT_OVERLAY_TEXT_LEFT_LABEL_GRAVITY = 17

/**
 * Builds short-lived chat bubble overlays for draft duos and pack duos. Each bubble is sized from
 * ScreenMetrics and placed on the root layout.
 */
class ChatOverlays {
    /**
     * Each group lists ten keys into messages.
     */
    @JvmField
    val firstMessageGroup: List<Int> = listOf(0, 1, 2, 3, 4, 5, 6, 7, 8, 9)

    @JvmField
    val secondMessageGroup: List<Int> = listOf(0, 11, 12, 13, 14, 15, 16, 17, 18, 19)

    @JvmField
    val thirdMessageGroup: List<Int> = listOf(20, 21, 22, 23, 24, 25, 26, 27, 28, 29)

    @JvmField
    val fourthMessageGroup: List<Int> = listOf(30, 31, 32, 33, 34, 35, 36, 37, 38, 39)

    @JvmField
    val fifthMessageGroup: List<Int> = listOf(40, 41, 42, 43, 44, 45, 46, 47, 48, 49)

    /**
     * Keys 8 and 25 hold the "N'TH" placeholder filled in by getMessage. Keys 37 and 46 use
     * typographic apostrophes, so they never match the straight-apostrophe placeholder check.
     */
    @JvmField
    val messages: Map<Int, String> = mapOf(
        Pair(0, "LET'S PLAY AGAIN?"),
        Pair(1, "GOOD LUCK!"),
        Pair(2, "SO CLOSE..."),
        Pair(3, "GREAT PACKS"),
        Pair(4, "CRAZY UNLUCKY"),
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
        Pair(19, "NO PROBLEM!"),
        Pair(20, "THANK YOU!"),
        Pair(21, "SO UNLUCKY"),
        Pair(22, "GOOD LUCK"),
        Pair(23, "THIS IS AMAZING"),
        Pair(24, "THESE BONUSES SUCK"),
        Pair(25, "THIS IS MY N'TH GAME"),
        Pair(26, "SORRY!"),
        Pair(27, "THIS WILL BE HARD"),
        Pair(28, "I WILL TRY 1ST BONUS"),
        Pair(29, "I WILL TRY 2ND BONUS"),
        Pair(30, "I SCREWED UP"),
        Pair(31, "GOOD LUCK"),
        Pair(32, "STRUGGLING WITH CHEM"),
        Pair(33, "I HAVE NOTHING"),
        Pair(34, "TERRIBLE BONUSES"),
        Pair(35, "GREAT BONUSES"),
        Pair(36, "WISH ME LUCK…"),
        Pair(37, "I’M TRYING…"),
        Pair(38, "SORRY ABOUT THIS"),
        Pair(39, "SO UNLUCKY"),
        Pair(40, "AMAZING JOB!"),
        Pair(41, "SORRY ABOUT THIS"),
        Pair(42, "I HAD NOTHING"),
        Pair(43, "SORRY, I SCREWED UP"),
        Pair(44, "GREAT PLAYING W/ YOU"),
        Pair(45, "I HAVE TO GO"),
        Pair(46, "LET’S PLAY AGAIN?"),
        Pair(47, "CAN YOU WAIT 1 MIN?"),
        Pair(48, "NO PROBLEM!"),
        Pair(49, "I CAN DO BETTER!"),
    )

    /**
     * Values are drawable names resolved at runtime by ResourceUtils.getDrawableId. Renaming a
     * drawable means updating the name here too.
     */
    @JvmField
    val emojiNames: Map<Int, String> = mapOf(
        Pair(
            0,
            "emoji_head_explosion"
        ),
        Pair(1, "emoji_gg"),
        Pair(2, "emoji_clap"),
        Pair(3, "emoji_cry"),
        Pair(4, "emoji_celebration"),
        Pair(5, "emoji_laugh"),
        Pair(6, "emoji_thumbs_up"),
        Pair(7, "emoji_smile_tear"),
        Pair(8, "emoji_sweat"),
        Pair(9, "emoji_money"),
        Pair(10, "emoji_handshake"),
        Pair(11, "emoji_fingers_crossed"),
    )

    companion object {
        // Shows the overlay with a scale animation and runs FadeOutAction on it after 1500 ms.
        @JvmStatic
        fun addOverlay(layout: FrameLayout) {
            // This is set before the overlay is attached, so it never takes input during its brief
            // life on screen.
            layout.setInteractive(false)
            // Overlays go on the activity's root layout above the current screen, and the callers'
            // x and y are positions in that layout. Repeated calls stack new panels; nothing
            // removes an earlier one first.
            AppServices.mainActivity.rootLayout.addView(layout)
            layout.overshootScale(
                0.1f, 400, null, 1.5f
            )

            // This class keeps no reference to the layout, so this delayed action is the only
            // thing here that acts on it after it is shown.
            FragmentNavigator.emitFragmentLaunch(
                1500, FadeOutAction(layout, 1)
            )
        }
    }

    /**
     * Returns the display text for a message key, or null if the key is unknown. The "N'TH"
     * placeholder is filled from either the local or the opponent's game count, depending on mode
     * and side.
     */
    fun getMessage(
        status: Int,
        side: Location
    ): String? {
        val message =
            messages[status] ?: return null
        // "N'TH" is replaced with the ordinal of the upcoming duos game.
        if (message.contains("N'TH", false)) {
            // Precedence matters here: && binds tighter than ||, so this reads as (zenneTec and
            // top) or (zalbeDor and right). Those two sides count the opponent's games; every
            // other mode and side combination falls through to the local player's count below.
            if (AppState.mode == GameMode.zenneTec && side === Location.top ||
                AppState.mode == GameMode.zalbeDor && side === Location.right) {
                val opponentCount = AppUtils.ordinalSuffix(
                    AppState.opponent.duosGamesPlayed + 1
                ).uppercase(Locale.ROOT)
                return message.replace("N'TH", opponentCount)
            }
            // The local count comes from the stored zenneTecGamesPlayed value only in zenneTec.
            // Every other mode, not just zalbeDor, reads the zalbeDorTotalGamesPlayed stat.
            return (if (AppState.mode == GameMode.zenneTec) PreferenceStore.getInt(StorageKey.zenneTecGamesPlayed)
            else AppServices.stats.getStat(StatTracker.StatType.zalbeDorTotalGamesPlayed)).let {
                // The placeholder names the upcoming game, hence the +1. With 4 games played,
                // ordinalSuffix(5) is uppercased and put in place of "N'TH".
                AppUtils.ordinalSuffix(it + 1).uppercase(Locale.ROOT)
            }.let {
                message.replace("N'TH", it)
            }
        }
        return message.uppercase(Locale.ROOT)
    }

    // position1 selects the larger summary layout instead of the small chat bubble.
    fun addEmojiOverlay(
        emoji: Int,
        side: Location,
        position1: Boolean
    ) {
        // An emoji key missing from emojiNames makes the call do nothing, without an error.
        val emojiName = emojiNames[emoji]
        if (emojiName != null) {
            if (OkioUtil.zalbeDorChatEnabled) {
                if (!AppServices.state.isFlagged) {
                    if (AppState.lastValue == "ZalbeDor") {
                        if (position1) {
                            // Any side other than left takes the right-hand layout, including top
                            // and bottom.
                            if (side === Location.left) {
                                val panelScaleHU =
                                    (ScreenMetrics.scale * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_PANEL_SCALE_FACTOR).toInt()
                                val panelWidth =
                                    (panelScaleHU * DRAFT_DUOS_CHAT_OVERLAY_PANEL_ASPECT).toInt()
                                val panelLayout = FrameLayout(AppServices.mainActivity).apply {
                                    layoutParams = ViewGroup.LayoutParams(panelWidth, panelScaleHU)
                                }
                                // Backgrounds are looked up by name, so these drawables must keep
                                // exactly these names.
                                val backgroundId =
                                    ResourceUtils.getDrawableId("pack_duos_chat_summary_overlay_emoji_left")
                                // Only Errors thrown while setting the background are swallowed.
                                // In that case the panel is still built and shown without it.
                                // Exceptions are not caught.
                                try {
                                    panelLayout.setBackgroundResource(backgroundId)
                                } catch (e: Error) {
                                }
                                panelLayout.x = 0f
                                panelLayout.y =
                                    ScreenMetrics.viewHeight * DRAFT_DUOS_CHAT_OVERLAY_ENDCARD_Y_FRACTION
                                // Children get plain ViewGroup.LayoutParams, so FrameLayout places
                                // them at its top-left. The x and y set here are therefore offsets
                                // inside the panel, and the same holds for the emoji and label
                                // views.
                                val leftPadding = ImageView(AppServices.mainActivity).apply {
                                    layoutParams = ViewGroup.LayoutParams(
                                        (panelWidth * DRAFT_DUOS_CHAT_OVERLAY_INNER_WIDTH_FACTOR).toInt(),
                                        (panelScaleHU * DRAFT_DUOS_CHAT_OVERLAY_PANEL_HEIGHT_FACTOR).toInt()
                                    )
                                    setImageOrResource(
                                        ResourceUtils.getDrawableId("draft_duos_chat_background_emoji_left")
                                    )
                                    x = panelWidth * DRAFT_DUOS_CHAT_OVERLAY_INNER_OFFSET_FACTOR
                                    y = panelScaleHU * DRAFT_DUOS_CHAT_OVERLAY_INNER_Y_FACTOR
                                }
                                panelLayout.addView(leftPadding)
                                val emojiIcon = ImageView(AppServices.mainActivity).apply {
                                    // xY stays a Float. The view size truncates it, while the
                                    // centring below uses the unrounded half, so the emoji can sit
                                    // up to half a pixel off centre. With scale 1000, xY = 144 *
                                    // 0.774 * 0.7 = 77.616, so the view is 77 square at (40.99,
                                    // 33.19).
                                    val xY =
                                        panelScaleHU * DRAFT_DUOS_CHAT_OVERLAY_PANEL_HEIGHT_FRACTION * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_SIZE_FACTOR
                                    layoutParams = ViewGroup.LayoutParams(
                                        xY.toInt(),
                                        xY.toInt()
                                    )
                                    setImageOrResource(
                                        ResourceUtils.getDrawableId(
                                            emojiName
                                        )
                                    )
                                    x =
                                        panelWidth * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_LEFT_CENTER_X - xY / 2
                                    y =
                                        panelScaleHU * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_CENTER_Y - xY / 2
                                }
                                // Children draw in the order they are added, so the emoji must be
                                // added after the strip to appear on top of it.
                                panelLayout.addView(emojiIcon)
                                // addOverlay runs only after every child is attached, so the panel
                                // animates in already complete.
                                addOverlay(panelLayout)
                            } else {
                                val panelScaleHU =
                                    (ScreenMetrics.scale * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_PANEL_SCALE_FACTOR).toInt()
                                val panelWidth =
                                    (panelScaleHU * DRAFT_DUOS_CHAT_OVERLAY_PANEL_ASPECT).toInt()
                                val panelLayout = FrameLayout(AppServices.mainActivity).apply {
                                    layoutParams = ViewGroup.LayoutParams(panelWidth, panelScaleHU)
                                }
                                val backgroundId =
                                    ResourceUtils.getDrawableId("pack_duos_chat_summary_overlay_emoji_right")
                                try {
                                    panelLayout.setBackgroundResource(backgroundId)
                                } catch (e: Error) {
                                }
                                // Right-side panels are anchored by their right edge: x =
                                // viewWidth - panelWidth keeps them flush with the screen edge
                                // whatever their width.
                                panelLayout.x = ScreenMetrics.viewWidth - panelWidth.toFloat()
                                panelLayout.y =
                                    ScreenMetrics.viewHeight * DRAFT_DUOS_CHAT_OVERLAY_ENDCARD_Y_FRACTION
                                val paddingImage = ImageView(AppServices.mainActivity).apply {
                                    layoutParams = ViewGroup.LayoutParams(
                                        (panelWidth * DRAFT_DUOS_CHAT_OVERLAY_INNER_WIDTH_FACTOR).toInt(),
                                        (panelScaleHU * DRAFT_DUOS_CHAT_OVERLAY_PANEL_HEIGHT_FACTOR).toInt()
                                    )
                                    setImageOrResource(
                                        ResourceUtils.getDrawableId("draft_duos_chat_background_emoji_right")
                                    )
                                    x = panelWidth * DRAFT_DUOS_CHAT_OVERLAY_RIGHT_INNER_OFFSET_FACTOR
                                    y = panelScaleHU * DRAFT_DUOS_CHAT_OVERLAY_INNER_Y_FACTOR
                                }
                                panelLayout.addView(paddingImage)
                                val emojiIcon = ImageView(AppServices.mainActivity).apply {
                                    val xY =
                                        panelScaleHU * DRAFT_DUOS_CHAT_OVERLAY_PANEL_HEIGHT_FRACTION * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_SIZE_FACTOR
                                    layoutParams = ViewGroup.LayoutParams(
                                        xY.toInt(),
                                        xY.toInt()
                                    )
                                    setImageOrResource(
                                        ResourceUtils.getDrawableId(
                                            emojiName
                                        )
                                    )
                                    x =
                                        panelWidth * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_RIGHT_CENTER_X - xY / 2
                                    y =
                                        panelScaleHU * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_CENTER_Y - xY / 2
                                }
                                panelLayout.addView(emojiIcon)
                                addOverlay(panelLayout)
                            }
                        } else if (side === Location.left) {
                            val panelScaleHU3 =
                                (ScreenMetrics.scale * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_MONO_SCALE_FACTOR).toInt()
                            val panelWidth =
                                (panelScaleHU3 * PACK_DUOS_CHAT_OVERLAY_EMOJI_PANEL_ASPECT).toInt()
                            val panelLayout = FrameLayout(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(panelWidth, panelScaleHU3)
                            }
                            // The mono panel uses as its whole background the drawable that the
                            // summary layout uses only for its inner strip, so there is no
                            // separate strip view here.
                            val backgroundId =
                                ResourceUtils.getDrawableId("draft_duos_chat_background_emoji_left")
                            try {
                                panelLayout.setBackgroundResource(backgroundId)
                            } catch (e: Error) {
                            }
                            panelLayout.x = 0f
                            // The mono bubble sits at 6% of view height. The summary panels sit at
                            // 14.5%, so the two layouts do not overlap.
                            panelLayout.y =
                                ScreenMetrics.viewHeight * DRAFT_DUOS_CHAT_OVERLAY_MONO_Y_FRACTION
                            val emojiIcon = ImageView(AppServices.mainActivity).apply {
                                val xY =
                                    panelScaleHU3 * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_SIZE_FACTOR
                                layoutParams = ViewGroup.LayoutParams(
                                    xY.toInt(),
                                    xY.toInt()
                                )
                                setImageOrResource(
                                    ResourceUtils.getDrawableId(
                                        emojiName
                                    )
                                )
                                x =
                                    panelWidth * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_MONO_LEFT_CENTER_X - xY / 2
                                y =
                                    panelScaleHU3 * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_CENTER_Y - xY / 2
                            }
                            panelLayout.addView(emojiIcon)
                            addOverlay(panelLayout)
                        } else {
                            val panelScaleHU4 =
                                (ScreenMetrics.scale * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_MONO_SCALE_FACTOR).toInt()
                            val panelWidth =
                                (panelScaleHU4 * PACK_DUOS_CHAT_OVERLAY_EMOJI_PANEL_ASPECT).toInt()
                            val panelLayout = FrameLayout(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(panelWidth, panelScaleHU4)
                            }
                            val backgroundId =
                                ResourceUtils.getDrawableId("draft_duos_chat_background_emoji_right")
                            try {
                                panelLayout.setBackgroundResource(backgroundId)
                            } catch (e: Error) {
                            }
                            panelLayout.x = ScreenMetrics.viewWidth - panelWidth.toFloat()
                            panelLayout.y =
                                ScreenMetrics.viewHeight * DRAFT_DUOS_CHAT_OVERLAY_MONO_Y_FRACTION
                            val emojiIcon = ImageView(AppServices.mainActivity).apply {
                                val xY =
                                    panelScaleHU4 * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_SIZE_FACTOR
                                layoutParams = ViewGroup.LayoutParams(
                                    xY.toInt(),
                                    xY.toInt()
                                )
                                setImageOrResource(
                                    ResourceUtils.getDrawableId(
                                        emojiName
                                    )
                                )
                                x =
                                    panelWidth * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_MONO_RIGHT_CENTER_X - xY / 2
                                y =
                                    panelScaleHU4 * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_CENTER_Y - xY / 2
                            }
                            panelLayout.addView(emojiIcon)
                            addOverlay(panelLayout)
                        }
                    }
                }
            }
        }
    }


    fun addPackEmojiOverlay(
        emoji: Int,
        side: Location
    ) {
        val emojiName = emojiNames[emoji]
        if (emojiName != null) {
            if (OkioUtil.zenneTecChatEnabled) {
                if (!AppServices.state.isFlagged) {
                    when (side) {
                        Location.bottom -> {
                            // This return leaves the whole method. Top and bottom show only while
                            // lastValue is "ZenneTec", and left and right only while it is
                            // "ZenneTecSquad".
                            if (AppState.lastValue != "ZenneTec") {
                                return
                            }
                            // The pack layouts share the DRAFT_ geometry constants, so changing
                            // one of those moves pack overlays as well.
                            val panelScaleHU =
                                (ScreenMetrics.scale * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_MONO_SCALE_FACTOR).toInt()
                            val panelWidth =
                                (panelScaleHU * PACK_DUOS_CHAT_OVERLAY_EMOJI_PANEL_ASPECT).toInt()
                            val panelLayout = FrameLayout(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(panelWidth, panelScaleHU)
                            }
                            val backgroundId =
                                ResourceUtils.getDrawableId("pack_duos_chat_background_emoji_bottom")
                            try {
                                panelLayout.setBackgroundResource(backgroundId)
                            } catch (e: Error) {
                            }
                            // The bottom player's bubble is anchored to the right edge and uses
                            // the right-hand emoji centre.
                            panelLayout.x = ScreenMetrics.viewWidth - panelWidth.toFloat()
                            panelLayout.y =
                                ScreenMetrics.viewHeight * PACK_DUOS_CHAT_OVERLAY_BOTTOM_ENDCARD_Y_FRACTION
                            val emojiIcon = ImageView(AppServices.mainActivity).apply {
                                val xY =
                                    DRAFT_DUOS_CHAT_OVERLAY_EMOJI_SIZE_FACTOR * panelScaleHU
                                layoutParams = ViewGroup.LayoutParams(
                                    xY.toInt(),
                                    xY.toInt()
                                )
                                setImageOrResource(
                                    ResourceUtils.getDrawableId(
                                        emojiName
                                    )
                                )
                                x =
                                    panelWidth * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_MONO_RIGHT_CENTER_X - xY / 2
                                y =
                                    panelScaleHU * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_CENTER_Y - xY / 2
                            }
                            panelLayout.addView(emojiIcon)
                            addOverlay(panelLayout)
                        }

                        Location.top -> {
                            if (AppState.lastValue != "ZenneTec") {
                                return
                            }
                            val panelScaleHU6 =
                                (ScreenMetrics.scale * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_MONO_SCALE_FACTOR).toInt()
                            val panelWidth =
                                (panelScaleHU6 * PACK_DUOS_CHAT_OVERLAY_EMOJI_PANEL_ASPECT).toInt()
                            val panelLayout = FrameLayout(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(panelWidth, panelScaleHU6)
                            }
                            val backgroundId =
                                ResourceUtils.getDrawableId("pack_duos_chat_background_emoji_top")
                            try {
                                panelLayout.setBackgroundResource(backgroundId)
                            } catch (e: Error) {
                            }
                            // The top player's bubble is anchored to the left edge and uses the
                            // left-hand emoji centre.
                            panelLayout.x = 0f
                            panelLayout.y =
                                ScreenMetrics.viewHeight * PACK_DUOS_CHAT_OVERLAY_EMOJI_TOP_Y_FRACTION
                            val emojiIcon = ImageView(AppServices.mainActivity).apply {
                                val xY =
                                    DRAFT_DUOS_CHAT_OVERLAY_EMOJI_SIZE_FACTOR * panelScaleHU6
                                layoutParams = ViewGroup.LayoutParams(
                                    xY.toInt(),
                                    xY.toInt()
                                )
                                setImageOrResource(
                                    ResourceUtils.getDrawableId(
                                        emojiName
                                    )
                                )
                                x =
                                    panelWidth * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_MONO_LEFT_CENTER_X - xY / 2
                                y =
                                    panelScaleHU6 * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_CENTER_Y - xY / 2
                            }
                            panelLayout.addView(emojiIcon)
                            addOverlay(panelLayout)
                        }

                        Location.left -> {
                            // Squad sides reuse the draft summary geometry but swap in the
                            // pack_duos_chat_summary_background_* strip drawables.
                            if (AppState.lastValue != "ZenneTecSquad") {
                                return
                            }
                            val panelScaleHU =
                                (ScreenMetrics.scale * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_PANEL_SCALE_FACTOR).toInt()
                            val panelWidth =
                                (DRAFT_DUOS_CHAT_OVERLAY_PANEL_ASPECT * panelScaleHU).toInt()
                            val panelLayout = FrameLayout(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(panelWidth, panelScaleHU)
                            }
                            val backgroundId =
                                ResourceUtils.getDrawableId("pack_duos_chat_summary_overlay_emoji_left")
                            try {
                                panelLayout.setBackgroundResource(backgroundId)
                            } catch (e: Error) {
                            }
                            panelLayout.x = 0f
                            panelLayout.y =
                                ScreenMetrics.viewHeight * DRAFT_DUOS_CHAT_OVERLAY_ENDCARD_Y_FRACTION
                            val paddingImage = ImageView(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(
                                    (panelWidth * DRAFT_DUOS_CHAT_OVERLAY_INNER_WIDTH_FACTOR).toInt(),
                                    (panelScaleHU * DRAFT_DUOS_CHAT_OVERLAY_PANEL_HEIGHT_FACTOR).toInt()
                                )
                                setImageOrResource(
                                    ResourceUtils.getDrawableId("pack_duos_chat_summary_background_emoji_left")
                                )
                                x = panelWidth * DRAFT_DUOS_CHAT_OVERLAY_INNER_OFFSET_FACTOR
                                y = panelScaleHU * DRAFT_DUOS_CHAT_OVERLAY_INNER_Y_FACTOR
                            }
                            panelLayout.addView(paddingImage)
                            val emojiIcon = ImageView(AppServices.mainActivity).apply {
                                val xY =
                                    panelScaleHU * DRAFT_DUOS_CHAT_OVERLAY_PANEL_HEIGHT_FRACTION * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_SIZE_FACTOR
                                layoutParams = ViewGroup.LayoutParams(
                                    xY.toInt(),
                                    xY.toInt()
                                )
                                setImageOrResource(
                                    ResourceUtils.getDrawableId(
                                        emojiName
                                    )
                                )
                                x =
                                    panelWidth * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_LEFT_CENTER_X - xY / 2
                                y =
                                    panelScaleHU * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_CENTER_Y - xY / 2
                            }
                            panelLayout.addView(emojiIcon)
                            addOverlay(panelLayout)
                        }

                        Location.right -> {
                            if (AppState.lastValue != "ZenneTecSquad") {
                                return
                            }
                            val panelScaleHU2 =
                                (ScreenMetrics.scale * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_PANEL_SCALE_FACTOR).toInt()
                            val panelWidth =
                                (DRAFT_DUOS_CHAT_OVERLAY_PANEL_ASPECT * panelScaleHU2).toInt()
                            val panelLayout = FrameLayout(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(panelWidth, panelScaleHU2)
                            }
                            val backgroundId =
                                ResourceUtils.getDrawableId("pack_duos_chat_summary_overlay_emoji_right")
                            try {
                                panelLayout.setBackgroundResource(backgroundId)
                            } catch (e: Error) {
                            }
                            panelLayout.x = ScreenMetrics.viewWidth - panelWidth.toFloat()
                            panelLayout.y =
                                ScreenMetrics.viewHeight * DRAFT_DUOS_CHAT_OVERLAY_ENDCARD_Y_FRACTION
                            val paddingImage = ImageView(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(
                                    (panelWidth * DRAFT_DUOS_CHAT_OVERLAY_INNER_WIDTH_FACTOR).toInt(),
                                    (panelScaleHU2 * DRAFT_DUOS_CHAT_OVERLAY_PANEL_HEIGHT_FACTOR).toInt()
                                )
                                setImageOrResource(
                                    ResourceUtils.getDrawableId("pack_duos_chat_summary_background_emoji_right")
                                )
                                x =
                                    panelWidth * DRAFT_DUOS_CHAT_OVERLAY_RIGHT_INNER_OFFSET_FACTOR
                                y = panelScaleHU2 * DRAFT_DUOS_CHAT_OVERLAY_INNER_Y_FACTOR
                            }
                            panelLayout.addView(paddingImage)
                            val emojiIcon = ImageView(AppServices.mainActivity).apply {
                                val xY =
                                    panelScaleHU2 * DRAFT_DUOS_CHAT_OVERLAY_PANEL_HEIGHT_FRACTION * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_SIZE_FACTOR
                                layoutParams = ViewGroup.LayoutParams(
                                    xY.toInt(),
                                    xY.toInt()
                                )
                                setImageOrResource(
                                    ResourceUtils.getDrawableId(
                                        emojiName
                                    )
                                )
                                x =
                                    panelWidth * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_RIGHT_CENTER_X - xY / 2
                                y =
                                    panelScaleHU2 * DRAFT_DUOS_CHAT_OVERLAY_EMOJI_CENTER_Y - xY / 2
                            }
                            panelLayout.addView(emojiIcon)
                            addOverlay(panelLayout)
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    fun addTextOverlay(
        message: Int,
        side: Location,
        position1: Boolean
    ) {
        // The text is resolved before any gate is checked, so the game-count lookup in getMessage
        // runs even when nothing is shown. An unknown key yields null, and nothing is shown.
        val text = getMessage(message, side)
        if (text != null) {
            if (OkioUtil.zalbeDorChatEnabled) {
                if (!AppServices.state.isFlagged) {
                    if (AppState.lastValue == "ZalbeDor") {
                        if (position1) {
                            if (side === Location.left) {
                                val panelScaleValue =
                                    (ScreenMetrics.scale * DRAFT_DUOS_CHAT_OVERLAY_TEXT_PANEL_SCALE_FACTOR).toInt()
                                val panelWidth =
                                    (panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_PANEL_WIDTH_FACTOR).toInt()
                                val panelLayout = FrameLayout(AppServices.mainActivity).apply {
                                    layoutParams = ViewGroup.LayoutParams(panelWidth, panelScaleValue)
                                }
                                val backgroundId =
                                    ResourceUtils.getDrawableId("pack_duos_chat_summary_overlay_text_left")
                                try {
                                    panelLayout.setBackgroundResource(backgroundId)
                                } catch (e: Error) {
                                }
                                panelLayout.x = 0f
                                panelLayout.y = ScreenMetrics.viewHeight * DRAFT_DUOS_CHAT_OVERLAY_ENDCARD_Y_FRACTION
                                val leftPadding = ImageView(AppServices.mainActivity).apply {
                                    layoutParams = ViewGroup.LayoutParams(
                                        (panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_WIDTH_FACTOR).toInt(),
                                        (panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_HEIGHT_FACTOR).toInt()
                                    )
                                    setImageOrResource(
                                        ResourceUtils.getDrawableId("draft_duos_chat_background_text_left")
                                    )
                                    x = panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_OFFSET_FACTOR
                                    y = panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_Y_FACTOR
                                }
                                panelLayout.addView(leftPadding)
                                val leftLabel = TextView(AppServices.mainActivity).apply {
                                    layoutParams = ViewGroup.LayoutParams(
                                        (panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_LABEL_WIDTH_FACTOR).toInt(),
                                        (panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_HEIGHT_FACTOR).toInt()
                                    )
                                    x = panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_LEFT_LABEL_X_FACTOR
                                    y = panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_Y_FACTOR
                                    typeface = Typeface.create("sans-serif-black", 3)
                                    // The text size follows the panel height, here 0.13 of it, so
                                    // the label keeps its proportion on any screen.
                                    setTextSize(
                                        0,
                                        panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_HEIGHT_FRACTION * DRAFT_DUOS_CHAT_OVERLAY_TEXT_LABEL_TEXT_SIZE_FACTOR
                                    )
                                    setTextColor(-1)
                                    gravity = PACK_DUOS_CHAT_OVERLAY_TEXT_LEFT_LABEL_GRAVITY
                                    // Dropping the font's extra top and bottom padding lets the
                                    // text centre within the short label height.
                                    setIncludeFontPadding(false)
                                    setText(text)
                                }
                                panelLayout.addView(leftLabel)
                                addOverlay(panelLayout)
                            } else {
                                val panelScaleValue =
                                    (ScreenMetrics.scale * DRAFT_DUOS_CHAT_OVERLAY_TEXT_PANEL_SCALE_FACTOR).toInt()
                                val panelWidth =
                                    (panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_PANEL_WIDTH_FACTOR).toInt()
                                val panelLayout = FrameLayout(AppServices.mainActivity).apply {
                                    layoutParams = ViewGroup.LayoutParams(panelWidth, panelScaleValue)
                                }
                                val backgroundId =
                                    ResourceUtils.getDrawableId("pack_duos_chat_summary_overlay_text_right")
                                try {
                                    panelLayout.setBackgroundResource(backgroundId)
                                } catch (e: Error) {
                                }
                                panelLayout.x = ScreenMetrics.viewWidth - panelWidth.toFloat()
                                panelLayout.y = ScreenMetrics.viewHeight * DRAFT_DUOS_CHAT_OVERLAY_ENDCARD_Y_FRACTION
                                val rightPadding = ImageView(AppServices.mainActivity).apply {
                                    layoutParams = ViewGroup.LayoutParams(
                                        (panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_WIDTH_FACTOR).toInt(),
                                        (panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_HEIGHT_FACTOR).toInt()
                                    )
                                    setImageOrResource(
                                        ResourceUtils.getDrawableId("draft_duos_chat_background_text_right")
                                    )
                                    x = panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_RIGHT_PANEL_X_FACTOR
                                    y = panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_Y_FACTOR
                                }
                                panelLayout.addView(rightPadding)
                                val labelView = TextView(AppServices.mainActivity).apply {
                                    layoutParams = ViewGroup.LayoutParams(
                                        (panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_LABEL_WIDTH_FACTOR).toInt(),
                                        (panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_HEIGHT_FACTOR).toInt()
                                    )
                                    x = panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_RIGHT_LABEL_X_FACTOR
                                    y = panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_Y_FACTOR
                                    typeface = Typeface.create("sans-serif-black", 3)
                                    setTextSize(
                                        0,
                                        panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_HEIGHT_FRACTION * DRAFT_DUOS_CHAT_OVERLAY_TEXT_LABEL_TEXT_SIZE_FACTOR
                                    )
                                    setTextColor(-1)
                                    gravity = PACK_DUOS_CHAT_OVERLAY_TEXT_LEFT_LABEL_GRAVITY
                                    setIncludeFontPadding(false)
                                    setText(text)
                                }
                                panelLayout.addView(labelView)
                                addOverlay(panelLayout)
                            }
                        } else if (side === Location.left) {
                            val panelScaleValue2 =
                                (ScreenMetrics.scale * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_SCALE_FACTOR).toInt()
                            val panelWidth =
                                (panelScaleValue2 * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_PANEL_ASPECT).toInt()
                            val panelLayout = FrameLayout(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(panelWidth, panelScaleValue2)
                            }
                            val backgroundId =
                                ResourceUtils.getDrawableId("draft_duos_chat_background_text_left")
                            try {
                                panelLayout.setBackgroundResource(backgroundId)
                            } catch (e: Error) {
                            }
                            panelLayout.x = 0f
                            panelLayout.y = ScreenMetrics.viewHeight * DRAFT_DUOS_CHAT_OVERLAY_MONO_Y_FRACTION
                            // The mono label spans the full panel height at y 0, with no strip
                            // view behind it, so the text is centred on the panel background
                            // itself.
                            val monoLabel = TextView(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(
                                    (panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_LABEL_WIDTH_FACTOR).toInt(),
                                    panelScaleValue2
                                )
                                x = panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_LABEL_INSET_FACTOR
                                y = 0f
                                typeface = Typeface.create("sans-serif-black", 3)
                                setTextSize(
                                    0,
                                    panelScaleValue2 * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_LABEL_TEXT_SIZE_FACTOR
                                )
                                setTextColor(-1)
                                gravity = PACK_DUOS_CHAT_OVERLAY_TEXT_LEFT_LABEL_GRAVITY
                                setIncludeFontPadding(false)
                                setText(text)
                            }
                            panelLayout.addView(monoLabel)
                            addOverlay(panelLayout)
                        } else {
                            val panelScaleValue = (ScreenMetrics.scale * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_SCALE_FACTOR).toInt()
                            val panelWidth = (panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_PANEL_ASPECT).toInt()
                            val panelLayout = FrameLayout(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(panelWidth, panelScaleValue)
                            }
                            val backgroundId =
                                ResourceUtils.getDrawableId("draft_duos_chat_background_text_right")
                            try {
                                panelLayout.setBackgroundResource(backgroundId)
                            } catch (e: Error) {
                            }
                            panelLayout.x = ScreenMetrics.viewWidth - panelWidth.toFloat()
                            panelLayout.y = ScreenMetrics.viewHeight * DRAFT_DUOS_CHAT_OVERLAY_MONO_Y_FRACTION
                            // Same as the left mono label, but using the right inset, which
                            // mirrors it.
                            val monoLabel = TextView(AppServices.mainActivity).apply {
                    layoutParams = ViewGroup.LayoutParams(
                        (panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_LABEL_WIDTH_FACTOR).toInt(),
                        panelScaleValue
                    )
                    x = panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_RIGHT_LABEL_INSET_FACTOR
                    y = 0f
                    typeface = Typeface.create("sans-serif-black", 3)
                    setTextSize(
                        0,
                        panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_LABEL_TEXT_SIZE_FACTOR
                    )
                    setTextColor(-1)
                    gravity = PACK_DUOS_CHAT_OVERLAY_TEXT_LEFT_LABEL_GRAVITY
                    setIncludeFontPadding(false)
                    setText(text)
                }
                panelLayout.addView(monoLabel)
                addOverlay(panelLayout)
                        }
                    }
                }
            }
        }
    }

    fun addPackTextOverlay(
        message: Int,
        side: Location
    ) {
        val text = getMessage(message, side)
        if (text != null) {
            if (OkioUtil.zenneTecChatEnabled) {
                if (!AppServices.state.isFlagged) {
                    when (side) {
                        Location.bottom -> {
                            if (AppState.lastValue != "ZenneTec") {
                                return
                            }
                            val panelScaleValue =
                                (ScreenMetrics.scale * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_SCALE_FACTOR).toInt()
                            val panelWidth =
                                (panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_PANEL_ASPECT).toInt()
                            val panelLayout = FrameLayout(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(panelWidth, panelScaleValue)
                            }
                            val backgroundId =
                                ResourceUtils.getDrawableId("pack_duos_chat_background_text_bottom")
                            try {
                                panelLayout.setBackgroundResource(backgroundId)
                            } catch (e: Error) {
                            }
                            panelLayout.x = ScreenMetrics.viewWidth - panelWidth.toFloat()
                            // Bottom text sits at 50.5% of view height and top text at 27%. The
                            // emoji equivalents use 48.2% and 31.2%.
                            panelLayout.y =
                                ScreenMetrics.viewHeight * PACK_DUOS_CHAT_OVERLAY_TEXT_BOTTOM_Y_FRACTION
                            val bottomLabel =
                                TextView(AppServices.mainActivity).apply {
                                    layoutParams = ViewGroup.LayoutParams(
                                        (panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_LABEL_WIDTH_FACTOR).toInt(),
                                        panelScaleValue
                                    )
                                    x =
                                        panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_RIGHT_LABEL_INSET_FACTOR
                                    y = 0f
                                    typeface = Typeface.create("sans-serif-black", 3)
                                    setTextSize(
                                        0,
                                        panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_LABEL_TEXT_SIZE_FACTOR
                                    )
                                    setTextColor(-1)
                                    gravity =
                                        PACK_DUOS_CHAT_OVERLAY_TEXT_LEFT_LABEL_GRAVITY
                                    setIncludeFontPadding(false)
                                    setText(text)
                                }
                            panelLayout.addView(bottomLabel)
                            addOverlay(panelLayout)
                        }

                        Location.top -> {
                            if (AppState.lastValue != "ZenneTec") {
                                return
                            }
                            val panelScaleValue2 =
                                (ScreenMetrics.scale * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_SCALE_FACTOR).toInt()
                            val panelWidth =
                                (panelScaleValue2 * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_PANEL_ASPECT).toInt()
                            val panelLayout = FrameLayout(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(panelWidth, panelScaleValue2)
                            }
                            val backgroundId =
                                ResourceUtils.getDrawableId("pack_duos_chat_background_text_top")
                            try {
                                panelLayout.setBackgroundResource(backgroundId)
                            } catch (e: Error) {
                            }
                            panelLayout.x = 0f
                            panelLayout.y = ScreenMetrics.viewHeight * PACK_DUOS_CHAT_OVERLAY_TEXT_TOP_Y_FRACTION
                            val topLabel = TextView(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(
                                    (panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_LABEL_WIDTH_FACTOR).toInt(),
                                    panelScaleValue2
                                )
                                x = panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_LABEL_INSET_FACTOR
                                y = 0f
                                typeface = Typeface.create("sans-serif-black", 3)
                                setTextSize(
                                    0,
                                    panelScaleValue2 * DRAFT_DUOS_CHAT_OVERLAY_TEXT_MONO_LABEL_TEXT_SIZE_FACTOR
                                )
                                setTextColor(-1)
                                gravity = PACK_DUOS_CHAT_OVERLAY_TEXT_LEFT_LABEL_GRAVITY
                                setIncludeFontPadding(false)
                                setText(text)
                            }
                            panelLayout.addView(topLabel)
                            addOverlay(panelLayout)
                        }

                        Location.left -> {
                            if (AppState.lastValue != "ZenneTecSquad") {
                                return
                            }
                            val panelScaleValue =
                                (ScreenMetrics.scale * DRAFT_DUOS_CHAT_OVERLAY_TEXT_PANEL_SCALE_FACTOR).toInt()
                            val panelWidth =
                                (panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_PANEL_WIDTH_FACTOR).toInt()
                            val panelLayout = FrameLayout(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(panelWidth, panelScaleValue)
                            }
                            val backgroundId =
                                ResourceUtils.getDrawableId("pack_duos_chat_summary_overlay_text_left")
                            try {
                                panelLayout.setBackgroundResource(backgroundId)
                            } catch (e: Error) {
                            }
                            panelLayout.x = 0f
                            panelLayout.y = ScreenMetrics.viewHeight * DRAFT_DUOS_CHAT_OVERLAY_ENDCARD_Y_FRACTION
                            val leftPadding = ImageView(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(
                                    (panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_WIDTH_FACTOR).toInt(),
                                    (panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_HEIGHT_FACTOR).toInt()
                                )
                                setImageOrResource(
                                    ResourceUtils.getDrawableId("pack_duos_chat_summary_background_text_left")
                                )
                                x = panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_OFFSET_FACTOR
                                y = panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_Y_FACTOR
                            }
                            panelLayout.addView(leftPadding)
                            val leftLabel = TextView(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(
                                    (panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_LABEL_WIDTH_FACTOR).toInt(),
                                    (panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_HEIGHT_FACTOR).toInt()
                                )
                                x = panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_LEFT_LABEL_X_FACTOR
                                y = panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_Y_FACTOR
                                typeface = Typeface.create("sans-serif-black", 3)
                                setTextSize(
                                    0,
                                    panelScaleValue * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_HEIGHT_FRACTION * DRAFT_DUOS_CHAT_OVERLAY_TEXT_LABEL_TEXT_SIZE_FACTOR
                                )
                                setTextColor(-1)
                                gravity = PACK_DUOS_CHAT_OVERLAY_TEXT_LEFT_LABEL_GRAVITY
                                setIncludeFontPadding(false)
                                setText(text)
                            }
                            panelLayout.addView(leftLabel)
                            addOverlay(panelLayout)
                        }

                        Location.right -> {
                            if (AppState.lastValue != "ZenneTecSquad") {
                                return
                            }
                            val panelScaleValue2 =
                                (ScreenMetrics.scale * DRAFT_DUOS_CHAT_OVERLAY_TEXT_PANEL_SCALE_FACTOR).toInt()
                            val panelWidth =
                                (panelScaleValue2 * DRAFT_DUOS_CHAT_OVERLAY_TEXT_PANEL_WIDTH_FACTOR).toInt()
                            val panelLayout = FrameLayout(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(panelWidth, panelScaleValue2)
                            }
                            val backgroundId =
                                ResourceUtils.getDrawableId("pack_duos_chat_summary_overlay_text_right")
                            try {
                                panelLayout.setBackgroundResource(backgroundId)
                            } catch (e: Error) {
                            }
                            panelLayout.x = ScreenMetrics.viewWidth - panelWidth.toFloat()
                            panelLayout.y = ScreenMetrics.viewHeight * DRAFT_DUOS_CHAT_OVERLAY_ENDCARD_Y_FRACTION
                            val paddingImage = ImageView(AppServices.mainActivity).apply {
                                layoutParams = ViewGroup.LayoutParams(
                                    (panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_WIDTH_FACTOR).toInt(),
                                    (panelScaleValue2 * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_HEIGHT_FACTOR).toInt()
                                )
                                setImageOrResource(
                                    ResourceUtils.getDrawableId("pack_duos_chat_summary_background_text_right")
                                )
                                x = panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_RIGHT_PANEL_X_FACTOR
                                y = panelScaleValue2 * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_Y_FACTOR
                            }
                            panelLayout.addView(paddingImage)
                            val squadRightLabel = TextView(AppServices.mainActivity).apply {
                        layoutParams = ViewGroup.LayoutParams(
                            (panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_LABEL_WIDTH_FACTOR).toInt(),
                            (panelScaleValue2 * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_HEIGHT_FACTOR).toInt()
                        )
                        x = panelWidth * DRAFT_DUOS_CHAT_OVERLAY_TEXT_RIGHT_LABEL_X_FACTOR
                        y = panelScaleValue2 * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_Y_FACTOR
                        typeface = Typeface.create("sans-serif-black", 3)
                        setTextSize(
                            0,
                            panelScaleValue2 * DRAFT_DUOS_CHAT_OVERLAY_TEXT_INNER_HEIGHT_FRACTION * DRAFT_DUOS_CHAT_OVERLAY_TEXT_LABEL_TEXT_SIZE_FACTOR
                        )
                        setTextColor(-1)
                        gravity = PACK_DUOS_CHAT_OVERLAY_TEXT_LEFT_LABEL_GRAVITY
                        setIncludeFontPadding(false)
                        setText(text)
                    }
                    panelLayout.addView(squadRightLabel)
                    addOverlay(panelLayout)
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}
