package app.squad

import app.state.ScreenMetrics
import app.trading.TradingFragment

// The names TradingEmoteOverlay calls, on the classes that do those jobs in the build.

/** The size the trading overlays scale their emotes and labels from: the app's width. */
fun ScreenMetrics.baseSize(): Float = viewWidth.toFloat()

/** How far below the root layout's top the screens' views sit: the top system bar. */
fun ScreenMetrics.offsetY(): Float = topInset.toFloat()

/** The emote the opponent sent while the trading screen was away, shown when it comes back. */
var TradingFragment.pendingRightId: Int?
    get() = pendingRightIndex
    set(value) { pendingRightIndex = value }

/** The text message the opponent sent while the trading screen was away. */
var TradingFragment.pendingLeftId: Int?
    get() = pendingLeftIndex
    set(value) { pendingLeftIndex = value }

/** The emote sent along with that pending text message. */
var TradingFragment.pendingMessageId: Int?
    get() = pendingSide
    set(value) { pendingSide = value }
