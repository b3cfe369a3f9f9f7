package com.jaldavan.madfut

import android.view.View
import app.backup.BackupConfirmFragment
import app.trading.TradingFragment
import app.trading.TradingMenuFragment
import app.trading.TradingFriendsFragment
import app.trading.TradingInvitesFragment
import com.google.firebase.FirebaseApp
import app.bonus.OpponentInfo
import app.fragments.ReportHackersFragment
import com.google.firebase.database.FirebaseDatabase
import app.backup.BackupFragment
import app.draft.AppServices
import app.squad.PlayerCache
import app.autoclick.XorMaskedInt
import app.fragments.MyCardsFragment
import app.ui2.CardListAdapter
import app.state.AppState
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui3.PrefsStore
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.jaldavan.madfut.AppDriver.idle
import com.jaldavan.madfut.AppDriver.layOut
import com.jaldavan.madfut.AppDriver.publishConfig
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.signInAndReturnToTheMenu
import com.jaldavan.madfut.AppDriver.signInThroughBackup
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountOnlineTest {
    private val firestore get() = FirebaseFirestore.getInstance()

    @Test
    fun signsInWithGoogleAndPicksAUsernameThenOpensBackup() {
        val activity = startApp()
        signInThroughBackup(activity)
        assertTrue(shownScreen(activity) is BackupFragment)
    }

    @Test
    fun cancellingASearchBeforeAnyRoomWasAssignedDeletesTheQueueEntry() {
        val activity = startApp()
        val uid = signInAndReturnToTheMenu(activity)
        // The player's queued search, which no room has answered yet.
        firestore.collection("onlineQueue").document(uid).set(mapOf("mode" to "trading", "requestId" to "req1"))
        idle()
        // The matchmaker of a new session: searching, no room assigned so far.
        val queue = app.online2.OnlineQueue()
        queue.isMatchmaking = true
        queue.cancelMatchmaking()
        idle()
        assertEquals(false, queue.isMatchmaking)
        assertEquals("-", queue.roomKey)
        assertEquals(false, firestore.collection("onlineQueue").document(uid).get().result.exists())
    }

    /** The cloud document of the current year's backup. */
    private fun yearBackup(uid: String) =
        firestore.collection("backups").document(uid).collection("years").document(AppState.level.toString())

    /**
     * The server holds this backup of the current year and bumps the year's version number, which
     * the app listens to (each test serves its own, so none depends on what an earlier one left).
     */
    private fun serveBackup(uid: String, backup: Map<String, Any>) {
        yearBackup(uid).set(backup)
        val versions = firestore.collection("backups").document(uid).collection("years").document("versionNumbers")
        val version = (versions.get().result.getLong(AppState.level.toString()) ?: 0L) + 1
        versions.set(mapOf(AppState.level.toString() to version))
        idle()
    }

    /** Confirms the backup confirm screen's button, then the prompt's OK. */
    private fun confirmOnBackupConfirm(activity: MainActivity) {
        val confirm = shownScreen(activity) as BackupConfirmFragment
        tap(confirm.confirmButton)
        tap(AppServices.dialogHost.okButton)
        idle()
    }

    @Test
    fun backupWritesTheYearsProgressToTheCloud() {
        val activity = startApp()
        val uid = signInThroughBackup(activity)
        // An old backup of an empty club.
        serveBackup(uid, mapOf("ids" to "", "numCards" to 0, "numObjectives" to 0, "numSBCs" to 0, "time" to Timestamp(1_600_000_000, 0)))
        tap(activity, R.id.backup_progress_button)
        confirmOnBackupConfirm(activity)
        val saved = yearBackup(uid).get().result
        assertEquals(PlayerCache.cardCounts().size.toLong(), saved.getLong("numCards"))
        assertEquals(PlayerCache.cardCounts().keys.map { it.removePrefix("id") }.toSet(), saved.getString("ids")!!.split(",").filter { it.isNotEmpty() }.toSet())
    }

    @Test
    fun restoreBringsBackTheBackedUpCards() {
        val activity = startApp()
        val uid = signInThroughBackup(activity)
        // The app's own backup of a club of four cards (over an old backup of an empty club), then one card lost.
        val backedUp = PlayerCache.allPlayers.sortedByDescending { it.rating }.take(4).map { it.id }
        PlayerCache.counts = HashMap(backedUp.associateWith { XorMaskedInt(0) })
        serveBackup(uid, mapOf("ids" to "", "numCards" to 0, "numObjectives" to 0, "numSBCs" to 0, "time" to Timestamp(1_600_000_000, 0)))
        tap(activity, R.id.backup_progress_button)
        confirmOnBackupConfirm(activity)
        PlayerCache.ownedIds().remove(backedUp.last())
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        val database = PlayerCache.allPlayers
        tap(activity, R.id.restore_from_backup_button)
        confirmOnBackupConfirm(activity)
        // The restore narrows the year's player list to the restored cards; later tests need it whole.
        PlayerCache.allPlayers = database
        assertEquals(backedUp.toSet(), PlayerCache.cardCounts().keys)
        assertEquals(1L, yearBackup(uid).get().result.getLong("numRestores"))
    }

    @Test
    fun redeemsAFriendsCodeForItsReward() {
        val activity = startApp()
        val uid = signInAndReturnToTheMenu(activity)
        // The player's own code of the day, as the server keeps it.
        firestore.collection("codesUids").document(uid).set(mapOf("code" to "MINE01", "dayId" to 7, "numUsed" to 0,
            "reward" to mapOf("type" to "coins", "amount" to 100)))
        idle()
        val coinsBefore = PreferenceStore.getInt(StorageKey.coins)
        tap(activity, R.id.main_menu_codes_area)
        val dialog = AppServices.redeemCodeView.value
        dialog.editText.setText("FRND42")
        tap(dialog.submitButton)
        val request = firestore.collection("codesQueue").document(uid).get().result
        assertEquals("FRND42", request.getString("code"))
        // The server finds the friend's code and answers under the request's id.
        firestore.collection("codesUids").document(uid).update(mapOf("redeemed" to true,
            "redeemedReward" to mapOf("type" to "coins", "amount" to 500),
            "result" to mapOf("value" to "success", "id" to request.getString("id"))))
        idle()
        assertEquals(coinsBefore + 500, PreferenceStore.getInt(StorageKey.coins))
    }

    /**
     * The server publishes a new config, the latest one with these update numbers raised, while the
     * job runs. Afterwards the config number and the app's stored one go back to what they were,
     * since both outlive the test and other tests publish configs by number too.
     */
    private fun withPublishedConfig(vararg numbers: Pair<String, Int>, job: () -> Unit) {
        val updateNumber = FirebaseDatabase.getInstance().getReference("configUpdateNumber/${AppState.level}")
        val published = updateNumber.get().result?.value
        val stored = PrefsStore.getInt(app.model.StorageKey.configUpdateNumber)
        publishConfig(*numbers)
        try {
            job()
        } finally {
            PrefsStore.put(stored, app.model.StorageKey.configUpdateNumber)
            updateNumber.setValue(published)
            idle()
        }
    }

    @Test
    fun reportsAHackerMetInATrade() {
        val activity = startApp()
        val uid = signInAndReturnToTheMenu(activity)
        // A trader met earlier, as the trade's end records it.
        AppServices.onlineInvitesHelper.metFriends.add(0, OpponentInfo(mapOf("username" to "cheater7",
            "badgeName" to "specialbadgedefault", "uid" to "uid-of-cheater7", "mode" to "trading")))
        // The report-hackers row shows only to moderators (the server's moderator flag).
        AppState.isModerator = true
        tap(activity, R.id.main_menu_button_settings)
        AppState.isModerator = false
        tap(AppServices.settingsDialog.value.cells.first {
            ((it as android.widget.LinearLayout).getChildAt(1) as android.widget.TextView).text.toString() == "REPORT HACKERS" })
        val screen = shownScreen(activity) as ReportHackersFragment
        val list = screen.listView
        layOut(list)
        list.performItemClick(list.getChildAt(0), 0, 0)
        idle()
        tap(screen.reportTitle)
        tap(AppServices.dialogHost.okButton)
        assertEquals("uid-of-cheater7", firestore.collection("reportsQueue").document(uid).get().result.getString("uid"))
    }

    @Test
    fun votesInTheServedVote() {
        val activity = startApp()
        val uid = signInAndReturnToTheMenu(activity)
        // Vote 1 stands in the seeded documents; the server shows its results (3 to 1 so far) and announces it.
        firestore.collection("votes").document("1").update("showResults", true)
        firestore.collection("votes").document("27_1").set(mapOf("a" to 3, "b" to 1))
        withPublishedConfig("votes" to 1) {
            assertEquals(1, AppServices.votesHelper.vote!!.id)
            tap(activity, R.id.votes_button)
            val dialog = AppServices.voteView
            idle(5000)
            tap(dialog.leftButton)
            idle(5000)
            assertEquals(null, AppServices.votesHelper.vote)
            assertEquals("a", dialog.myOption)
            val queued = firestore.collection("votesQueue").document(uid).get().result
            assertEquals(listOf("1", "a", 27L), listOf(queued.getString("voteId"), queued.getString("option"), queued.getLong("year")))
            assertEquals("80% 20%", "${dialog.leftResultLabel.text} ${dialog.rightResultLabel.text}")
        }
    }

    @Test
    fun showsTheServedPromotion() {
        val activity = startApp()
        // Promotion 1 stands in the seeded documents; the server announces it.
        withPublishedConfig("promotion" to 1) {
            tap(activity, R.id.promo_button_layout)
            val popup = AppServices.promotionsDialog
            assertTrue(popup.isAttachedToWindow)
            assertEquals(View.VISIBLE, popup.visibility)
        }
    }

    /**
     * From the main menu: signed in, a random trade; the matchmaker pairs the player (as host) with
     * the rival trader in room r-trade, whose intro and ready-to-start messages open the trade.
     * Gives the room's node in the Realtime Database stand-in.
     */
    private fun meetARivalTrader(activity: MainActivity): com.google.firebase.database.DatabaseReference {
        val uid = signInAndReturnToTheMenu(activity)
        openTradingMenu(activity)
        tap(activity, R.id.randomButton)
        idle()
        val request = firestore.collection("onlineQueue").document(uid).get().result
        assertEquals("trading", request.getString("mode"))
        // A new room: nothing left in it from an earlier trade of this process.
        val room = FirebaseDatabase.getInstance(FirebaseApp.getInstance(), "https://online-rooms.example/").reference.child("r").child("r-trade")
        room.removeValue()
        firestore.collection("onlineQueue").document(uid).set(mapOf("requestId" to request.getString("requestId"),
            "roomId" to "r-trade", "isHost" to true, "opponentUid" to "uid-of-rival", "opponentUsername" to "rival",
            "opponentBadgeName" to "specialbadgedefault"))
        idle()
        // The rival's intro (no wishlist, no messages), then its ready-to-start message.
        room.child("g").setValue(mapOf("d" to listOf<String>(), "e" to listOf<Int>(), "f" to "", "g" to "", "j" to "", "k" to ""))
        idle()
        room.child("G").setValue(mapOf("x" to "b"))
        idle()
        return room
    }

    @Test
    fun randomTradeMeetsATraderInARoom() {
        val activity = startApp()
        val room = meetARivalTrader(activity)
        assertTrue("shown: ${shownScreen(activity)}", shownScreen(activity) is TradingFragment)
        assertEquals("rival", AppState.opponent.username)
        // The player's side talks to the rival on the host's message node of the room.
        assertTrue("room: ${room.get().result.value}", room.child("H").get().result.value is Map<*, *>)
    }

    @Test
    fun backupStaysOffWhileTheServerDisablesIt() {
        val activity = startApp()
        val uid = signInThroughBackup(activity)
        serveBackup(uid, mapOf("ids" to "", "numCards" to 0, "numObjectives" to 0, "numSBCs" to 0, "time" to Timestamp(1_600_000_000, 0)))
        // The server's config has turned backups off (the stored flag outlives the test, so it is turned back on).
        PrefsStore.put(true, app.model.StorageKey.isBackupDisabled)
        try {
            tap(activity, R.id.backup_progress_button)
            tap((shownScreen(activity) as BackupConfirmFragment).confirmButton)
            assertEquals("BACKUP DISABLED", AppServices.squadHelper.title.text.toString().uppercase())
            assertEquals(0L, yearBackup(uid).get().result.getLong("numCards"))
        } finally {
            PrefsStore.put(false, app.model.StorageKey.isBackupDisabled)
        }
    }

    @Test
    fun restoreIsRefusedOnceTheLimitOfRestoresIsReached() {
        val activity = startApp()
        val uid = signInThroughBackup(activity)
        val owned = PlayerCache.cardCounts().keys.toSet()
        val backedUp = PlayerCache.allPlayers.sortedByDescending { it.rating }.take(4).map { it.id }
        serveBackup(uid, mapOf("ids" to backedUp.joinToString(",") { it.removePrefix("id") }, "numCards" to 5000,
            "numObjectives" to 5000, "numSBCs" to 5000, "numRestores" to 10, "time" to Timestamp.now()))
        tap(activity, R.id.restore_from_backup_button)
        tap((shownScreen(activity) as BackupConfirmFragment).confirmButton)
        assertTrue(AppServices.squadHelper.message.text.toString().contains("limit of restores"))
        assertEquals(owned, PlayerCache.cardCounts().keys)
    }

    @Test
    fun aModeratorSeesTheReportHackersRowAfterTheServerMarksThem() {
        val uid = signInAndReturnToTheMenu(startApp())
        // The server marks the player a moderator in the users document; the next start reads it.
        firestore.collection("users").document(uid).update(mapOf("moderator" to true))
        try {
            val activity = startApp()
            tap(activity, R.id.main_menu_button_settings)
            assertEquals(View.VISIBLE, AppServices.settingsDialog.value.reportHackers.visibility)
            assertTrue(PrefsStore.getBoolean(app.model.StorageKey.isModeratorSaved))
        } finally {
            firestore.collection("users").document(uid).update(mapOf("moderator" to false))
            AppState.isModerator = false
            PrefsStore.put(false, app.model.StorageKey.isModeratorSaved)
        }
    }
    /** A finger held on the view for the given time, then lifted (the trade's hold-to-confirm). */
    private fun hold(view: View, millis: Long) {
        val time = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        idle(millis)
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + millis, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    /** A finger press and release only (a card cell's press action runs on the release). */
    private fun press(view: View) {
        val time = android.os.SystemClock.uptimeMillis()
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, 1f, 1f, 0))
        idle()
    }

    @Test
    fun aTradeSwapsTheOfferedCardForTheRivalsCard() {
        val activity = startApp()
        // The club owns one copy of a tradeable card; the rival offers another, not owned.
        val tradeable = PlayerCache.allPlayers.filter { it.isPackableAndTradable() }.sortedByDescending { it.rating }
        val mine = tradeable[0]
        val theirs = tradeable[1]
        PlayerCache.ownedIds()[mine.id] = XorMaskedInt(1)
        PlayerCache.ownedIds().remove(theirs.id)
        val room = meetARivalTrader(activity)
        val screen = shownScreen(activity) as TradingFragment
        // The first slot's add button opens my cards; tapping the card offers it.
        tap(screen.leftCards[0].addCardButton)
        val myCards = shownScreen(activity) as MyCardsFragment
        val cell = myCards.recyclerView.findViewHolderForAdapterPosition(myCards.adapter.players.indexOfFirst { it.id == mine.id }) as CardListAdapter.CardViewHolder
        press(cell.card.getBottomCard())
        assertTrue(shownScreen(activity) is TradingFragment)
        assertEquals(listOf(mine.id), screen.leftPlayers.map { it.id })
        assertEquals("${mine.id},0", (room.child("H").get().result.value as Map<*, *>)["v"])
        // The rival offers its card and is ready; this side holds the confirm button.
        room.child("G").setValue(mapOf("x" to "e", "v" to "${theirs.id},0"))
        idle()
        room.child("G").setValue(mapOf("x" to "h"))
        idle()
        hold(screen.confirmButton, 700)
        val dialog = AppServices.tradeDialog()
        assertTrue(dialog.isAttachedToWindow)
        // Both accept; each side's handshake names the cards each gives.
        tap(dialog.acceptButton)
        room.child("G").setValue(mapOf("x" to "k"))
        idle()
        assertEquals(listOf(mine.id), (room.child("H").get().result.value as Map<*, *>)["a"])
        room.child("G").setValue(mapOf("x" to "l", "a" to listOf(theirs.id), "b" to listOf(mine.id), "c" to mapOf<String, Long>(), "d" to mapOf<String, Long>()))
        idle(5000)
        assertEquals("Completed", dialog.titleLabel.text.toString())
        assertEquals(0, PlayerCache.counts[mine.id]?.value ?: 0)
        assertTrue(PlayerCache.counts.containsKey(theirs.id))
    }

    @Test
    fun theWishlistPickerTellsTheRivalTheOutlinedSlotItFills() {
        val activity = startApp()
        val mine = PlayerCache.allPlayers.filter { it.isPackableAndTradable() }.maxByOrNull { it.rating }!!
        PlayerCache.ownedIds()[mine.id] = XorMaskedInt(1)
        val room = meetARivalTrader(activity)
        val screen = shownScreen(activity) as TradingFragment
        // The first slot is filled through its add button; the second slot is the first outlined one.
        tap(screen.leftCards[0].addCardButton)
        val myCards = shownScreen(activity) as MyCardsFragment
        press((myCards.recyclerView.findViewHolderForAdapterPosition(myCards.adapter.players.indexOfFirst { it.id == mine.id }) as CardListAdapter.CardViewHolder).card.getBottomCard())
        tap(screen.wishlistButton)
        assertEquals(mapOf("x" to "c", "v" to "1"), (room.child("H").get().result.value as Map<*, *>).filterKeys { it == "x" || it == "v" })
    }

    @Test
    fun aNewDayOpensTheDailyLoginRewardOnce() {
        startApp()
        // The server's rewards of the week (coins, 100 a day more each day), announced by a config.
        firestore.collection("dailyLoginRewards").document("1").set(mapOf(
            "rewards" to List(7) { mapOf("type" to "coins", "amount" to 100 * (it + 1)) },
            "rewardsRewarded" to List(7) { mapOf("type" to "coins", "amount" to 200 * (it + 1)) }))
        withPublishedConfig("dailyLoginRewards" to 1) {
            // The server's clock: a new day for this player.
            firestore.collection("time").document("now").set(mapOf("time" to 1_765_000_000L))
            try {
                val coins = PreferenceStore.getInt(StorageKey.coins)
                val activity = startApp()
                val dialog = AppServices.dailyLoginView()
                assertEquals(activity.rootLayout, dialog.parent)
                assertEquals("DAY 1", dialog.currentDayLabel.text.toString())
                tap(dialog.claimRewardsButton)
                assertEquals(coins + 100, PreferenceStore.getInt(StorageKey.coins))
                assertEquals(1_765_000_000 / 86400, PreferenceStore.getInt(StorageKey.dailyLoginDayIndex))
                // The claim button takes no second claim, even after the buttons' delay.
                idle(2500)
                tap(dialog.claimRewardsButton)
                assertEquals(coins + 100, PreferenceStore.getInt(StorageKey.coins))
                // The same day again: the menu offers no second reward.
                val again = startApp()
                assertTrue(again.rootLayout.indexOfChild(dialog) == -1)
                assertEquals(false, AppServices.dailyLoginHelper.refreshPending)
                assertEquals(coins + 100, PreferenceStore.getInt(StorageKey.coins))
            } finally {
                firestore.collection("time").document("now").delete()
                idle()
            }
        }
    }

    /** From the main menu (signed in), at a level that may trade (25 or above): the trading menu. */
    private fun openTradingMenu(activity: MainActivity) {
        PreferenceStore.put(100_000, StorageKey.xp)
        AppServices.alertDialog.refresh()
        tap(activity, R.id.main_menu_button_trading)
        assertTrue(shownScreen(activity) is TradingMenuFragment)
    }

    @Test
    fun aTappedOwnTradeMessageIsRemoved() {
        val activity = startApp()
        signInAndReturnToTheMenu(activity)
        openTradingMenu(activity)
        AppServices.tradingHelper.messageIds.clear()
        tap(activity, R.id.messageEditButton)
        // The first message of the list is chosen, then its row among the player's own is tapped.
        tapFirstRow(AppServices.messageBoxView.listView)
        assertEquals(1, AppServices.tradingHelper.messageIds.size)
        tap(AppServices.messageBoxView.myMessageViews[0])
        assertEquals(listOf<Int>(), AppServices.tradingHelper.messageIds)
    }

    /** Lays the list out on a 1080 x 1920 screen and taps its first row. */
    private fun tapFirstRow(list: android.widget.ListView) {
        layOut(list)
        list.performItemClick(list.getChildAt(0), 0, 0)
        idle()
    }

    @Test
    fun acceptsAFriendsTradeInvite() {
        val activity = startApp()
        val uid = signInAndReturnToTheMenu(activity)
        // A friend invites the player to trade.
        val invite = firestore.collection("onlineInvites").document(uid).collection("invites").document("uid-of-friend1")
        invite.set(mapOf("username" to "friend1", "badgeName" to "specialbadgedefault", "mode" to "trading", "year" to 27, "requestId" to "friendreq1"))
        idle()
        try {
            openTradingMenu(activity)
            tap(activity, R.id.invitesButton)
            tapFirstRow((shownScreen(activity) as TradingInvitesFragment).rootView.findViewById(R.id.listView)!!)
            tap(activity, R.id.acceptInviteButton)
            assertEquals(AppServices.onlineMatchmakerHelper.requestId, invite.get().result.getString("acceptedRequestId"))
        } finally {
            // The account's uid is the same in every test: no invite is left for the next one.
            invite.delete()
            idle()
        }
    }

    @Test
    fun tradingWithFriendsIsRefusedWhileTheServerDisablesIt() {
        val activity = startApp()
        signInAndReturnToTheMenu(activity)
        openTradingMenu(activity)
        AppDriver.whileServed("isFriendlyTradingDisabled") {
            tap(activity, R.id.friendsButton)
            assertEquals("TEMPORARILY UNAVAILABLE", AppServices.squadHelper.title.text.toString().uppercase())
            assertTrue(shownScreen(activity) is TradingMenuFragment)
        }
    }

    @Test
    fun invitesARecentTraderFromTheFriendsList() {
        val activity = startApp()
        val uid = signInAndReturnToTheMenu(activity)
        openTradingMenu(activity)
        AppServices.LMC.recentFriends.add(0, OpponentInfo(mapOf("username" to "pal22", "badgeName" to "specialbadgedefault", "uid" to "uid-of-pal22", "mode" to "trading")))
        tap(activity, R.id.friendsButton)
        tapFirstRow((shownScreen(activity) as TradingFriendsFragment).recentListView)
        tap(activity, R.id.inviteButton)
        assertEquals("pal22", firestore.collection("onlineQueue").document(uid).get().result.getString("invitedUsername"))
    }
}
