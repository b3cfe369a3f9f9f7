/*
 * Runs this device's side of online matchmaking over three stores: a queue document keyed by the
 * user's uid, invite documents under onlineInvites, and a Realtime Database room node at
 * r/roomKey. startMatchmaking resets the shared message flags and draws a requestId, and
 * invitePlayer then publishes that id with the mode and a matching node. Once a room exists,
 * sendIntro writes this side's mode statistics into the room. cancelMatchmaking and leaveRoom take
 * down the listeners, delete the node and reset roomKey, so roomKey and isHost must still hold the
 * room's values when they run. Most short members below only forward to these methods or fields.
 */
package app.online2

import A6.SuccessListenerWrapper
import com.google.firebase.database.ValueEventListener
import android.util.Log
import app.draft.AppServices
import app.market.ClickerGuard
import app.bonus.CurrentPlayer
import app.bonus.InviteSnapshotListener
import app.bonus.OpponentInfo
import app.chat.zennetec.ZenneTecState
import app.state.AppState
import app.state.GameMode
import app.model.StorageKey
import app.online.QueueSnapshotListener
import app.player.utils.namesOf
import app.player.utils.ratingSpread
import app.backup2.StatTracker.StatType
import app.squad.PlayerCache
import app.ui3.HandlerUtils
import app.ui3.PrefsStore
import app.work.DispatchRunnable
import app.lineup.SeriesStore
import app.lineup.FatalDraft
import com.google.firebase.FirebaseApp
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.MetadataChanges
import kotlin.math.roundToInt
import app.ui4.onRoomLeft

class OnlineQueue {
    var isInRoom: Boolean = false
    /**
     * "-" means no room, but getDatabaseRef still resolves it to the node r/-.
     */
    var roomKey: String = "-"
    var isMatchmaking: Boolean = false
    var isHost: Boolean = false
    /** The host drafts from the left side. */
    val hostOnLeft: Boolean get() = isHost
    /**
     * Set by startMatchmaking and reset to "-" by cancelMatchmaking; invitePlayer sends whatever
     * value it holds.
     */
    lateinit var requestId: String
    lateinit var invitedUsername: String
    lateinit var inviteKey: String
    /**
     * The uid the invite and queue listeners were registered for; listenForInvites registers again
     * only when the signed-in uid differs from it.
     */
    var listeningUid: String? = null
    var queueListener: ListenerRegistration? = null
    var roomListener: ValueEventListener? = null
    /**
     * At most one timeout is pending, because scheduleTimeout cancels this one before posting a
     * new one.
     */
    var timeoutHandler: DispatchRunnable? = null
    // The forms the room listener (unnamed.CallbackFunction case 7) reads this queue by.
    val valueListener: ValueEventListener? get() = roomListener
    var connecting: Boolean get() = isMatchmaking; set(value) { isMatchmaking = value }
    var connected: Boolean get() = isInRoom; set(value) { isInRoom = value }
    /** The partner is still in the room, in the forms the duos rewards dialogs read. */
    val active: Boolean get() = isInRoom
    val isActive: Boolean get() = isInRoom
    val ready: Boolean get() = isInRoom
    /** Waiting for the partner to join a rematch (AppState.waitingForOpponent). */
    var isCalling: Boolean get() = AppState.waitingForOpponent; set(value) { AppState.waitingForOpponent = value }
    fun roomRef(): DatabaseReference = getDatabaseRef()
    fun scheduleCheck(delay: Int) = scheduleTimeout(delay)
    /** Accepting a friend's invite enters matchmaking, which gives the requestId the invite reply carries. */
    fun acceptInvite() = startMatchmaking()
    /** A friend's invite to this user for the mode being played is waiting (the invites store keeps them by sender). */
    fun hasPendingInvite(): Boolean = AppServices.onlineInvitesHelper.invites.any { it.mode == AppState.mode.name }
    /** Accepts the first waiting invite for the mode: enters matchmaking and answers the sender with this requestId. */
    fun acceptInvite(mode: GameMode) {
        AppState.mode = mode
        // first throws NoSuchElementException when no invite matches the mode, so hasPendingInvite
        // must be true first; the mode is set before the matching invite is looked up.
        FriendsStore.acceptInvite2(AppServices.onlineInvitesHelper.invites.first { it.mode == mode.name })
    }
    // The forms the duos menus (app.draft.DraftDispatcher 7, ScreenDispatcher 10) call.
    fun hasActiveInvite() = hasPendingInvite()
    fun startInvite(mode: GameMode) = acceptInvite(mode)
    // The forms the retry search (app.tasks.MultiTaskRunnable) calls.
    fun joinQueue(username: String) = invitePlayer(username)
    fun cancelMatchmaking2() = cancelMatchmaking()
    fun leaveRoom2() = leaveRoom()

    fun invitePlayer(username: String) {
        // Signed-out users publish nothing. If matchmaking is already running, startMatchmaking
        // returns early and the earlier requestId is sent again.
        if (!AppServices.authHelper.isSignedIn()) return
        startMatchmaking()
        invitedUsername = username
        // Modes not listed are sent with an empty mode string.
        val mode = when (AppState.mode) {
            GameMode.trading -> "trading"
            GameMode.fatalDraft -> "fatalDraft"
            GameMode.fatalMyClub -> "fatalMyClub"
            GameMode.melreNex -> "melreNex"
            GameMode.zenneTec -> "zenneTec"
            GameMode.zalbeDor -> "zalbeDor"
            else -> ""
        }
        val inviteData = hashMapOf(
            "mode" to mode,
            "requestId" to requestId,
            "compatibilityId" to "a",
            "timestamp" to FieldValue.serverTimestamp(),
            "username" to CurrentPlayer.getUsername(),
            "badgeName" to CurrentPlayer.getBadgeName(),
            "node" to when (AppState.mode) {
                // For example, seasonId 3 and division 2 give the node "3-2"; melreNex instead
                // sends the rating spread of its selected players without the best one, rounded,
                // so 4.6 becomes "5".
                GameMode.fatalDraft -> "${AppServices.fatalDraftHelper.state.seasonId}-${AppServices.fatalDraftHelper.state.division}"
                GameMode.fatalMyClub -> "${SeriesStore.getUpdateNumber()}-${AppState.puzzleModel.rating.get()}"
                GameMode.melreNex -> ratingSpread(AppServices.melreNexHelper.selectedPlayers.filterNot { it.id == AppServices.melreNexHelper.bestPlayerId })
                    .roundToInt().toString()
                else -> ""
            },
            "invitedUsername" to invitedUsername
        )
        // set replaces the whole document keyed by uid, so each user has one queue entry;
        // timestamp is filled in by the server.
        AppState.getFirestore().collection("onlineQueue").document(getUid()).set(inviteData).addOnFailureListener(SuccessListenerWrapper(this, 13))
    }

    /**
     * Order matters: the listener removal and setValue(null) build their path from roomKey and
     * isHost, so roomKey must be reset only after them, or they would act on r/-.
     */
    fun cancelMatchmaking() {
        Log.d("blah", "[ONLINE] cancelMatchmaking()")
        isMatchmaking = false
        isInRoom = false
        timeoutHandler?.let { HandlerUtils.removeCallbacks(it) }
        AppServices.onlineMessagesHelper.secondaryClient?.removeEventListener(AppServices.onlineMessagesHelper)
        if (roomListener != null) {
            // The listener is removed from the child this side does not write to; sendIntro writes
            // to the other one.
            getDatabaseRef().child(if (isHost) "g" else "h").removeEventListener(roomListener!!)
        }
        getDatabaseRef().setValue(null)
        roomKey = "-"
        requestId = "-"
        AppState.getFirestore().collection("onlineQueue").document(getUid()).delete()
        // The user's own entry in the invited user's invites collection (inviteKey) is deleted
        // only while a SendInvite loading screen is showing and inviteKey is not empty.
        if (AppServices.loadingScreen.loadingType.name.contains("SendInvite") && inviteKey.length > 0) {
            AppState.getFirestore().collection("onlineInvites").document(inviteKey).collection("invites").document(getUid()).delete()
        }
    }

    /**
     * Builds a new reference on each call from the current roomKey, so a later change to roomKey
     * redirects every caller.
     */
    fun getDatabaseRef(): DatabaseReference {
        return FirebaseDatabase.getInstance(FirebaseApp.getInstance(), "https://online-rooms.example/").reference.child("r").child(roomKey)
    }

    /**
     * Unlike cancelMatchmaking, this leaves isMatchmaking, requestId and the queue document
     * unchanged, and it also clears both message clients. onRoomLeft runs while roomKey still
     * names the room.
     */
    fun leaveRoom() {
        Log.d("blah", "[ONLINE] leaveRoom()")
        isInRoom = false
        AppServices.onlineMessagesHelper.secondaryClient?.removeEventListener(AppServices.onlineMessagesHelper)
        if (roomListener != null) {
            getDatabaseRef().child(if (isHost) "g" else "h").removeEventListener(roomListener!!)
        }
        AppServices.onlineMessagesHelper.secondaryClient = null
        AppServices.onlineMessagesHelper.client = null
        timeoutHandler?.let { HandlerUtils.removeCallbacks(it) }
        getDatabaseRef().setValue(null)
        AppServices.galdeRexMatchFragmentHelper.onRoomLeft()
        roomKey = "-"
    }

    fun listenForInvites() {
        Log.i("blah", "[ONLINE] Listening for myUid: ${getUid()}, uidUsedForListening: $listeningUid")
        // Nothing happens while signed out ("-") or while the listeners already belong to this
        // uid. A uid change removes both old registrations before new ones are added.
        if (getUid() != listeningUid && getUid() != "-") {
            listeningUid = null
            queueListener?.remove()
            queueListener = null
            AppServices.onlineInvitesHelper.invitesListener?.remove()
            AppServices.onlineInvitesHelper.invitesListener = null
            listeningUid = getUid()
            val invitesHelper = AppServices.onlineInvitesHelper
            val invites = AppState.getFirestore().collection("onlineInvites").document(getUid()).collection("invites")
            val listener = InviteSnapshotListener(invitesHelper, 1)
            // Snapshots that change only metadata are not delivered.
            invitesHelper.invitesListener = invites.addSnapshotListener(MetadataChanges.EXCLUDE, listener)
            queueListener = AppState.getFirestore().collection("onlineQueue").document(getUid()).addSnapshotListener(QueueSnapshotListener(this, 1))
        }
    }

    fun startMatchmaking() {
        // A repeated call does nothing, so the flags and requestId of a running search are kept.
        if (isMatchmaking) return
        isMatchmaking = true
        listenForInvites()
        isInRoom = false
        with(AppServices.onlineMessagesHelper) {
            // Clears every match flag of the message helper so nothing from the last match carries
            // into the new one.
            hasSyncedState = false
            remoteReady = false
            shouldStartGame = false
            fatalActive = false
            countdownStarted = false
            playAgainRequested = false
            matchActive = false
        }
        // The new 10-character id that invitePlayer sends in the queue entry.
        requestId = ClickerGuard.randomString(10)
        Log.d("blah", "[ONLINE] ${AppState.mode}")
    }

    /**
     * Any pending timeout is cancelled first, so a second call restarts the delay rather than
     * adding another callback.
     */
    fun scheduleTimeout(delay: Int) {
        timeoutHandler?.let { HandlerUtils.removeCallbacks(it) }
        val handler = DispatchRunnable(this, 5)
        timeoutHandler = handler
        HandlerUtils.postDelayed(handler, delay)
    }

    fun sendIntro() {
        Log.d("blah", "[ONLINE] sendIntro()")
        // The intro map differs by mode; modes without a branch return without writing anything.
        val introData = when (AppState.mode) {
            GameMode.trading -> {
                val trading = AppServices.tradingHelper
                hashMapOf(
                    "d" to trading.wishlistIds,
                    "e" to trading.messageIds,
                    "f" to if (trading.messageIds.contains(11)) AppServices.customViews.levelLabel.text.toString() else "",
                    "g" to if (trading.messageIds.contains(1)) (PlayerCache.availablePlayers.size * 100 / PlayerCache.allPlayers.size).toString() else "",
                    "j" to if (trading.messageIds.contains(12)) AppServices.stats.getStat(StatType.tradingTradesCompleted).toString() else "",
                    "k" to if (trading.messageIds.contains(13)) AppServices.duplicatesHelper.duplicateCount.toString() else ""
                )
            }
            GameMode.fatalDraft -> {
                val draftState = AppServices.fatalDraftHelper.state
                // The lineup and formation come either from the pick model or from the current
                // draft's cards, depending on whether FatalDraft is available; both fields use the
                // same source.
                val players = if (FatalDraft.isFatalDraftAvailable)
                    AppState.playerPickModel.resolvePlayers()
                else
                    app.core.players.cardPositionsToPlayers(AppServices.currentDraft().cards)
                hashMapOf(
                    "l" to if (FatalDraft.isFatalDraftAvailable)
                        AppState.playerPickModel.formation
                    else
                        AppServices.currentDraft().formation,
                    "m" to players.map { it.id },
                    "n" to players.map { it.attack + it.control + it.defense }.sum().toString(),
                    "o" to draftState.wins.value.toString(),
                    "p" to draftState.draws.value.toString(),
                    "q" to draftState.losses.value.toString(),
                    "r" to draftState.skillRating.value.toString(),
                    "t" to AppServices.stats.getStat(StatType.fatalDraftSeasonsCompleted).toString(),
                    "u" to players.filter { it.isLtm() }.map { "${it.id},${it.rating}" },
                    "v" to AppServices.fatalDraftHelper.state.lastFiveGames,
                    "ab" to players.filter { it.isSpecialPack }.map { it.toCsv() },
                    "ac" to AppServices.evosHelper.evolutions.filterKeys { it in players.namesOf() }
                )
            }
            GameMode.fatalMyClub -> {
                val puzzle = AppState.puzzleModel
                val players = AppState.puzzleModel.resolvePlayers()
                hashMapOf(
                    "l" to puzzle.formation,
                    "m" to puzzle.players,
                    "n" to players.map { it.attack + it.control + it.defense }.sum().toString(),
                    "o" to AppState.puzzleModel.wins.value.toString(),
                    "p" to AppState.puzzleModel.draws.value.toString(),
                    "q" to AppState.puzzleModel.losses.value.toString(),
                    "r" to AppState.puzzleModel.points.value.toString(),
                    "t" to AppState.puzzleModel.trophies.toString(),
                    "u" to players.filter { it.isLtm() }.map { "${it.id},${it.rating}" },
                    "v" to AppState.puzzleModel.lastFiveGames,
                    "ab" to players.filter { it.isSpecialPack }.map { it.toCsv() },
                    "ac" to AppServices.evosHelper.evolutions.filterKeys { it in players.namesOf() }
                )
            }
            GameMode.melreNex -> {
                val melreNex = AppServices.melreNexHelper
                val players = melreNex.selectedPlayers
                hashMapOf(
                    "l" to melreNex.formation,
                    "m" to melreNex.playerIds,
                    "n" to players.map { it.attack + it.control + it.defense }.sum().toString(),
                    "o" to melreNex.allTimeWins.get().toString(),
                    "v" to melreNex.lastFiveGames,
                    "u" to players.filter { it.isLtm() }.map { "${it.id},${it.rating}" },
                    "ab" to melreNex.selectedPlayers.filter { it.isSpecialPack }.map { it.toCsv() },
                    "ac" to AppServices.evosHelper.evolutions.filterKeys { it in melreNex.selectedPlayers.namesOf() }
                )
            }
            GameMode.zenneTec -> {
                hashMapOf(
                    "x" to AppServices.zenneTecState.rewards.currentRank.rank,
                    "y" to PrefsStore.getInt(6, StorageKey.zenneTecBestRank),
                    "z" to ZenneTecState.averageLastGamesPoints(),
                    "aa" to PrefsStore.getInt(6, StorageKey.zenneTecGamesPlayed)
                )
            }
            // The same four duos fields, of Draft Duos: what the pre-match dialog shows of this
            // player on its left (current rank, best rank, last five games' average) is what it
            // shows of the opponent from them; the chat counts the opponent's games by "aa" as
            // its own by the games-played stat.
            GameMode.zalbeDor -> {
                hashMapOf(
                    "x" to AppServices.zalbeDor.cache.currentRank.id,
                    "y" to app.ui5.PreferenceStore.getInt(app.state.StorageKey.zalbeDorBestRank, null, 6),
                    "z" to app.dalmetra.ZalbeDorManager.averageLastFive(false),
                    "aa" to AppServices.stats.getStat(StatType.zalbeDorTotalGamesPlayed)
                )
            }
            else -> return
        }
        // Writes to the child opposite the one this side listens on, so each side reads only what
        // the other wrote.
        getDatabaseRef().child(if (isHost) "h" else "g").setValue(introData)
    }

    companion object {
        val currentUid: String get() = getUid()
        /** A match with the opponent started: the opponent is kept among the met friends. */
        @JvmStatic
        fun onMatchStarted() = addMetFriend()

        @JvmStatic
        fun getUid(): String {
            // "-" is the signed-out value, the same one listenForInvites checks for.
            return AppServices.authHelper.auth.currentUser?.uid ?: "-"
        }

        @JvmStatic
        fun addMetFriend() {
            // The newest opponent goes first. take(100) then drops the oldest, so 101 entries
            // become 100, and the list is saved as maps under metFriends.
            AppServices.onlineInvitesHelper.metFriends.add(0, OpponentInfo(AppState.opponent))
            AppServices.onlineInvitesHelper.metFriends = AppServices.onlineInvitesHelper.metFriends.take(100).toCollection(ArrayList())
            PrefsStore.put(AppServices.onlineInvitesHelper.metFriends.map { it.toMap() }, StorageKey.metFriends)
        }
    }
}
