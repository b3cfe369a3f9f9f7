package app.online2

import A6.SuccessListenerWrapper
import D3.RoomValueListener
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
import ai.SeriesManager
import app.util.toArrayList
import com.google.firebase.firestore.D_2
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.f_2
import com.google.firebase.firestore.l_2
import com.google.firebase.firestore.s_2
import app.backup2.StatTracker

class OnlineQueue {
    var isInRoom: Boolean = false
    lateinit var roomKey: String
    var isMatchmaking: Boolean = false
    var isHost: Boolean = false
    lateinit var requestId: String
    lateinit var invitedUsername: String
    lateinit var inviteKey: String
    var listeningUid: String? = null
    var queueListener: f_2? = null
    var roomListener: RoomValueListener? = null
    var timeoutHandler: DispatchRunnable? = null

    fun invitePlayer(username: String) {
        if (!AppServices.authHelper.isSignedIn()) return
        // Must run before the invite map is built: requestId is lateinit and is first assigned
        // inside startMatchmaking.
        startMatchmaking()
        invitedUsername = username
        val mode = when (AppState.mode) {
            GameMode.trading -> "trading"
            GameMode.fatalDraft -> "fatalDraft"
            GameMode.fatalMyClub -> "fatalMyClub"
            GameMode.melreNex -> "melreNex"
            GameMode.zenneTec -> "zenneTec"
            else -> ""
        }
        val inviteData = I6.J_2.i(
            "mode" to mode,
            "requestId" to requestId,
            "compatibilityId" to "a",
            "timestamp" to l_2.a,
            "username" to CurrentPlayer.getUsername(),
            "badgeName" to CurrentPlayer.getBadgeName(),
            "node" to when (AppState.mode) {
                // Pairs players of the same season and division, joined by a dash.
                GameMode.fatalDraft -> "${AppServices.fatalDraftHelper.season.id}-${AppServices.fatalDraftHelper.season.division}"
                GameMode.fatalMyClub -> "${SeriesManager.getCurrentUpdateNumber()}-${AppState.puzzleModel.division.get()}"
                // The best player is left out before the rating spread is taken, so the node
                // reflects the rest of the squad.
                GameMode.melreNex -> h6.r_2.P(AppServices.melreNexHelper.selectedPlayers.filterNot { it.id == AppServices.melreNexHelper.bestPlayerId }
                    .ratingSpread()).toString()
                else -> ""
            },
            "invitedUsername" to invitedUsername
        )
        // The queue document is keyed by uid, so a new invite replaces any earlier one from this
        // user.
        AppState.getFirestore().a("onlineQueue").i(getUid()).f(inviteData, D_2.b).addOnFailureListener(SuccessListenerWrapper(this, 13))
    }

    fun cancelMatchmaking() {
        Log.d("blah", "[ONLINE] cancelMatchmaking()")
        isMatchmaking = false
        isInRoom = false
        timeoutHandler?.let { HandlerUtils.removeCallbacks(it) }
        AppServices.onlineMessagesHelper.secondaryConnection?.c(AppServices.onlineMessagesHelper)
        if (roomListener != null) {
            // The host's room listener sits on "g" and the guest's on "h", so the same slot choice
            // must be used here as when it was attached.
            getDatabaseRef().g(if (isHost) "g" else "h").c(roomListener!!)
        }
        getDatabaseRef().i(null)
        // "-" marks that no room or request is active.
        roomKey = "-"
        requestId = "-"
        AppState.getFirestore().a("onlineQueue").i(getUid()).d()
        // The per-user invite entry is removed only when the loading screen shows SendInvite and
        // an invite key was set.
        if (n8.r_2.S(AppServices.loadingScreen.loadingType.name, "SendInvite", false) && inviteKey.length > 0) {
            AppState.getFirestore().a("onlineInvites").i(inviteKey).c("invites").i(getUid()).d()
        }
    }

    fun getDatabaseRef(): U3.d_2 {
        // Room data lives under "r" at the current roomKey.
        return U3.f_2.b(p3.e_2.e(), "https://online-rooms.example/").c().g("r").g(roomKey)
    }

    fun leaveRoom() {
        Log.d("blah", "[ONLINE] leaveRoom()")
        isInRoom = false
        AppServices.onlineMessagesHelper.secondaryConnection?.c(AppServices.onlineMessagesHelper)
        if (roomListener != null) {
            getDatabaseRef().g(if (isHost) "g" else "h").c(roomListener!!)
        }
        // Unlike cancelMatchmaking, leaving a room also drops both connections, once the secondary
        // one has been detached.
        AppServices.onlineMessagesHelper.secondaryConnection = null
        AppServices.onlineMessagesHelper.connection = null
        timeoutHandler?.let { HandlerUtils.removeCallbacks(it) }
        getDatabaseRef().i(null)
        AppServices.galdeRexMatchFragmentHelper.onRoomLeft()
        roomKey = "-"
    }

    fun listenForInvites() {
        Log.i("blah", "[ONLINE] Listening for myUid: ${getUid()}, uidUsedForListening: $listeningUid")
        // Listeners are rebuilt only when the signed-in uid differs from the one already listened
        // for; "-" means no user, so nothing is attached while signed out. Old listeners are
        // removed first so a user switch never leaves two sets firing.
        if (getUid() != listeningUid && getUid() != "-") {
            listeningUid = null
            queueListener?.remove()
            queueListener = null
            AppServices.onlineInvitesHelper.invitesListener?.remove()
            AppServices.onlineInvitesHelper.invitesListener = null
            listeningUid = getUid()
            val invitesHelper = AppServices.onlineInvitesHelper
            val invites = AppState.getFirestore().a("onlineInvites").i(getUid()).c("invites")
            val listener = InviteSnapshotListener(invitesHelper, 1)
            val metadataChanges = MetadataChanges.EXCLUDE
            val executor = z4.f_2.a
            app.ui3.E_2.a(executor, "Provided executor must not be null.")
            app.ui3.E_2.a(metadataChanges, "Provided MetadataChanges value must not be null.")
            // Listen options for the invites snapshot listener, ignoring metadata-only changes
            val options = t4.j_2.b_2()
            // With EXCLUDE both metadata flags end up false, so snapshots that change only
            // metadata are not delivered.
            options.a = metadataChanges == MetadataChanges.INCLUDE
            options.b = metadataChanges == MetadataChanges.INCLUDE
            options.c = false
            options.d = s_2.DEFAULT
            invitesHelper.invitesListener = invites.a(executor, options, listener)
            queueListener = AppState.getFirestore().a("onlineQueue").i(getUid()).a(QueueSnapshotListener(this, 1))
        }
    }

    fun startMatchmaking() {
        // A second call while already matchmaking keeps the existing requestId instead of starting
        // a new session.
        if (isMatchmaking) return
        isMatchmaking = true
        listenForInvites()
        isInRoom = false
        with(AppServices.onlineMessagesHelper) {
            opponentJoined = false
            opponentReady = false
            localReady = false
            countdownActive = false
            countdownReceived = false
            playAgainRequested = false
            active = false
        }
        // Each matchmaking session gets a new 10-character request id.
        requestId = ClickerGuard.randomString(10)
        Log.d("blah", "[ONLINE] ${AppState.mode}")
    }

    fun scheduleTimeout(delay: Int?) {
        // Any pending timeout is removed first, so at most one is ever scheduled.
        timeoutHandler?.let { HandlerUtils.removeCallbacks(it) }
        val handler = DispatchRunnable(this, 5)
        timeoutHandler = handler
        HandlerUtils.postDelayed(handler, delay)
    }

    fun sendIntro() {
        Log.d("blah", "[ONLINE] sendIntro()")
        val introData = when (AppState.mode) {
            GameMode.trading -> {
                val o = AppServices.tradingHelper
                I6.J_2.i(
                    "d" to o.wishlistIds,
                    "e" to o.messageIds,
                    "f" to if (o.messageIds.contains(11)) AppServices.customViews.levelLabel.text.toString() else "",
                    "g" to if (o.messageIds.contains(1)) (PlayerCache.availablePlayers.size * 100 / PlayerCache.allPlayers.size).toString() else "",
                    "j" to if (o.messageIds.contains(12)) AppServices.stats.getStat(StatType.tradingTradesCompleted).toString() else "",
                    "k" to if (o.messageIds.contains(13)) AppServices.duplicatesHelper.duplicateCount.toString() else ""
                )
            }
            GameMode.fatalDraft -> {
                val o = AppServices.fatalDraftHelper.season
                // The player list and the formation below follow the same squad-builder setting,
                // so they come from the same source.
                val players = if (AppServices.fatalDraftHelper.isSquadBuilderEnabled)
                    AppState.opponent.getPlayers()
                else
                    AppServices.draftFragment.getSquadPlayers()
                I6.J_2.i(
                    "l" to if (AppServices.fatalDraftHelper.isSquadBuilderEnabled)
                        AppState.opponent.formation
                    else
                        AppServices.draftFragment.formation,
                    "m" to players.map { it.id },
                    "n" to I6.w.h0(players.map { it.attack + it.control + it.defense }).toString(),
                    "o" to o.wins.get().toString(),
                    "p" to o.draws.get().toString(),
                    "q" to o.losses.get().toString(),
                    "r" to o.points.get().toString(),
                    "t" to AppServices.stats.getStat(StatType.fatalDraftSeasonsCompleted).toString(),
                    "u" to players.filter { it.isLtm }.map { "${it.id},${it.rating}" },
                    "v" to AppServices.fatalDraftHelper.season.lastFiveGames,
                    "ab" to players.filter { it.isSpecialPack }.map { it.toCsv() },
                    "ac" to AppServices.evosHelper.evolutions.filterKeys { it in players.namesOf() }
                )
            }
            GameMode.fatalMyClub -> {
                val o = AppState.puzzleModel
                val players = AppState.puzzleModel.players
                I6.J_2.i(
                    "l" to o.formation,
                    "m" to o.playerIds,
                    "n" to I6.w.h0(players.map { it.attack + it.control + it.defense }).toString(),
                    "o" to AppState.puzzleModel.wins.get().toString(),
                    "p" to AppState.puzzleModel.draws.get().toString(),
                    "q" to AppState.puzzleModel.losses.get().toString(),
                    "r" to AppState.puzzleModel.points.get().toString(),
                    "t" to AppState.puzzleModel.seasonsCompleted.toString(),
                    "u" to AppState.puzzleModel.players.filter { it.isLtm }.map { "${it.id},${it.rating}" },
                    "v" to AppState.puzzleModel.lastFiveGames,
                    "ab" to AppState.puzzleModel.players.filter { it.isSpecialPack }.map { it.toCsv() },
                    "ac" to AppServices.evosHelper.evolutions.filterKeys { it in AppState.puzzleModel.players.namesOf() }
                )
            }
            GameMode.melreNex -> {
                val o = AppServices.melreNexHelper
                val players = o.selectedPlayers
                I6.J_2.i(
                    "l" to o.formation,
                    "m" to o.playerIds,
                    "n" to I6.w.h0(players.map { it.attack + it.control + it.defense }).toString(),
                    "o" to o.allTimeWins.get().toString(),
                    "v" to o.lastFiveGames,
                    "u" to AppState.puzzleModel.players.filter { it.isLtm }.map { "${it.id},${it.rating}" },
                    "ab" to o.selectedPlayers.filter { it.isSpecialPack }.map { it.toCsv() },
                    "ac" to AppServices.evosHelper.evolutions.filterKeys { it in o.selectedPlayers.namesOf() }
                )
            }
            GameMode.zenneTec -> {
                I6.J_2.i(
                    "x" to AppServices.zenneTecHelperAlt.session.profile.rank,
                    "y" to PrefsStore.getInt(6, StorageKey.zenneTecBestRank),
                    "z" to ZenneTecState.averageNonZeroLastFive(),
                    "aa" to PrefsStore.getInt(6, StorageKey.zenneTecGamesPlayed)
                )
            }
            else -> return
        }
        // Each side writes its intro to the slot the other side listens on: the host writes "h"
        // and the guest writes "g", which mirrors the listener slots removed when leaving.
        getDatabaseRef().g(if (isHost) "h" else "g").i(introData)
    }

    companion object {
        @JvmStatic
        fun getUid(): String {
            // "-" when no user is signed in; listenForInvites relies on this value.
            return AppServices.authHelper.auth.f?.u() ?: "-"
        }

        @JvmStatic
        fun addMetFriend() {
            // Newest opponent goes first; the list is then cut to 100 entries and stored.
            AppServices.onlineInvitesHelper.metFriends.add(0, OpponentInfo(AppState.opponent))
            AppServices.onlineInvitesHelper.metFriends = I6.w.i0(AppServices.onlineInvitesHelper.metFriends, 100).toArrayList()
            PrefsStore.put(AppServices.onlineInvitesHelper.metFriends.map { it.toMap() }, StorageKey.metFriends)
        }
    }
}
