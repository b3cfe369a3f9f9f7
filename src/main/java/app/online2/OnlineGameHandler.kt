/*
 * Turns values the opponent writes to a Firebase Realtime Database node into local game and UI
 * changes, and writes this player's own messages back through sendMessage. Every message is a map
 * whose "x" key holds a short MessageHeader code. The payload sits under "v" or, when the sent
 * value was itself a map, under its own top-level keys. onDataChange drops messages when their
 * mode's flag is off, then dispatches on the header. A null snapshot after the opponent has joined
 * is handled as a disconnect. Trade completion needs both an accept and a matching handshake
 * before startTurnTimer runs, in whichever order they arrive.
 */
package app.online2

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import android.util.Log
import app.draft.AppServices
import app.market.ClickerGuard
import app.autoclick.tradeId
import app.heartbeat.Flags
import app.state.AppState
import app.state.Focus
import app.state.GameMode
import app.model.Location
import app.state.ScreenMetrics
import app.model.StorageKey
import app.zennetec.ZenneTecSquadFragment
import app.ui.views.MessageDialog
import app.ui2.EmotePanelView
import app.ui2.PlayerGridView
import app.ui2.TradeDialog
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.cancelPending
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.isVisibleOnScreen
import app.ui3.postAfter
import app.ui3.pulseViewDefault
import app.ui3.setHidden
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.translateX
import app.util.toBool
import app.util.toIntOrDefault
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.TradingCard
import com.jaldavan.madfut.realm.Player
import java.io.Serializable

/**
 * Receives every change on the node it is registered on; onCancelled only logs, so nothing here
 * re-registers the listener after an error.
 */
class OnlineGameHandler: ValueEventListener {

    /**
     * Target of every sendMessage write; while it is null, sendMessage writes nothing because of
     * the safe call.
     */
    var connection: DatabaseReference? = null
    var secondaryConnection: DatabaseReference? = null

    /**
     * Becomes true on the first map received and stays true; from then on a null snapshot means
     * the opponent is gone, while a null before that is simply ignored.
     */
    var opponentJoined = false
    /**
     * readyToStart starts the mode only if localReady is already true, so the side whose ready
     * arrives second at its peer is the one that starts from here.
     */
    var localReady = false
    var opponentReady = false
    var active = false

    /**
     * countdownActive gates whether a received countdown starts the local view; countdownReceived
     * records the message even when the view is not started.
     */
    var countdownActive = false
    var countdownReceived = false

    /**
     * Set when the opponent asks for a rematch in the zenneTec summary.
     */
    var playAgainRequested = false

    var turnTimer: LiveSbc? = null

    /**
     * Used when an incoming pick or handshake fails its checks: cancels the pending turn timer,
     * removes the stored unfinished trade and tells the player the trade ended.
     */
    fun endTrade() {
        turnTimer.cancelPending()
        PrefsStore.remove(StorageKey.tradingUnfinishedTrade)
        AppServices.packOpenerResult.cancelTradeToPreventHacks2()
        MessageDialog.show(AppServices.squadHelper, "TRADE ENDED", "The other player left the trade.", "OK", 1)
    }

    override fun onDataChange(snapshot: DataSnapshot) {
        // Before the opponent has joined, a null value falls into the else branch and is dropped
        // by the map cast below.
        if (opponentJoined && (snapshot.value == null)) {
            opponentDisconnected()
        } else {
            // Non-map values such as bare strings or numbers are ignored without marking the
            // opponent as joined.
            val data = (snapshot.value as? Map<*, *>) ?: return

            // Any well-formed map counts as the opponent being present, even one whose header
            // turns out unknown.
            opponentJoined = true

            AppServices.onlineMatchmakerHelper.pendingTimeout?.cancelPending()

            // A missing "x" becomes the string "null", which matches no header, so the message is
            // dropped.
            val raw = data["x"].toString()
            // Linear search over all headers; an unknown code returns before any state other than
            // opponentJoined and the cancelled timeout has changed.
            val header = MessageHeader.values().firstOrNull {
                it.raw == raw
            } ?: return

            // Payload shape depends on the header: a string, an int, a boolean or absent when the
            // sender passed a map.
            val value = data["v"]

            Log.d("blah", "[ONLINE] Received header: $header, data: $data")

            // Gating uses the enum constant's name prefix, so renaming a constant away from
            // "trading" or "zenneTec" silently removes it from these checks.
            if (header.toString().take(7) == "trading") {
                // With the trading flag off every trading message is dropped, including ready and
                // handshake, so a trade cannot progress.
                if (!Flags.tradingOnline) return
            }
            if (header.toString().take(8) == "zenneTec") {
                // Once the opponent is marked as left, late zenneTec messages no longer touch the
                // screens.
                if (AppState.opponentLeft) return
                if (!Flags.zenneTecOnline) return
            }

            when (header) {
                MessageHeader.readyToStart -> {
                    // Recorded even when this side is not ready yet.
                    opponentReady = true
                    if (localReady) {
                        when (AppState.mode) {
                            GameMode.trading -> {
                                val tradingHelper = AppServices.tradingHelper
                                tradingHelper.refreshTradingState()
                            }
                            GameMode.fatalDraft -> {
                                val fatalDraftHelper = AppServices.fatalDraftHelper
                                fatalDraftHelper.startMatch()
                            }
                            GameMode.fatalMyClub -> {
                                AppServices.fatalMyClubHelper
                                AppServices.fatalHelper.showOverlay {
                                    AppServices.fatalMyClubHelper.go()
                                }
                            }
                            GameMode.melreNex -> {
                                AppServices.melreNexHelper
                                AppServices.fatalHelper.showOverlay {
                                    AppServices.melreNexHelper.go()
                                }
                            }
                            GameMode.zenneTec -> {
                                AppServices.zenneTecHelperAlt.testFlushRooms()
                            }
                            else -> { }
                        }
                        // Runs after a start in every mode, including modes with no start action
                        // in the branch above.
                        AppServices.onlineMatchmakerHelper.refreshFriendsList()
                    }
                }
                MessageHeader.countdown -> {
                    countdownReceived = true
                    if (countdownActive) {
                        if (AppState.mode.isFatal) {
                            val overlay = AppServices.versusView
                            // countingDown guards against a duplicate countdown message restarting
                            // the running countdown.
                            if (!overlay.countingDown) {
                                overlay.countingDown = true
                                overlay.startCountdown()
                            }
                        } else if (AppState.mode == GameMode.zenneTec) {
                            AppServices.rankCountdownView.startCountdown()
                        }
                    }
                }
                //trading

                //animation
                MessageHeader.tradingStartAnimatingOutline -> {
                    // A missing or unparsable value becomes slot 0; anything outside 0..2, e.g. 5,
                    // is rejected before indexing rightCards.
                    val slotPosition = value.toIntOrDefault(0)
                    if (slotPosition !in 0..2) return
                    // Opponent actions are applied to rightCards, the side showing what the other
                    // player offers.
                    val card: TradingCard = AppServices.tradingFragment.rightCards[slotPosition] as TradingCard
                    card.loading.setInvisible(false)
                }
                MessageHeader.tradingStopAnimatingOutline -> {
                    AppServices.tradingFragment.refreshTrade()
                }

                //cards
                MessageHeader.tradingPickedCard -> {
                    // Once the confirmation dialog is up, the offer is frozen and later picks are
                    // ignored.
                    if (AppServices.tradingFragment.confirmationShown) {
                        return
                    }

                    //if pack overlay, force close
                    if (AppServices.tradingFragment.packOverlayOpen) {
                        AppServices.tradingFragment.closePackOverlay()
                    }

                    //apply changes
                    val pair = (value as? String)?.split(",") ?: return //itemId, slotPosition
                    if (pair.size == 2) {
                        val itemId = pair[0]
                        val item = Player.findById(itemId)
                        // Unlike tradingDeletedOutline, a bad slot is clamped instead of rejected:
                        // "7" becomes slot 2, "-1" becomes slot 0.
                        val slotPosition = pair[1].toIntOrDefault(0).coerceIn(0, 2)

                        //end the trade if the card is not tradable or the slot is already taken
                        if (item == null || !item.isPackableAndTradable() ||
                            (AppServices.tradingFragment.rightCards[slotPosition] as TradingCard).rewardCover.purchasable != null) return endTrade()

                        (AppServices.tradingFragment.rightCards[slotPosition] as TradingCard).set(item)

                        AppServices.tradingFragment.refreshTrade()
                    }
                }
                MessageHeader.tradingDeletedOutline -> {
                    if (AppServices.tradingFragment.confirmationShown) {
                        return
                    }

                    //if pack overlay, force close
                    if (AppServices.tradingFragment.packOverlayOpen) {
                        AppServices.tradingFragment.closePackOverlay()
                    }

                    //apply changes
                    val slotPosition = value.toIntOrDefault(0)
                    if (slotPosition !in 0..2) return
                    (AppServices.tradingFragment.rightCards[slotPosition] as TradingCard).clearCard()

                    AppServices.tradingFragment.refreshTrade()
                }

                //thumbs
                MessageHeader.tradingThumbs -> {
                    // Thumbs arrive under "a" (slot) and "b" (down flag) because the sender passed
                    // a map, which sendMessage spreads into top-level keys.
                    val pair = data["a"].toIntOrDefault(0)
                    val thumbsDown = data["b"].toBool()
                    if (pair !in 0..2) return

                    // The rating lands on leftCards, the local player's own offers as judged by
                    // the opponent.
                    val card: TradingCard = AppServices.tradingFragment.leftCards[pair] as TradingCard
                    card.thumbsLeft.setImageOrResource(StringUtils.getDrawableId(if (thumbsDown) "trading_vc_thumbs_down" else "trading_vc_thumbs_up"))
                }

                //chat
                MessageHeader.tradingEmoteText -> {
                    // The first character of the payload is dropped before the index is parsed, so
                    // "a4" shows message 4; an unparsable rest gives -1.
                    AppServices.tradingEmoteOverlay.showMessage(((value as? String)?.drop(1)).toIntOrDefault(-1), Location.right, null)
                }
                MessageHeader.tradingEmoteEmoji -> {
                    AppServices.tradingEmoteOverlay.showEmote(((value as? String)?.drop(1)).toIntOrDefault(-1), Location.right)
                }
                MessageHeader.tradingCoinsMessage -> {
                    // Coin offers reuse message index 9 with the parsed amount, defaulting to 0.
                    AppServices.tradingEmoteOverlay.showMessage(9, Location.right, ((value as? String)?.drop(1)).toIntOrDefault(0))
                }

                //end trade
                MessageHeader.tradingReady -> {
                    // A ready signal while no trade is active cancels the trade state instead of
                    // being recorded.
                    if (!AppState.tradingActive) {
                        return AppServices.packOpenerResult.cancelTradeToPreventHacks2()
                    }
                    if (AppServices.tradingFragment.confirmationShown) return
                    AppServices.tradingFragment.rightReady = true

                    val layout = AppServices.tradingFragment.readyRight
                    layout.setInvisible(false)
                    // Slides the opponent's ready badge in from the right edge to mid-screen over
                    // 200 ms.
                    layout.translateX(ScreenMetrics.width, ScreenMetrics.width / 2, 200) { }
                    AppServices.tradingFragment.refreshTrade()
                }
                MessageHeader.tradingMakeChanges -> {
                    // After the trade has finished, a late un-ready must not reopen or cancel
                    // anything.
                    if (AppServices.tradingFragment.tradeFinished) {
                        return
                    }

                    AppServices.tradingFragment.rightReady = false

                    val layout = AppServices.tradingFragment.readyRight
                    layout.translateX(ScreenMetrics.width / 2, ScreenMetrics.width, 200) { }
                    // Withdrawing readiness while the confirmation is open closes it and marks it
                    // as canceled.
                    if (AppServices.tradingFragment.confirmationShown) {
                        AppServices.packOpenerResult.closeTrade()
                        AppServices.packOpenerResult.iconRight.setImageOrResource(StringUtils.getDrawableId("dialog_trading_complete_trade_cancel"))
                        AppServices.packOpenerResult.titleLabel.text = "CANCELED"
                    }
                }

                //complete trade
                MessageHeader.tradingCompleteTradeCancel -> {
                    if (!AppState.tradingActive) return AppServices.packOpenerResult.cancelTradeToPreventHacks2()
                    if (AppServices.tradingFragment.tradeFinished) return
                    AppServices.packOpenerResult.closeTrade()
                    AppServices.packOpenerResult.iconRight.setImageOrResource(StringUtils.getDrawableId("dialog_trading_complete_trade_cancel"))
                    AppServices.packOpenerResult.titleLabel.text = "CANCELED"
                }
                // Completion is a two-step exchange: both players accept, then handshakes are
                // swapped; the turn timer starts on whichever of this branch or tradingHandshake
                // sees the other half already done.
                MessageHeader.tradingCompleteTradeAccept -> {
                    if (!AppState.tradingActive) return AppServices.packOpenerResult.cancelTradeToPreventHacks2()
                    if (AppServices.tradingFragment.tradeFinished) return
                    // accepted is this player's own accept and acceptedRight is the opponent's;
                    // the buttons are only locked once both are set.
                    with (AppServices.packOpenerResult) {
                        acceptedRight = true
                        iconRight.setImageOrResource(StringUtils.getDrawableId("dialog_trading_complete_trade_accept"))
                        if (accepted) {
                            acceptButton.setTouchEnabled(false)
                            cancelButton.setTouchEnabled(false)

                            sendTradeHandshake()

                            if (AppServices.tradingFragment.handshakeReceived) {
                                startTurnTimer()
                            }
                        }
                    }
                }
                MessageHeader.tradingHandshake -> {
                    if (!AppState.tradingActive) return AppServices.packOpenerResult.cancelTradeToPreventHacks2()
                    if (AppServices.tradingFragment.tradeFinished) return

                    // The sender's "a" is compared with the local right list and "b" with the
                    // local left list, so its sides arrive swapped relative to these.
                    val leftItemIds = AppServices.packOpenerResult.playersLeft.map { it.id }
                    // List equality is order-sensitive; a missing key compares as an empty list,
                    // which only matches an empty side.
                    val leftHasSameItems = leftItemIds == (data["b"] as? List<*> ?: listOf<String>())
                    val rightItemIds = AppServices.packOpenerResult.playersRight.map { it.id }
                    val rightHasSameItems = rightItemIds == (data["a"] as? List<*> ?: listOf<String>())

                    val cardsLeftMap = AppServices.packOpenerResult.purchasablesLeft.associate { Pair(it.tradeId(), it.score) }
                    val cardsRightMap = AppServices.packOpenerResult.purchasablesRight.associate { Pair(it.tradeId(), it.score) }

                    // Firebase delivers whole numbers as Long, so scores compare as Long strings;
                    // a payload of another type becomes an empty map and fails the match unless
                    // the local side is empty too.
                    val receivedLeftPlayers = (data["d"] as? HashMap<String, Long>) ?: hashMapOf<String, Long>()
                    val receivedRightPlayers = (data["c"] as? HashMap<String, Long>) ?: hashMapOf<String, Long>()

                    // Each key and its score are compared together as "key=score" entries, sorted
                    // and joined with "X", so a score must belong to the same item on both sides.
                    val matchLeftPlayers = cardsLeftMap.entries.map { it.toString() }.sorted().joinToString("X") == receivedLeftPlayers.entries.map { it.toString() }.sorted().joinToString("X")
                    val matchRightPlayers = cardsRightMap.entries.map { it.toString() }.sorted().joinToString("X") == receivedRightPlayers.entries.map { it.toString() }.sorted().joinToString("X")

                    // All four checks must pass; any mismatch in ids, order or scores ends the
                    // trade.
                    if (leftHasSameItems && rightHasSameItems && matchLeftPlayers && matchRightPlayers) {
                        AppServices.tradingFragment.handshakeReceived = true

                        // handshakeSent is set elsewhere when this side has sent its own; if it
                        // has not, the timer starts later from the accept branch.
                        if (AppServices.tradingFragment.handshakeSent) {
                            startTurnTimer()
                        }
                    } else {
                        endTrade()
                    }
                }

                //unused
                MessageHeader.tradingPickedPack -> { }
                MessageHeader.tradingCoins -> { }
                MessageHeader.tradingStartAnimatingCoins -> { }
                MessageHeader.tradingStopAnimatingCoins -> { }

                //fatal mode
                MessageHeader.fatalPick -> {
                    // Expected payload "position,cardType"; picks arriving after the opponent left
                    // are ignored.
                    val pair = (value as? String)?.split(",") ?: return //position, cardType
                    if ((pair.size == 2) && !AppState.opponentLeft) {
                        val positionPicked = pair[0].toIntOrDefault(0)
                        val cardType = pair[1].toIntOrDefault(0)
                        if (Flags.fatalOnline) {
                            // getOrNull plus the safe cast drop a pick whose position is outside
                            // cardPositions or not a CardWithPosition.
                            val cardPos = (AppServices.fatalFragment.cardPositions.getOrNull(positionPicked) as? CardWithPosition ?: return).card

                            // The cover image name is built from the Focus for cardType, so each
                            // card type needs a matching drawable.
                            cardPos.bottomCard.setImageOrResource(StringUtils.getDrawableId("fatal_card_cover_${Focus.from(cardType)}"))
                            AppServices.fatalFragment.opponentPicks.add(cardType, cardPos)

                            AppServices.galdeRexMatchFragmentHelper.update()
                        } else {
                            // With the flag off, a received pick makes this side leave matchmaking
                            // and, in a fatal mode, exit the online match.
                            AppServices.onlineMatchmakerHelper.leave()
                            if (AppState.mode.isFatal) {
                                AppServices.fatalHelper.exitOnline()
                            }
                        }
                    }
                }

                //pack duos
                //pre match
                MessageHeader.zenneTecCoverClicked -> {
                    // The opponent's cover click is mirrored only while the top pack index is
                    // still 0.
                    if (AppServices.zenneTecFragmentHelper.topPackIndex.current() == 0) {
                        AppServices.zenneTecFragmentHelper.openTopCover()
                    }
                }
                MessageHeader.zenneTecBestCardClicked -> {
                    AppServices.zenneTecFragmentHelper.openBestCard()
                }
                MessageHeader.zenneTecNextPackClicked -> {
                    AppServices.zenneTecFragmentHelper.onOpenPackClicked()
                }
                MessageHeader.zenneTecBuildSquadClicked -> {
                    AppServices.zenneTecFragmentHelper.buildingOverlayTop.fadeAlpha(100, visible = true)
                    AppServices.zenneTecFragmentHelper.chatButton.setTouchEnabled(false)
                    AppServices.zenneTecFragmentHelper.chatButton.fadeAlphaTo(300)
                }
                //post match
                MessageHeader.zenneTecFinishClicked -> {
                    AppServices.settingsFragment?.matchEnded = true
                    AppServices.settingsFragment?.partnerReadyLabel?.setInvisible(false)
                    // The whole received message map, including its "x" code, is stored as
                    // presetDefaults.
                    ZenneTecSquadFragment.presetDefaults = data
                    AppServices.settingsFragment?.apply {
                        // The summary opens here only if the local squad is already confirmed, so
                        // it opens on whichever side finishes second.
                        if (squadConfirmed) {
                            showSummary()
                        }
                    }
                }
                MessageHeader.zenneTecPlayAgain -> {
                    this.playAgainRequested = true
                    AppServices.playerLinksHelper.apply {
                        playWithCheckmarkRight.setImageOrResource(StringUtils.getDrawableId("pack_duos_rewards_dialog_checkmark_right"))
                        playWithCheckmarkSpinner.setInvisible(true)
                        if (clickedPlayWith) {
                            // The rematch starts only if this player already tapped play-with, the
                            // matchmaker is still connected and the dialog is on screen.
                            if (AppServices.onlineMatchmakerHelper.connected && this.isVisibleOnScreen) {
                                startPlayWith()
                            }
                        }
                    }
                }
                //match overlay
                MessageHeader.zenneTecWatchAdDuringMatchStarted -> {
                    AppServices.zenneTecFragmentHelper.apply {
                        watchingAdOverlayTop.fadeAlpha(100, visible = true)
                        // The opponent's ad overlay offers this player an ad button only when an
                        // ad is loaded and the bottom cover is still closed.
                        if (AppServices.adsHelper.isAdLoaded() && !bottomCoverOpened) {
                            watchingAdOverlayButton.setInvisible(false)
                            this.watchingAdOverlayButton.pulseViewDefault()
                            watchingAdOverlayButton.setTouchEnabled(true)
                        } else {
                            watchingAdOverlayButton.setInvisible(true)
                        }
                    }
                }
                MessageHeader.zenneTecWatchAdDuringMatchFinished -> {
                    AppServices.zenneTecFragmentHelper.apply {
                        watchingAdOverlayTop.fadeAlphaTo(100)
                        // Only a Boolean true restarts the timer; a missing or string value leaves
                        // it stopped.
                        if (value == true) {
                            startTimer()
                        }
                    }
                }
                //chat pack opening
                MessageHeader.zenneTecChatPackOpeningText -> {
                    AppServices.zenneTecHelperAlt.chatOverlay.showTextBubble(((value as? String)?.drop(1)).toIntOrDefault(-1), Location.top)
                }
                MessageHeader.zenneTecChatPackOpeningEmoji -> {
                    AppServices.zenneTecHelperAlt.chatOverlay.showEmojiBubble(((value as? String)?.drop(1)).toIntOrDefault(-1), Location.top)
                }
                //chat summary
                MessageHeader.zenneTecChatSummaryText -> {
                    // Summary chat that arrives after the summary closed is dropped.
                    if (!AppServices.playerListHelper.summaryClosed) {
                        AppServices.zenneTecHelperAlt.chatOverlay.showTextBubble(((value as? String)?.drop(1)).toIntOrDefault(-1), Location.right)
                    }
                }
                MessageHeader.zenneTecChatSummaryEmoji -> {
                    if (!AppServices.playerListHelper.summaryClosed) {
                        AppServices.zenneTecHelperAlt.chatOverlay.showEmojiBubble(((value as? String)?.drop(1)).toIntOrDefault(-1), Location.right)
                    }
                }
                MessageHeader.zenneTecContinueClicked -> {
                    AppServices.playerListHelper.apply {
                        chatButton.setTouchEnabled(false)
                        chatButton.fadeAlphaTo(300)
                    }
                }
            }
        }
    }

    /**
     * Each raw code is written under "x"; codes must stay unique because lookup returns the first
     * match, and a constant's name prefix decides its flag gating in onDataChange.
     */
    enum class MessageHeader(val raw: String) {
        readyToStart(      "b"  ),

        //trading
        tradingStartAnimatingOutline(        "c"  ),
        tradingStopAnimatingOutline(        "d"  ),
        tradingPickedCard(        "e"  ),
        tradingDeletedOutline(        "f"  ),
        tradingThumbs(        "g"  ),
        tradingReady(        "h"  ),
        tradingMakeChanges(        "i"  ),
        tradingCompleteTradeCancel(        "j"  ),
        tradingCompleteTradeAccept(        "k"  ),
        tradingHandshake(        "l"  ),
        tradingEmoteText(        "m"  ),
        tradingEmoteEmoji(        "n"  ),

        tradingPickedPack(        "o"  ),
        tradingCoins(              "q"  ),
        tradingCoinsMessage(          "r"  ),
        tradingStartAnimatingCoins(          "s"  ),
        tradingStopAnimatingCoins(          "t"  ),

        countdown(          "u"  ),

        //fatal
        fatalPick(          "v"  ),

        //zenneTec
        zenneTecCoverClicked(   "ak" ),
        zenneTecBestCardClicked("al" ),
        zenneTecNextPackClicked(   "am" ),
        zenneTecBuildSquadClicked(   "an" ),
        zenneTecFinishClicked(   "ao" ),
        zenneTecPlayAgain(   "ap" ),
        zenneTecWatchAdDuringMatchStarted(    "aq"  ),
        zenneTecWatchAdDuringMatchFinished(   "ar"  ),
        zenneTecChatPackOpeningText(          "as" ),
        zenneTecChatPackOpeningEmoji(          "at" ),
        zenneTecChatSummaryText(          "au" ),
        zenneTecChatSummaryEmoji(          "av" ),
        zenneTecContinueClicked(          "ax" );

        companion object
    }

    /**
     * A Map value is spread into top-level keys, another non-null value goes under "v", and null
     * sends only the header; "x" is written last, so a map key "x" is overwritten. setValue
     * replaces the node's whole content, so each message replaces the previous one.
     */
    fun sendMessage(header: MessageHeader, value: Serializable?) {
        Log.d("blah", "[ONLINE] send header: $header, value: $value")

        val data = hashMapOf<Any?, Any?>()

        when (value) {
            is Map<*, *> -> data.putAll(value)
            null -> { }
            else -> data["v"] = value
        }
        data.put("x", header.raw)

        connection?.setValue(data)
    }

    override fun onCancelled(error: DatabaseError) {
        Log.d("blah", "[ONLINE] Received error code: ${error.code}, message: ${error.message}, details: ${error.details}")
    }

    /**
     * Cancelling first keeps a second call, from accept or from handshake, from queuing the timer
     * twice; the timer then fires 1000 ms later while the spinner shows.
     */
    fun startTurnTimer() {
        val timer = turnTimer
        timer.cancelPending()
        timer.postAfter(1000)
        AppServices.packOpenerResult.spinner.setInvisible(false)
    }

    /**
     * Leaves matchmaking first in every mode, then applies the mode's own teardown.
     */
    private fun opponentDisconnected() {
        val matchmaker = AppServices.onlineMatchmakerHelper
        Log.d("blah", "[ONLINE] opponentDisconnected()")
        matchmaker.leave()

        when (AppState.mode) {
            GameMode.trading -> {
                Log.d("blah", "[ONLINE] disconnectedTrading()")
                if (Flags.tradingOnline) {
                    // A disconnect after the trade has finished changes nothing beyond leaving
                    // matchmaking.
                    if (!AppServices.tradingFragment.tradeFinished) {
                        AppServices.squadHelper.setHidden(true)
                        if (TradeDialog.created) {
                            AppServices.packOpenerResult.showWaitingForTrade()
                        }

                        if (EmotePanelView.visible) {
                            AppServices.emotePanelView.hide()
                        }
                        if (PlayerGridView.initialized) {
                            AppServices.myCardsFragment.dismiss()
                        }

                        // The ended-trade dialog appears only if the Trading screen is showing;
                        // its OK cancels the trade state.
                        if (ClickerGuard.isScreenShowing("Trading")) {
                            MessageDialog.show(AppServices.squadHelper, "TRADE ENDED", "The other player left the trade.", "OK", 1) {
                                AppServices.packOpenerResult.cancelTradeToPreventHacks2()
                            }
                            return
                        }
                    }
                }
            }
            GameMode.fatalDraft -> {
                if (Flags.fatalOnline) {
                    // With 10 or more picks made, the match carries on with the opponent marked as
                    // left; with 9 or fewer, this side exits the online match.
                    if (AppServices.fatalFragment.pickCount >= 10) {
                        AppState.opponentLeft = true
                    } else {
                        AppServices.fatalHelper.exitOnline()
                    }
                } else {
                    // With the flag off the match is never exited here, only marked as
                    // opponent-left.
                    AppState.opponentLeft = true
                }
            }
            GameMode.fatalMyClub -> {
                if (Flags.fatalOnline) {
                    if (AppServices.fatalFragment.pickCount >= 10) {
                        AppState.opponentLeft = true
                    } else {
                        AppServices.fatalHelper.exitOnline()
                    }
                } else {
                    AppState.opponentLeft = true
                }
            }
            GameMode.melreNex -> {
                if (Flags.fatalOnline) {
                    if (AppServices.fatalFragment.pickCount >= 10) {
                        AppState.opponentLeft = true
                    } else {
                        AppServices.fatalHelper.exitOnline()
                    }
                } else {
                    AppState.opponentLeft = true
                }
            }
            GameMode.zenneTec -> {
                // On the visible summary, the rematch checkmark turns into a cross and rematch
                // readiness is cleared.
                if (AppServices.settingsFragment?.summaryShown == true && AppServices.playerLinksHelper.isVisibleOnScreen) {
                    AppServices.onlineMessagesHelper.readyForRematch = false
                    AppServices.playerLinksHelper.apply {
                        playWithCheckmarkRight.setImageOrResource(StringUtils.getDrawableId("pack_duos_rewards_dialog_cross"))
                        playWithCheckmarkSpinner.setInvisible(true)
                    }
                }
                if (AppServices.settingsFragment?.summaryShown == true && AppServices.playerListHelper.isVisibleOnScreen) {
                    AppServices.playerListHelper.apply {
                        chatButton.setTouchEnabled(false)
                        chatButton.fadeAlphaTo(300)
                    }
                }
                // Before the summary, the match continues with the AI taking the absent partner's
                // place.
                if (AppServices.settingsFragment?.summaryShown == true) {
                    //ignore
                } else {
                    val mgr = AppServices.zenneTecHelperAlt
                    mgr.enableAiMode()
                }
            }
            else -> { }
        }
    }
}
