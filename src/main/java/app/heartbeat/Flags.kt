package app.heartbeat

import app.state.AppState

/**
 * Switches the screens set and read by name. All start off; a screen turns its own on (for
 * example draftOpened when the draft screen first opens, loaded once the player database is
 * read). flagG is AppState's.
 */
object Flags {
    var flagG: Boolean
        get() = AppState.flagG
        set(value) {
            AppState.flagG = value
        }

    // ---- loading ----
    var loaded = false
    var initialized = false
    var imagesLoaded = false
    var packOpenerLoaded = false

    // ---- screens opened or built ----
    var draftOpened = false
    var fatalOpened = false
    var sbcVisited = false
    var playerPickShown = false
    var playerPickReady = false
    var myCardsCreated = false
    var myCardsReady = false
    var tradingMenu = false
    var tradingMenuCreated = false
    var isSbcDetailOpen = false
    var matchRunning = false
    var heartbeatActive = false
    var draftActive = false
    var zenneTecActive = false

    // ---- features ----
    var enabled = false
    var alive = false
    var adsEnabled = false
    var chatEnabled = false
    var draftEnabled = false
    var fatalMyClubEnabled = false
    var fatalOnline = false
    var tradingOnline = false
    var zenneTecOnline = false
    var liveUpdates = false
    var tradeChecksEnabled = false
    var restrictSbcFilters = false
    var restrictPuzzleFilters = false
    var fragmentNavigation = false
    var useFragmentNavigation = false
}
