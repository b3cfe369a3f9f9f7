package app.ui4

import app.ui5.fadeTo
import app.ui5.setInvisible

// Members the views of app/ui4 call under names their classes do not declare, each doing the work
// through the class's own members.

/** The last step of the super round's reveal (RevealCellsAction): the continue button, hidden since applyMode, fades in. */
fun SuperRoundView.finishReveal() { continueButton.fadeTo(500) }

/** The trade-checks flag the complete-trade dialog reads (OkioUtil.stateSierra), under its short form like stateY. */
var app.ui5.OkioUtil.stateS: Boolean
    get() = stateSierra
    set(value) { stateSierra = value }

/** The complete-trade dialog closes the message dialog (AppServices.getMatchmakerHelper) when it opens. */
fun app.ui.views.MessageDialog.reset() = hide()

/** Whether the chance is a highlight (MatchCommentary.isHighlight), as the chance chooser reads it. */
val app.match.MatchCommentary.isHighlightsMode: Boolean get() = isHighlight

/** The connecting overlay's deadline: the room is left (OnlineQueue.leaveRoom), as the online handlers leave it. */
fun app.online2.OnlineQueue.disconnect() = leaveRoom()

/** A fatal-mode session whose partner is gone switches to AI mode, as the duos handler does on a failed pick. */
fun app.lineup.AiModeOverlay.onDisconnected() = enableAiMode()

/** A draft duos session whose partner is gone switches to AI mode (ZalbeDorManager.enableAi). */
fun app.dalmetra.ZalbeDorManager.onDisconnected() = enableAi()

/** The pack duos game's extra points and its rewarded card, kept by the game screen (ZenneTecFragment), as the rewards dialog reads them. */
val app.chat.zennetec.ZenneTecState.ltmPointsSum: app.autoclick.XorMaskedInt get() = app.draft.AppServices.zenneTecFragment.bonusTotal
val app.chat.zennetec.ZenneTecState.rewardedUsed: Boolean get() = app.draft.AppServices.zenneTecFragment.rewardedCardShown
val app.chat.zennetec.ZenneTecState.rewardedClaimed: Boolean get() = app.draft.AppServices.zenneTecFragment.rewardedWatched

/** A full bingo is worth 3000 extra points (the pack duos rewards dialog adds them to the game's points). */
fun app.chat.overlay.LeaderboardSubmitListener.getBonusPoints(): Int = 3000

/** Adds the game's points to the weekly ranks; true when that reaches a new rank. */
fun app.chat.zennetec.ZenneTecRanks.updateRank(points: Int): Boolean = addPoints(points)

/** The week's points so far. */
val app.chat.zennetec.ZenneTecRanks.currentPoints: Int get() = weeklyPoints.get()

/** Whether a rewarded ad is ready to be offered (AdManager.isRewardedReady). */
fun app.backup2.AdManager.isReady(): Boolean = isRewardedReady()

/** The chat button opens the duos chat panel over this board (AppServices.openChat), as the game screen's chat button does. */
fun TeamComparisonView.openChat(side: app.model.Location) = app.draft.AppServices.openChat(this)

/*
 * A draft cup event is played out when its session is active and it is the user's chance (left
 * side), or when the session is inactive and it is the opponent's (right side), as the choose and
 * pitch screens test it; these are the two halves under the names the dialogs read.
 */
fun app.match.MatchCommentary.canPrepare(): Boolean = isLeftSide
fun app.match.MatchCommentary.canStart(): Boolean = isRightSide
fun app.match.MatchCommentary.isEventReady(): Boolean = isLeftSide
fun app.match.MatchCommentary.isEventPending(): Boolean = isRightSide
fun app.match.MatchCommentary.canAdvance(): Boolean = isLeftSide
fun app.match.MatchCommentary.canFinish(): Boolean = isRightSide

/** Runs the big card's shimmer reveal (CardBig.updateLayout), as the reward panels play it on a query reward's card. */
fun com.jaldavan.madfut.customViews.CardBig.update(animated: Boolean) = updateLayout(animated)
fun com.jaldavan.madfut.customViews.CardBig.playAnimation() = updateLayout(true)

/** A reward's card query (RewardItem2.query) and whether it names players to open as a pack (CardQuery.hasIds), as the rewards layout reads them. */
val app.cards.RewardItem2.item: app.cards.CardQuery? get() = query
fun app.cards.CardQuery.isPack(): Boolean = hasIds()

/** The player pick's count left (Pack.available), the number the pick screen's title shows. */
val app.pack.Pack.counter: app.market.ObfuscatedInt get() = available

/** bindReward in the form the division rewards dialog calls it (the twin dialog passes the same flags as shadow and interactive). */
fun com.jaldavan.madfut.customViews.RewardCover.bindReward3(reward: app.cards.RewardItem2, withShadow: Boolean, researchAll: Boolean) =
    bindReward(reward, withShadow = withShadow, interactive = researchAll)

/*
 * The event's outcome: its session (MatchCommentary.detail) is active when the left side is ahead,
 * a tie counting as ahead, as the one-on-one dialog sets it; these are the names the direction
 * chooser writes it under.
 */
var app.match.MatchCommentary.result: app.match.GameSession?
    get() = detail
    set(value) { detail = value }
var app.match.GameSession.leftAhead: Boolean
    get() = active
    set(value) { active = value }

/** Sends a chat text to the partner (DuosMessageListener.send), as the chat dialog stores its pick under the message header. */
fun app.duos.DuosMessageListener.put(header: app.duos.DuosMessageListener.MessageHeader, value: String) = send(header, value)

/** Puts this player in the online queue (OnlineQueue.invitePlayer); an empty username queues for any opponent, as the loading dialog does for the random modes. */
fun app.online2.FriendsStore.sendInvite(username: String) = app.draft.AppServices.onlineMatchmakerHelper.invitePlayer(username)

/** The pick screen's root view (PlayerPickFragment.getRootView), as the view lookups read it. */
fun app.fragments.PlayerPickFragment.getRequireView(): android.view.View = getRootView()

/** The fatal (RTG) mode's current rating stage, whose icon limit the card dialog shows (11 means no limit). */
val app.telderix.MelreNexState.settings: app.state.RatingStage get() = stage

/**
 * A player's like counts, stored as "likes,dislikes" by player id (ConfigState.likes), as a pair
 * (likes, dislikes); a player with no entry has (0, 0). The like button's label shows the likes.
 */
fun app.vote.VoteHolder.getVotes(playerId: String): Pair<Int, Int> {
    val entry = app.draft.AppServices.firebaseHelper.likes[playerId] ?: return Pair(0, 0)
    val parts = entry.split(",")
    return Pair(app.util.ValueConverter.toIntOrDefault(0, parts[0]), app.util.ValueConverter.toIntOrDefault(0, parts.getOrNull(1)))
}

/** The user's own like (true) or dislike (false) by player id, as stored under likesMyVotes for the level. */
fun app.vote.VoteHolder.getUserVotes(): Map<String, Boolean> =
    app.state.AppState.gson.fromJson<HashMap<String, Boolean>>(
        app.ui5.PreferenceStore.getString2(app.state.StorageKey.likesMyVotes, app.state.AppState.level),
        object : com.google.gson.reflect.TypeToken<HashMap<String, Boolean>>() {}.type
    ) ?: emptyMap()

/** Whether the card automatically has full (3) chemistry, its specialChem giving "self" level 3; the card dialog then shows the full-chem note. */
fun com.jaldavan.madfut.realm.Player.hasSelfThreeChem(): Boolean = specialChem.contains("self") && getChemLevel("self") == 3

/** Finishes the won draft cup and grants its rewards, as the cup menu's confirm does (ViewFinder2 kind 10). */
fun app.draft3.GaldeRexFragment.claimBigPrize(): Any? = app.fragments.ViewFinder2<Any?>(this, 10)()

/** Puts the pack opener back in its idle state for the next pack (prepareForPackOpen). */
fun app.jalmenex.PackOpenerFragment.resetCardsForNextPack() = prepareForPackOpen()

/** The position the card plays (Player.position), as the card dialog's fatal button sends it. */
val com.jaldavan.madfut.realm.Player.positionCode: String get() = position

/** The card's quick-sell price: its coin value (CoinValues.getPlayerValue). */
fun app.squad.SquadRepository.getQuickSellPrice(player: com.jaldavan.madfut.realm.Player): Int =
    app.draft.AppServices.coinValues.getPlayerValue(player)

/**
 * The card dialog's like button: the user's like of the card is set, or taken back when it is
 * already set; the card's stored like count follows (likesDislikes, "likes,dislikes"), both are
 * saved for the level and the dialog's label and voted note show the new state.
 */
fun app.challenge2.ObjectiveManager.toggleLike(player: com.jaldavan.madfut.realm.Player) {
    val services = app.draft.AppServices
    val level = app.state.AppState.level
    val myVotes = HashMap(services.voteButtonHelper.getUserVotes())
    val (likes, dislikes) = services.voteButtonHelper.getVotes(player.id)
    val previous = myVotes[player.id]
    if (previous == true) myVotes.remove(player.id) else myVotes[player.id] = true
    val newLikes = if (previous == true) maxOf(likes - 1, 0) else likes + 1
    // A dislike the like takes the place of is no longer counted.
    val newDislikes = if (previous == false) maxOf(dislikes - 1, 0) else dislikes
    services.firebaseHelper.likes[player.id] = "$newLikes,$newDislikes"
    app.ui5.PreferenceStore.put(myVotes, app.state.StorageKey.likesMyVotes, level)
    app.ui5.PreferenceStore.put(services.firebaseHelper.likes, app.state.StorageKey.likesDislikes, level)
    val dialog = services.playerCardDialog
    dialog.likeButtonLabel.text = app.ui5.formatWithCommas(newLikes)
    app.ui5.setInvisible(dialog.alreadyVoted, myVotes[player.id] == null)
}

/**
 * The card dialog's "take me there" button (latest players): the dialog closes and the screen the
 * card comes from opens, by the card's packable code (-1 objectives, -2 SBC, -4 draft cups, -5 evos).
 */
fun app.challenge2.ObjectiveManager.showRelevantDialogWhenTakeMeTherePressed(player: com.jaldavan.madfut.realm.Player) {
    val tag = when (player.packable) {
        -1 -> "ObjectivesGroups"
        -2 -> "SBCMenu"
        -4 -> "DraftCupsMenu"
        -5 -> "EvosMenu"
        else -> return
    }
    app.draft.AppServices.playerCardDialog.hideContent()
    app.market.FragmentNavigator.showFragment(6, tag)
}

/** The rewards dialog's background tap: the dialog slides out (DispatchedViewAction kind 21). */
val RewardsView.panelTaskRepository: () -> Any? get() = DispatchedViewAction(this, 21)

/**
 * The step after the rewards dialog has slid in: the three rewards, hidden by showMode, fade in one
 * after another (300, 600 and 900 ms) and the background takes the closing tap once the last one
 * shows (1500 ms), as the other reward dialogs reveal theirs.
 */
val RewardsView.globalTaskRepository: () -> Any?
    get() = {
        for (i in 0..2) {
            val delay = i * 300 + 300
            rewardAmounts[i].fadeTo(600, delay)
            rewardNames[i].fadeTo(600, delay)
            rewardImages[i].fadeTo(600, delay)
        }
        app.market.FragmentNavigator.runDelayed(1500) { app.ui5.setInteractive(background, true) }
    }

/** Runs a dialog step held as a callable. */
fun (() -> Any?).execute(): Any? = invoke()

/** Re-binds the small card to its player, redrawing it (CardSmall.set). */
fun com.jaldavan.madfut.customViews.CardSmall.refresh() = set(player)

/** A rewarded market token is locked until its ad is watched. */
val app.tokens.MarketToken.isLocked: Boolean get() = rewarded

/** Starting the fatal draft sim from the draft stores the saved squads first (SquadRepository.saveSquads), as the mode selector does. */
fun app.squad.SquadRepository.update() = saveSquads()

/** Whether the trade has been completed (AppState.tradeCompleted, which the complete-trade dialog clears when it opens). */
val app.trading.TradingFragment.tradeEnded: Boolean get() = app.state.AppState.tradeCompleted

/**
 * A vote tap only leads on to the sign-in while there is no account or username yet
 * (UserInfo.canNavigate), as the other vote dialog asks for the account first.
 */
val app.state.AppState.isVoting: Boolean get() = app.draft.AppServices.userInfo.canNavigate()

/** The codes manager a typed gift code is redeemed through; null without an account, when nothing can be redeemed. */
fun GiftCodeDialog.getRewardsPanel(): app.online.CodeRedeemController? =
    if (app.draft.AppServices.userInfo.isSignedIn()) app.draft.AppServices.codesHelper else null

/**
 * Sends the code to the user's codes queue document under a new request id, which pendingCode
 * keeps: the codesUids listener (SnapshotHandler) gives the reward or the error once the result
 * with that id comes back. Meanwhile the dialog blocks input and its submit button spins.
 */
fun app.online.CodeRedeemController.runRedeem(code: String) {
    val dialog = app.draft.AppServices.giftCodeDialog.value
    dialog.blockingView.setInvisible(false)
    dialog.submitButtonLabel.setInvisible(true)
    dialog.submitButtonSpinner.setInvisible(false)
    pendingCode = java.util.UUID.randomUUID().toString()
    app.state.AppState.getFirestore().collection("codesQueue")
        .document(app.draft.AppServices.userInfo.userId())
        .set(mapOf(
            Pair("redeemCode", code),
            Pair("id", pendingCode),
            Pair("timestamp", com.google.firebase.firestore.FieldValue.serverTimestamp()),
            Pair("year", app.state.AppState.level)), com.google.firebase.firestore.SetOptions.merge())
}

/**
 * The pack duos game's totals go back to their start once its rewards dialog closes, as the other
 * copy of the dialog resets them (the next game's squad screen fills them in again).
 */
fun BingoPanelHolder.reset() {
    ltmPointsTotal = 0
    ltmPointsTotalLeft = 0
    ltmPointsTotalRight = 0
    fullBingo = false
    seenOpponentSquad = false
}

/*
 * The names ViewAction2's kinds 25-27 give the dialogs they act on (the build's copies, as
 * build/excluded-sources.txt maps the app/ui2 twins: ChampionRewardsView -> RewardsDialogView,
 * SearchDialogView -> CodeEntryPanel, PlayerGridView -> PlayerPickerView).
 */
typealias TripleRewardView = RewardsDialogView
typealias TextInputDialog = CodeEntryPanel
typealias PlayerPickerScreen = PlayerPickerView

/** Closes the code entry panel (dismissDialog). */
fun CodeEntryPanel.close() = dismissDialog()

/** Closes the player picker (dismiss). */
fun PlayerPickerView.close() = dismiss()

/** Whether the like must first open the sign-in (no account or no username), as the vote dialog checks it (canNavigate). */
fun app.models.UserInfo.canSwitch(): Boolean = canNavigate()

/** Opens the sign-in for [mode] (logIn), as the vote dialog does before a vote can count. */
fun app.models.UserInfo.switchTo(mode: app.state.GameMode) = logIn(mode)

/**
 * The user likes the card: the like is recorded as the user's vote (a dislike it replaces no longer
 * counts), the card's stored count "likes,dislikes" follows, both are saved for the level; returns
 * the new (likes, dislikes). An existing like is kept as it is.
 */
fun app.vote.VoteHolder.addLike(playerId: String): Pair<Int, Int> {
    val level = app.state.AppState.level
    val myVotes = HashMap(getUserVotes())
    val (likes, dislikes) = getVotes(playerId)
    val previous = myVotes[playerId]
    if (previous == true) return Pair(likes, dislikes)
    myVotes[playerId] = true
    val counts = Pair(likes + 1, if (previous == false) maxOf(dislikes - 1, 0) else dislikes)
    app.draft.AppServices.firebaseHelper.likes[playerId] = "${counts.first},${counts.second}"
    app.ui5.PreferenceStore.put(myVotes, app.state.StorageKey.likesMyVotes, level)
    app.ui5.PreferenceStore.put(app.draft.AppServices.firebaseHelper.likes, app.state.StorageKey.likesDislikes, level)
    return counts
}

/** A card colour's main colour (its jalmenex floor colour, "default" when the colour has none), as the like explosion is tinted. */
fun app.squad.CardThemes.colorFor(color: String): Int = getJalmenexFloorColor(color)

/**
 * The screen the fatal draft returns to (FatalDraft.screen), which the draft cups menu's offline
 * start sets through the evos helper ("Draft" when it comes from the draft summary).
 */
var challenge.SquadEvoManager.screen: String
    get() = app.draft.AppServices.fatalDraftHelper.screen
    set(value) { app.draft.AppServices.fatalDraftHelper.screen = value }
