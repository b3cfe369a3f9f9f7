/*
 * Exchanges duos match messages through the Firebase Realtime Database. send writes one map to the
 * own node: the header code goes under "x", and a value goes under "v", except that a map value is
 * merged in at the top level. onDataChange reads the partner's node, looks the code up in
 * MessageHeader and drives the trading, fatal, ZenneTec and Draft Duos screens through
 * AppServices. Each write replaces the whole node, so the receiver only ever sees the latest
 * message. A handful of boolean fields hold the readiness, countdown and play-again state, and
 * many alias properties read and write those same fields under other names.
 */
package app.duos

import android.util.Log
import app.backup2.TradeMessages
import app.util.ValueConverter
import app.core.players.collectPlayerNames
import app.draft.AppServices
import app.draft.DeferredAction
import app.draft.DraftFlowFactory
import app.draft.LazyActionProvider
import app.draft.MenuCallbacks
import app.draft.MenuLambda
import app.draft.StartupAction
import app.market.ClickerGuard
import app.online2.TradeCompletion
import app.online2.OnlineQueue
import app.market.ListingUtils
import app.zennetec.ZenneTecSquadFragment
import app.sbc.TrackUtils
import app.state.AppState
import app.state.Focus
import app.state.GameMode
import app.state.ScreenMetrics
import app.model.Location
import app.state.StorageKey
import app.ui3.ConfirmDialog
import app.ui5.FatalErrorAction
import app.heartbeat.Flags
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.fadeIn
import app.ui5.fadeOut
import app.ui5.isVisibleOnScreen
import app.ui5.pulse
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.translateX
import app.util.ArrayListFactory
import com.jaldavan.madfut.realm.Player
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.ValueEventListener
import java.io.Serializable

/**
 * Firebase calls onDataChange once with the node's current value and again after every change. The
 * handlers therefore react to node states, not to a queued stream, and two quick sends can
 * collapse into the second one.
 */
class DuosMessageListener : ValueEventListener {
    /**
     * This is the node that send writes to; while it is null, send builds the map and drops it.
     */
    var client: DatabaseReference? = null
    /**
     * In the shown code it is only stored and returned through opponentRef.
     */
    var secondaryClient: DatabaseReference? = null
    /**
     * Becomes true after the first snapshot that holds a map. From then on a null snapshot means
     * the partner's node was removed, and onDataChange leaves the room instead of ignoring it.
     */
    var hasSyncedState = false
    
    /**
     * This is the own ready flag. A readyToStart message starts the mode only if this is already
     * true. isReady, searching and createSentGameSeen all read and write this field.
     */
    var shouldStartGame = false
    /**
     * Set by readyToStart even when the own side is not yet ready, so the partner's readiness is
     * kept. opponentReady, inviting, contactReset and timerPaused all use this field.
     */
    var remoteReady = false
    /**
     * Set only outside this class. While it is false, a countdown message records countdownStarted
     * and starts no local countdown.
     */
    var fatalActive = false
    /**
     * Set by every countdown message. confirmed, callDisconnect and countdownRequested are aliases
     * of it.
     */
    var countdownStarted = false
    /**
     * Set by the ZenneTec and Draft Duos play-again messages. won and scrollView both read it.
     */
    var playAgainRequested = false
    /**
     * onDataChange never writes this field; joined and noThanksClicked read and write it.
     */
    var matchActive = false
    
    /**
     * hideSpinnerAfterDelay posts this with a 1000 ms delay, and both hideSpinnerAfterDelay and
     * showTradeEndedDialog cancel it first. That ordering ensures at most one posting from this
     * class is pending at a time.
     */
    val timeoutTimer = TradeCompletion(0)
    // The forms the room listener (unnamed.CallbackFunction case 7) sets up the session by: the
    // own node is written to, the opponent's node is listened to.
    val hasRefs: Boolean get() = client != null
    var ownRef: DatabaseReference? get() = client; set(value) { client = value }
    var opponentRef: DatabaseReference? get() = secondaryClient; set(value) { secondaryClient = value }
    /**
     * Writing isReady changes shouldStartGame, the same flag that searching and createSentGameSeen
     * write.
     */
    var isReady: Boolean get() = shouldStartGame; set(value) { shouldStartGame = value }
    val opponentReady: Boolean get() = remoteReady

    // The forms the duos rewards dialogs read the session by. The partner's play-again request
    // shows their right checkmark; the own request is kept in rematchRequested.
    val won: Boolean get() = playAgainRequested
    val scrollView: Boolean get() = playAgainRequested
    var rematchRequested = false
    var started: Boolean get() = rematchRequested; set(value) { rematchRequested = value }
    /** The room is still joined (the matchmaker's isInRoom). */
    val connected: Boolean get() = AppServices.match().isInRoom
    // Before a rematch the previous match's start flags are cleared (as startMatchmaking clears
    // them), under the names the two rewards dialogs write.
    var searching: Boolean get() = shouldStartGame; set(value) { shouldStartGame = value }
    var inviting: Boolean get() = remoteReady; set(value) { remoteReady = value }
    var confirmed: Boolean get() = countdownStarted; set(value) { countdownStarted = value }
    var joined: Boolean get() = matchActive; set(value) { matchActive = value }
    /**
     * These four setters write the same four fields as searching, inviting, confirmed and joined,
     * in that order. Clearing either set of names therefore resets the other.
     */
    var createSentGameSeen: Boolean get() = shouldStartGame; set(value) { shouldStartGame = value }
    var contactReset: Boolean get() = remoteReady; set(value) { remoteReady = value }
    var callDisconnect: Boolean get() = countdownStarted; set(value) { countdownStarted = value }
    var noThanksClicked: Boolean get() = matchActive; set(value) { matchActive = value }
    // The countdown banner's forms: the own countdown flag, the message it sends, and whether the
    // partner is ready (the local countdown starts only then).
    var countdownRequested: Boolean get() = countdownStarted; set(value) { countdownStarted = value }
    /**
     * Forwards to send. A null value sends only the header code under "x".
     */
    fun setState(header: MessageHeader, value: Serializable?) = send(header, value)
    /**
     * Reads the partner's ready flag, not a timer of its own.
     */
    val timerPaused: Boolean get() = remoteReady

    /**
     * Only logs the error. The session flags, the room and the listener registration are all left
     * as they were.
     */
    override fun onCancelled(error: DatabaseError) {
        Log.d("blah", "[ONLINE] Received error code: ${error.code}, message: ${error.message}, details: ${error.details}")
    }

    /**
     * Messages are decoded in this order: guard against a vanished node, cast to a map, cancel the
     * match timeout, resolve the header, apply the per-mode online switches, then dispatch on the
     * header.
     */
    override fun onDataChange(snapshot: DataSnapshot) {
        // A null value before the first map has arrived falls through to the cast below and is
        // ignored. That happens, for example, when the partner has not written yet.
        if (hasSyncedState && snapshot.value == null) {
            AppServices.match().leaveRoom()
            return
        }

        // A value that is not a map, such as a bare string, ends handling here and leaves
        // hasSyncedState unchanged.
        @Suppress("UNCHECKED_CAST")
        val data = snapshot.value as? Map<String, Any?> ?: return
        hasSyncedState = true
        
        val match = AppServices.match()
        // Any map snapshot cancels the match's pending timeout handler. This includes snapshots
        // whose header is later unknown or filtered out, because the cancel runs before the header
        // lookup.
        val timer = match.timeoutHandler
        if (timer != null) {
            TrackUtils.cancelPosted(timer)
        }

        // A missing "x" becomes the string "null". That matches no raw code, so the message is
        // dropped at the next line.
        val headerRaw = data["x"].toString()
        val header = MessageHeader.entries.find { it.raw == headerRaw } ?: return
        val value = data["v"]
        
        Log.d("blah", "[ONLINE] Received header: $header, data: $data")
        
        // && binds tighter than ||, so two conditions are tested separately. A name starting with
        // "trading" is dropped when trading is switched off. A name starting with "zenneTec" is
        // dropped when the match was abandoned or ZenneTec online is off. For example,
        // tradingReady with Flags.tradingOnline false returns here.
        if (header.toString().take(7).equals("trading") && !Flags.tradingOnline || header.toString().take(8).equals("zenneTec") && (AppState.matchAbandoned || !Flags.zenneTecOnline)) {
            return
        }

        when (header) {
            // The game starts only on the side that was already ready when the partner's
            // readyToStart arrived. If this side is not ready yet, only remoteReady is recorded.
            MessageHeader.readyToStart -> {
                remoteReady = true
                if (shouldStartGame) {
                    when (AppState.mode) {
                        GameMode.trading -> {
                            AppServices.prepareTrading()
                            TradeMessages.handleTradeInvite()
                        }
                        GameMode.fatalDraft -> {
                            AppServices.fatalDraftView().start()
                        }
                        GameMode.fatalMyClub -> {
                            AppServices.prepareFatalMyClub()
                            AppServices.aiOverlay().showOverlay(FatalErrorAction(DraftFlowFactory(14), 1))
                        }
                        GameMode.melreNex -> {
                            AppServices.prepareMelreNex()
                            AppServices.aiOverlay().showOverlay(FatalErrorAction(DeferredAction(16), 1))
                        }
                        GameMode.zenneTec -> {
                            AppServices.prepareZenneTec()
                            ClickerGuard.showBlackScreen(null) { MenuLambda(13)() }
                        }
                        GameMode.zalbeDor -> {
                            AppServices.zalbeDorSession()
                            ClickerGuard.showBlackScreen(null) { LazyActionProvider(15)() }
                        }
                        else -> {}
                    }
                    // Runs after the mode-specific start for every mode, including modes that fall
                    // to the empty else branch.
                    AppServices.match()
                    OnlineQueue.addMetFriend()
                }
            }
            // For Draft Duos, a non-host side takes the formation and player list from the map's
            // "a" and "b" keys. This happens only when both keys are present, so a countdown
            // without them only sets the flag.
            MessageHeader.countdown -> {
                countdownStarted = true
                if (AppState.mode == GameMode.zalbeDor && !AppServices.match().isHost && data["a"] != null && data["b"] != null) {
                    // "a" becomes the squad's formation id. Each id in "b" is turned into a
                    // Player, and the resulting list replaces the session's players.
                    AppServices.draftSquad().formationId = ValueConverter.toInt(0, data["a"])
                    @Suppress("UNCHECKED_CAST")
                    AppServices.zalbeDorSession().players = ArrayList((data["b"] as List<String>).map { Player.findByIdOrNew(it) })
                }
                
                if (fatalActive) {
                    // Fatal modes start the banner countdown only once: countingDown is set before
                    // startCountdown, so a repeated countdown message does nothing. ZenneTec and
                    // Draft Duos start the pre-match dialog countdown on every such message.
                    if (AppState.mode.isFatal()) {
                        val conv = AppServices.countdownBanner
                        if (!conv.countingDown) {
                            conv.countingDown = true
                            conv.startCountdown()
                        }
                    } else if (AppState.mode == GameMode.zenneTec || AppState.mode == GameMode.zalbeDor) {
                        AppServices.preMatchDialog.startCountdown()
                    }
                }
            }
            MessageHeader.tradingStartAnimatingOutline -> {
                // The value is the index of the partner's card slot whose loading outline becomes
                // visible. The index is not range-checked.
                AppServices.tradingScreen().rightCards[ValueConverter.toInt(0, value)].loading.setInvisible(false)
            }
            MessageHeader.tradingStopAnimatingOutline -> {
                // Stopping the outline here only refreshes the selection title; no card's loading
                // view is hidden.
                AppServices.tradingScreen().getSelectionTitle()
            }
            MessageHeader.tradingPickedCard -> {
                // Once the partner's ready state is set, card picks are ignored. A pending cancel
                // reloads the screen before the pick is applied.
                if (AppServices.tradingScreen().readyRightSet) return
                if (AppServices.tradingScreen().cancelling) {
                    AppServices.tradingScreen().reload()
                }
                // The value must be "playerId,slot"; any other shape is ignored without effect.
                // The slot is clamped to 0..2, so "id,7" fills slot 2 and "id,-1" fills slot 0. An
                // unknown player, a player that is not packable and tradable, or a slot already
                // holding a pack ends the trade with a dialog.
                val pickInfo = (value as? String)?.split(",")
                if (pickInfo != null && pickInfo.size == 2) {
                    val player = Player.findById(pickInfo[0])
                    val position = ValueConverter.toIntOrDefault(0, pickInfo[1]).coerceIn(0, 2)
                    if (player != null && player.isPackableAndTradable() && AppServices.tradingScreen().rightCards[position].rewardCover.purchasable == null) {
                        AppServices.tradingScreen().rightCards[position].set(player)
                        AppServices.tradingScreen().getSelectionTitle()
                    } else {
                        showTradeEndedDialog()
                    }
                }
            }
            MessageHeader.tradingDeletedOutline -> {
                if (AppServices.tradingScreen().readyRightSet) return
                if (AppServices.tradingScreen().cancelling) {
                    AppServices.tradingScreen().reload()
                }
                // Unlike a pick, the removed slot index is used as sent, without clamping.
                AppServices.tradingScreen().rightCards[ValueConverter.toIntOrDefault(0, value)].clearCard()
                AppServices.tradingScreen().getSelectionTitle()
            }
            MessageHeader.tradingThumbs -> {
                // "a" selects the own card that gets the partner's verdict. A true "b" shows
                // thumbs down; any other "b" shows thumbs up.
                AppServices.tradingScreen().leftCards[ValueConverter.toIntOrDefault(0, data["a"])].thumbsLeft.setImageOrResource(
                    ResourceUtils.getDrawableId(if (ValueConverter.toBoolean(data["b"])) "trading_vc_thumbs_down" else "trading_vc_thumbs_up")
                )
            }
            MessageHeader.tradingEmoteText -> {
                // The first character of the string is dropped and the rest is parsed as the
                // message index, with -1 passed as the fallback. The same decoding is used by the
                // other text, emoji and coins messages below.
                AppServices.tradeEmotes().showMessage(ValueConverter.toIntOrDefault(-1, (value as? String)?.drop(1)), Location.right, null)
            }
            MessageHeader.tradingEmoteEmoji -> {
                AppServices.tradeEmotes().showEmote(ValueConverter.toIntOrDefault(-1, (value as? String)?.drop(1)), Location.right)
            }
            MessageHeader.tradingCoinsMessage -> {
                AppServices.tradeEmotes().showMessage(9, Location.right, ValueConverter.toIntOrDefault(0, (value as? String)?.drop(1)))
            }
            MessageHeader.tradingReady -> {
                // If no trade is active, a ready message only resets the trade dialog. This also
                // applies to make-changes, cancel, accept and handshake.
                if (!AppState.tradingActive) {
                    AppServices.tradeDialog().reset()
                } else {
                    if (AppServices.tradingScreen().readyRightSet) return
                    AppServices.tradingScreen().confirmed = true
                    AppServices.tradingScreen().readyRight.setInvisible(false)
                    // The partner's ready badge slides in from the right edge to the centre over
                    // 200 ms. For example, with a width of 1080 it moves from 1080 to 540.
                    // makeChanges plays the reverse slide.
                    AppServices.tradingScreen().readyRight.translateX(
                        ScreenMetrics.width(),
                        ScreenMetrics.width() / 2,
                        200,
                    )
                    AppServices.tradingScreen().getSelectionTitle()
                    AppServices.tradingScreen().showCompleteTradeOnceBothReady()
                }
            }
            MessageHeader.tradingMakeChanges -> {
                // Ignored once this side's own ready state is set. If the partner's ready state
                // was already set, the partner withdrawing also cancels the trade dialog and marks
                // it CANCELED.
                if (AppServices.tradingScreen().readyLeftSet) return
                AppServices.tradingScreen().confirmed = false
                AppServices.tradingScreen().readyRight.translateX(
                    ScreenMetrics.width() / 2,
                    ScreenMetrics.width(),
                    200,
                )
                if (AppServices.tradingScreen().readyRightSet) {
                    AppServices.tradeDialog().cancelTrade()
                    AppServices.tradeDialog().iconRight.setImageOrResource(ResourceUtils.getDrawableId("dialog_trading_complete_trade_cancel"))
                    AppServices.tradeDialog().titleLabel.text = "CANCELED"
                }
            }
            MessageHeader.tradingCompleteTradeCancel -> {
                if (!AppState.tradingActive) {
                    AppServices.tradeDialog().reset()
                } else {
                    if (AppServices.tradingScreen().readyLeftSet) return
                    AppServices.tradeDialog().cancelTrade()
                    AppServices.tradeDialog().iconRight.setImageOrResource(ResourceUtils.getDrawableId("dialog_trading_complete_trade_cancel"))
                    AppServices.tradeDialog().titleLabel.text = "CANCELED"
                }
            }
            // The offer is sent only on the side that receives the partner's accept after its own
            // accept was recorded; the buttons are disabled first so it is not sent twice. The
            // spinner timer starts here only if the handshake already locked the partner's side.
            // Otherwise the handshake starts it.
            MessageHeader.tradingCompleteTradeAccept -> {
                if (!AppState.tradingActive) {
                    AppServices.tradeDialog().reset()
                } else {
                    if (AppServices.tradingScreen().readyLeftSet) return
                    AppServices.tradeDialog().acceptedRight = true
                    AppServices.tradeDialog().iconRight.setImageOrResource(ResourceUtils.getDrawableId("dialog_trading_complete_trade_accept"))
                    if (AppServices.tradeDialog().acceptedLeft) {
                        AppServices.tradeDialog().acceptButton.setInteractive(false)
                        AppServices.tradeDialog().cancelButton.setInteractive(false)
                        AppServices.tradeDialog().sendTradeOffer()
                        if (AppServices.tradingScreen().rightLocked) {
                            hideSpinnerAfterDelay()
                        }
                    }
                }
            }
            MessageHeader.tradingHandshake -> {
                if (!AppState.tradingActive) {
                    AppServices.tradeDialog().reset()
                } else {
                    if (AppServices.tradingScreen().readyLeftSet) return
                    // Both sides must agree on every player and pack in the trade, from each side's view
                    val leftIds = AppServices.tradeDialog().playersLeft.map { it.id }
                    // The keys are crossed. The partner's "b" list must equal this side's left
                    // players, and its "a" list this side's right players. Order matters, so the
                    // same ids in another order count as a mismatch.
                    val remoteLeftIds = data["b"] as? List<*> ?: emptyList<String>()
                    val leftsMatch = leftIds == remoteLeftIds
                    val rightIds = AppServices.tradeDialog().playersRight.map { it.id }
                    val remoteRightIds = data["a"] as? List<*> ?: emptyList<String>()
                    val rightMatch = rightIds == remoteRightIds
                    // Each pack is keyed by ListingUtils.cacheKey and mapped to its count. The
                    // received "d" and "c" maps are compared against these.
                    val leftPacks = AppServices.tradeDialog().purchasablesLeft.associate { 
                        val key = ListingUtils.cacheKey(it)
                        Pair(key, it.count)
                    }
                    val rightPacks = AppServices.tradeDialog().purchasablesRight.associate { 
                        val key = ListingUtils.cacheKey(it)
                        Pair(key, it.count)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val remoteLeftPacks = (data["d"] as? HashMap<String, Long>) ?: HashMap()
                    @Suppress("UNCHECKED_CAST")
                    val remoteRightPacks = (data["c"] as? HashMap<String, Long>) ?: HashMap()
                    // Each key is compared with its count, so a count must belong to the same pack on both sides.
                    val leftPacksMatch = leftPacks.entries.map { it.toString() }.sorted() == remoteLeftPacks.entries.map { it.toString() }.sorted()
                    val rightPacksMatch = rightPacks.entries.map { it.toString() }.sorted() == remoteRightPacks.entries.map { it.toString() }.sorted()
                    // A full match locks the partner's side, and the spinner timer starts once
                    // both sides are locked. Any mismatch ends the trade for this side with the
                    // dialog.
                    if (leftsMatch && rightMatch && leftPacksMatch && rightPacksMatch) {
                        AppServices.tradingScreen().rightLocked = true
                        if (AppServices.tradingScreen().leftLocked) {
                            hideSpinnerAfterDelay()
                        }
                    } else {
                        showTradeEndedDialog()
                    }
                }
            }
            MessageHeader.fatalPick -> {
                // The value must be "focus,index" and the match must not be abandoned; otherwise
                // the message is ignored. focus selects the partner's card slot, and index both
                // names the cover image through Focus.from and positions the card on the pick
                // screen.
                val fatalInfo = (value as? String)?.split(",")
                if (fatalInfo != null && fatalInfo.size == 2 && !AppState.matchAbandoned) {
                    val focus = ValueConverter.toInt(0, fatalInfo[0])
                    val index = ValueConverter.toInt(0, fatalInfo[1])
                    // The fatal screen exists (it sets fatalOpened), as trading messages wait for theirs.
                    if (Flags.fatalOpened) {
                        AppServices.fatalMatch().rightCards[focus].card.bottomCard.setImageOrResource(
                            ResourceUtils.getDrawableId("fatal_card_cover_${Focus.from(index)}")
                        )
                        AppServices.fatalMatch().pickScreen.setRight(index, AppServices.fatalMatch().rightCards[focus].card)
                        AppServices.pickFeedback().trigger()
                    } else {
                        // A pick that arrives before the fatal screen was opened leaves the room,
                        // and in a fatal mode play continues against the AI.
                        AppServices.match().leaveRoom()
                        if (AppState.mode.isFatal()) {
                            AppServices.aiOverlay().enableAiMode()
                        }
                    }
                }
            }
            MessageHeader.zenneTecCoverClicked -> {
                // The partner's cover click opens the top pack only when the cover counter is 0;
                // otherwise it is dropped.
                if (AppServices.zenneTecScreen().coverCounter.get() == 0) {
                    AppServices.zenneTecScreen().openTopPack()
                }
            }
            MessageHeader.zenneTecBestCardClicked -> {
                AppServices.zenneTecScreen().onBestCardClicked()
            }
            MessageHeader.zenneTecNextPackClicked -> {
                AppServices.zenneTecScreen().onNextPackClicked()
            }
            MessageHeader.zenneTecBuildSquadClicked -> {
                AppServices.zenneTecScreen().buildingOverlayTop.fadeIn(100, fromZero = true)
                AppServices.zenneTecScreen().chatButton.setInteractive(false)
                AppServices.zenneTecScreen().chatButton.fadeOut(300)
            }
            MessageHeader.zenneTecFinishClicked -> {
                // The whole received map, including its "x" code, is kept in
                // ZenneTecSquadFragment.partnerData. The summary opens here only if this side had
                // already finished; otherwise the partner-finished flag is left for the local
                // finish to find.
                AppServices.zenneTecSquad?.partnerFinished = true
                AppServices.zenneTecSquad?.partnerReady?.setInvisible(false)
                ZenneTecSquadFragment.partnerData = data
                if (AppServices.zenneTecSquad?.finished == true) {
                    AppServices.zenneTecSquad?.showSummary()
                }
            }
            MessageHeader.zenneTecPlayAgain -> {
                // The play-again search starts on receipt only if this side already tapped
                // play-with, is still in the room and the rewards dialog is on screen. Otherwise
                // only the flag and checkmark change.
                playAgainRequested = true
                val rewards = AppServices.zenneTecRewards()
                rewards.playWithCheckmarkRight.setImageOrResource(ResourceUtils.getDrawableId("pack_duos_rewards_dialog_checkmark_right"))
                rewards.playWithCheckmarkSpinner.setInvisible(true)
                if (rewards.clickedPlayWith && AppServices.match().isInRoom && rewards.isVisibleOnScreen) {
                    rewards.startPlayWithSearch()
                }
            }
            MessageHeader.zenneTecWatchAdDuringMatchStarted -> {
                val zenneTec = AppServices.zenneTecScreen()
                zenneTec.watchingAdOverlayTop.fadeIn(100, fromZero = true)
                // The extra-time button is offered only while a rewarded ad is ready and extra
                // time has not been added in this match.
                if (AppServices.ads().isRewardedReady() && !zenneTec.extraTimeAdded) {
                    zenneTec.watchingAdOverlayButton.setInvisible(false)
                    zenneTec.watchingAdOverlayButton.pulse()
                    zenneTec.watchingAdOverlayButton.setInteractive(true)
                } else {
                    zenneTec.watchingAdOverlayButton.setInvisible(true)
                }
            }
            MessageHeader.zenneTecWatchAdDuringMatchFinished -> {
                AppServices.zenneTecScreen().watchingAdOverlayTop.fadeOut(100)
                // Extra time is added only for a Boolean true value; a missing or any other value
                // just closes the overlay.
                if (value == true) {
                    AppServices.zenneTecScreen().addExtraTime()
                }
            }
            MessageHeader.zenneTecChatPackOpeningText -> {
                AppServices.chatOverlays().addPackTextOverlay(ValueConverter.toIntOrDefault(-1, (value as? String)?.drop(1)), Location.top)
            }
            MessageHeader.zenneTecChatPackOpeningEmoji -> {
                AppServices.chatOverlays().addPackEmojiOverlay(ValueConverter.toIntOrDefault(-1, (value as? String)?.drop(1)), Location.top)
            }
            MessageHeader.zenneTecChatSummaryText -> {
                // Summary chat from the partner is dropped while chat is muted on the summary
                // screen.
                if (!AppServices.zenneTecSummary().chatMuted) {
                    AppServices.chatOverlays().addPackTextOverlay(ValueConverter.toIntOrDefault(-1, (value as? String)?.drop(1)), Location.right)
                }
            }
            MessageHeader.zenneTecChatSummaryEmoji -> {
                if (!AppServices.zenneTecSummary().chatMuted) {
                    AppServices.chatOverlays().addPackEmojiOverlay(ValueConverter.toIntOrDefault(-1, (value as? String)?.drop(1)), Location.right)
                }
            }
            MessageHeader.zenneTecContinueClicked -> {
                AppServices.zenneTecSummary().chatButton.setInteractive(false)
                AppServices.zenneTecSummary().chatButton.fadeOut(300)
            }
            MessageHeader.zalbeDorPick -> {
                AppServices.pickFeedback().trigger()
                // The value is the index of the picker cell the partner took, and that cell plays
                // its pick.
                AppServices.zalbeDorPicker().cells[ValueConverter.toIntOrDefault(0, value)].pickCard()
            }
            MessageHeader.zalbeDorSixPlayers -> {
                AppServices.pickFeedback().trigger()
                // "a" picks the partner's card that starts blinking, and "b" holds the ids of the
                // players offered, which become the squad's picked list. The pick screen then
                // opens for the blinking card's position.
                AppState.blinkingCard = AppServices.zalbeDorFragment.rightCards[ValueConverter.toIntOrDefault(0, data["a"])]
                @Suppress("UNCHECKED_CAST")
                AppServices.draftSquad().picked = ArrayListFactory.copyOf((data["b"] as List<String>).map { Player.findByIdOrNew(it) })
                AppServices.draftSquad().openPickScreen(AppState.blinkingCard.positionId)
                
                val draftSquad = AppServices.draftSquad()
                val pickedList = AppServices.draftSquad().picked
                val currentPlayType = AppServices.zalbeDor().pickTypes[AppServices.zalbeDor().pickIndex]
                var isHacker = false
                
                // Reported when a restricted player was offered, or when offers outrated the pool's best by 5+ three times
                outer@ for (i in 0 until 1) {
                    if (pickedList.isNotEmpty() && pickedList.any { it.isRestricted() }) {
                        isHacker = true
                        break
                    }
                    
                    // Picks of type "best" are exempt from the rating check.
                    if (currentPlayType.equals("best")) break
                    
                    var hackerFlag = false
                    for (player in pickedList) {
                        // For each offered player, the first and last entries of the pool for that
                        // player's position and the current pick type are used as best and worst.
                        // A missing pool, an empty list, a worst rated above the best, or a
                        // restricted best abandons the check.
                        val playersMap1 = draftSquad.currentPool()[player.position] ?: break@outer
                        val playersList1 = playersMap1[currentPlayType] ?: break@outer
                        val bestPlayer = playersList1.firstOrNull() ?: break@outer
                        
                        val playersMap2 = draftSquad.currentPool()[player.position] ?: break@outer
                        val playersList2 = playersMap2[currentPlayType] ?: break@outer
                        val worstPlayer = playersList2.lastOrNull() ?: break@outer
                        
                        if (worstPlayer.rating > bestPlayer.rating || bestPlayer.isRestricted()) break@outer
                        // For example, with a pool best of 85, an offered 90 is 5 above and flags
                        // this message. However many players exceed the limit, the message adds at
                        // most one strike.
                        if (player.rating - bestPlayer.rating >= 5) {
                            hackerFlag = true
                        }
                    }
                    if (hackerFlag) {
                        AppServices.zalbeDorSession().hackerStrikes++
                    }
                    // Strikes are kept on the session, so once three messages have been flagged,
                    // every later six-players message that reaches this check is reported.
                    if (AppServices.zalbeDorSession().hackerStrikes >= 3) {
                        isHacker = true
                    }
                    break
                }

                if (isHacker) {
                    // The event name joins the pick type, the offered players' names separated by
                    // commas, and their ratings separated by underscores. For example, ratings 88
                    // and 90 give "..._88_90".
                    val eventName = "draft_duos_hacker_${AppServices.zalbeDor().pickTypes[AppServices.zalbeDor().pickIndex]}_${collectPlayerNames(AppServices.draftSquad().picked).joinToString(",")}_${AppServices.draftSquad().picked.map { it.rating }.joinToString(",").replace(",", "_")}"
                    TrackUtils.logEvent(eventName)
                }
            }
            MessageHeader.zalbeDorHands -> {
                // Only the left draft side shows the partner's hands. All cells are hidden first,
                // so just the cell named by the value shows them.
                if (AppState.draftSide == Location.left) {
                    AppServices.zalbeDorPicker().cells.forEach { it.zalbeDorHands.setInvisible(true) }
                    AppServices.zalbeDorPicker().cells[ValueConverter.toIntOrDefault(0, value)].zalbeDorHands.fadeIn(0)
                }
            }
            MessageHeader.zalbeDorFinishClicked -> {
                @Suppress("UNCHECKED_CAST")
                AppServices.zalbeDorFragment.previousSquad = ArrayList((value as List<String>).map { Player.findByIdOrNew(it) })
                // The value is read as the partner's list of player ids, the same shape that log
                // sends, and it becomes previousSquad before the right side's finish runs.
                AppServices.zalbeDorFragment.onRightFinish()
            }
            MessageHeader.zalbeDorOpponentDialogClosed -> {
                AppServices.zalbeDorPicker().zalbeDorOpponentDialogClosed = true
            }
            MessageHeader.zalbeDorOpponentDialogShown -> {
                AppServices.zalbeDorPicker().zalbeDorOpponentDialogShown = true
            }
            MessageHeader.zalbeDorPlayAgain -> {
                playAgainRequested = true
                val rewards = AppServices.zalbeDorRewards()
                rewards.playWithCheckmarkRight.setImageOrResource(ResourceUtils.getDrawableId("draft_duos_rewards_dialog_checkmark_right"))
                rewards.playWithCheckmarkSpinner.setInvisible(true)
                if (rewards.clickedPlayWith && AppServices.match().isInRoom && rewards.isVisibleOnScreen) {
                    rewards.startPlayWith()
                }
            }
            MessageHeader.zalbeDorChatGameplayText -> {
                AppServices.chatOverlays().addTextOverlay(ValueConverter.toIntOrDefault(-1, (value as? String)?.drop(1)), Location.right, false)
            }
            MessageHeader.zalbeDorChatGameplayEmoji -> {
                AppServices.chatOverlays().addEmojiOverlay(ValueConverter.toIntOrDefault(-1, (value as? String)?.drop(1)), Location.right, false)
            }
            MessageHeader.zalbeDorChatSummaryText -> {
                if (!AppServices.zalbeDorSummary().chatMuted) {
                    AppServices.chatOverlays().addTextOverlay(ValueConverter.toIntOrDefault(-1, (value as? String)?.drop(1)), Location.right, true)
                }
            }
            MessageHeader.zalbeDorChatSummaryEmoji -> {
                if (!AppServices.zalbeDorSummary().chatMuted) {
                    AppServices.chatOverlays().addEmojiOverlay(ValueConverter.toIntOrDefault(-1, (value as? String)?.drop(1)), Location.right, true)
                }
            }
            MessageHeader.zalbeDorContinueClicked -> {
                AppServices.zalbeDorSummary().chatButton.setInteractive(false)
                AppServices.zalbeDorSummary().chatButton.fadeOut(300)
            }
            MessageHeader.zalbeDorRewardedStarted -> {
                // The offer is shown only if no rewarded ad was watched yet, an ad is ready and
                // the draft has not finished; otherwise showOffer gets false.
                AppServices.zalbeDorRewarded().showOffer(!AppServices.zalbeDor().rewardedWatched && AppServices.ads().isRewardedReady() && !AppServices.zalbeDor().hasFinished)
            }
            MessageHeader.zalbeDorRewardedFinished -> {
                // Ignored outside Draft Duos, when the rewarded feature is off, or unless
                // pickIndex is exactly 23.
                if (AppState.mode != GameMode.zalbeDor || !FeatureFlags.zalbeDorRewardedEnabled || AppServices.zalbeDor().pickIndex != 23) return
                AppServices.zalbeDorRewarded().hideSpinner()
                if (value == true) {
                    AppServices.zalbeDorRewarded().grantReward()
                    // The 2000-coin bonus is granted once per draft: bonusClaimed is set before
                    // the coins change, so a repeated true result adds nothing. For example, 500
                    // coins become 2500.
                    if (!AppServices.zalbeDor().bonusClaimed) {
                        AppServices.zalbeDor().bonusClaimed = true
                        val coins = AppServices.zalbeDor().coins
                        val current = coins.get()
                        AppServices.zalbeDorSession()
                        coins.set(current + 2000)
                    }
                }
            }
            else -> {}
        }
    }

    /**
     * Used when the partner's trade data does not check out. It cancels the spinner timer, clears
     * the stored unfinished trade so it is not resumed, and resets the dialog before telling the
     * player.
     */
    fun showTradeEndedDialog() {
        TrackUtils.cancelPosted(timeoutTimer)
        PreferenceStore.remove(StorageKey.tradingUnfinishedTrade)
        AppServices.tradeDialog().reset()
        ConfirmDialog.showDialog(AppServices.hostActivity(), "TRADE ENDED", "The other player left the trade.", "OK", 1, null, null, null, 0, null, 0)
    }

    /**
     * Cancelling before posting leaves a single pending timer even when both the accept and
     * handshake paths reach this. The spinner itself is made visible right away.
     */
    fun hideSpinnerAfterDelay() {
        TrackUtils.cancelPosted(timeoutTimer)
        TrackUtils.postDelayed(timeoutTimer, 1000)
        AppServices.tradeDialog().spinner.setInvisible(false)
    }

    /**
     * A Map value is merged in at the top level, so the receiver reads its keys directly, as
     * countdown does with "a" and "b". Any other non-null value goes under "v". The header code is
     * put last, so a map key "x" is overwritten. For example, sending countdown with {a=3,
     * b=[...]} writes {a=3, b=[...], x="u"}.
     */
    fun send(header: MessageHeader, value: Serializable?) {
        Log.d("blah", "[ONLINE] send header: $header, value: $value")
        val data = HashMap<String, Any?>()
        if (value is Map<*, *>) {
            @Suppress("UNCHECKED_CAST")
            data.putAll(value as Map<String, Any?>)
        } else if (value != null) {
            data["v"] = value
        }
        data["x"] = header.raw
        // setValue replaces the whole own node, so this message overwrites the previous one.
        client?.setValue(data)
    }
    
    /** The forms the duos screens report their taps by: a plain value, or a list of player ids. */
    fun track(header: MessageHeader, value: Serializable?) = send(header, value)
    /**
     * The ids are copied into an ArrayList, which is not a Map, so they travel under "v". That is
     * the shape the zalbeDorFinishClicked handler reads. Only that header sets finishReported.
     */
    fun log(header: MessageHeader, ids: List<String>) {
        if (header == MessageHeader.zalbeDorFinishClicked) finishReported = true
        send(header, ArrayList(ids) as Serializable)
    }

    /** Whether this side's Draft Duos finish was sent (log); a new draft clears it. */
    var finishReported = false

    /** A map payload is sent as its entries. */
    fun send(header: MessageHeader, value: Map<String, Any?>) = send(header, HashMap(value) as Serializable)

    /** The form the draft and trading screens call. */
    fun sendMessage(header: MessageHeader, value: Serializable?) = send(header, value)

    /**
     * Each raw code is what travels under "x". onDataChange takes the first entry whose code
     * matches, so codes must stay unique and must match what the partner sends. Headers without a
     * case in onDataChange reach its else branch and change nothing.
     */
    enum class MessageHeader(val raw: String) {
        readyToStart("b"),
        tradingStartAnimatingOutline("c"),
        tradingStopAnimatingOutline("d"),
        tradingPickedCard("e"),
        tradingDeletedOutline("f"),
        tradingThumbs("g"),
        tradingReady("h"),
        tradingMakeChanges("i"),
        tradingCompleteTradeCancel("j"),
        tradingCompleteTradeAccept("k"),
        tradingHandshake("l"),
        tradingEmoteText("m"),
        tradingEmoteEmoji("n"),
        tradingPickedPack("o"),
        tradingCoins("q"),
        tradingCoinsMessage("r"),
        tradingStartAnimatingCoins("s"),
        tradingStopAnimatingCoins("t"),
        countdown("u"),
        fatalPick("v"),
        zenneTecCoverClicked("ak"),
        zenneTecBestCardClicked("al"),
        zenneTecNextPackClicked("am"),
        zenneTecBuildSquadClicked("an"),
        zenneTecFinishClicked("ao"),
        zenneTecPlayAgain("ap"),
        zenneTecWatchAdDuringMatchStarted("aq"),
        zenneTecWatchAdDuringMatchFinished("ar"),
        zenneTecChatPackOpeningText("as"),
        zenneTecChatPackOpeningEmoji("at"),
        zenneTecChatSummaryText("au"),
        zenneTecChatSummaryEmoji("av"),
        zenneTecContinueClicked("ax"),
        zalbeDorPick("ba"),
        zalbeDorSixPlayers("bb"),
        zalbeDorFinishClicked("bc"),
        zalbeDorOpponentDialogClosed("bd"),
        zalbeDorOpponentDialogShown("be"),
        zalbeDorPlayAgain("bf"),
        zalbeDorChatGameplayText("bg"),
        zalbeDorChatGameplayEmoji("bh"),
        zalbeDorChatSummaryText("bi"),
        zalbeDorChatSummaryEmoji("bj"),
        zalbeDorContinueClicked("bk"),
        zalbeDorHands("bl"),
        zalbeDorRewardedStarted("bm"),
        zalbeDorRewardedFinished("bn");

        companion object
    }
}
