package com.jaldavan.madfut

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import app.market.FragmentNavigator
import app.screens.AuthFragment
import app.screens.NationUsernameFragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Drives the app as a user does: starts it, taps views and lets the main looper run. */
object AppDriver {
    /** Starts MainActivity, which loads the player database and opens the main menu. */
    fun startApp(): MainActivity {
        // FragmentNavigator keeps one fragment per tag for the process; each test starts a new activity.
        FragmentNavigator.fragmentCache.clear()
        // A new process has no search or filter on the cards.
        app.state.AppState.tokenModel = app.market.PlayerFilter()
        // ... and plays no mode (the menu resets it only when a transition into it ends).
        app.state.AppState.mode = app.state.GameMode.none
        // The online session is process-wide too: a new app is in no room and no queue.
        app.draft.AppServices.onlineMessagesHelper.client = null
        app.draft.AppServices.onlineMessagesHelper.secondaryClient = null
        app.draft.AppServices.onlineMatchmakerHelper.isMatchmaking = false
        app.draft.AppServices.onlineMatchmakerHelper.isInRoom = false
        // The app's dialogs are made once for the process (AppServices' lazy views): one that an
        // earlier test's app left in its window would show there, in a window no longer drawn.
        for (field in app.draft.AppServices::class.java.declaredFields) {
            if (!Lazy::class.java.isAssignableFrom(field.type)) continue
            field.isAccessible = true
            val made = field.get(app.draft.AppServices) as? Lazy<*> ?: continue
            val dialog = if (made.isInitialized()) made.value as? View else null
            (dialog?.parent as? android.view.ViewGroup)?.removeView(dialog)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        // From the second launch on, a group served since the last start is announced at the start; the user closes it.
        with(app.draft.AppServices.newGroupDialog) { if (isInitialized() && value.parent != null) tap(value.closeButton) }
        return activity
    }

    /** The app started again as a new process starts it: the player database loaded again from what the app stored. */
    fun startAppInANewProcess(): MainActivity {
        app.storage.DatabaseState.initialized = false
        // ... and the DOTD manager, made once per process, loads the year's DOTDs again.
        app.draft.AppServices.dotdManager.completedIds.clear()
        app.draft.AppServices.dotdManager.loadDotds()
        return startApp()
    }

    /** An interstitial freshly loaded: an earlier test in this process may have shown the last one. */
    fun loadAFreshInterstitial() = with(app.draft.AppServices.adManager) { isInterstitialLoading = false; loadInterstitial() }

    /** Runs the main looper, with its delayed tasks and animations, for the given time. */
    fun idle(millis: Long = 3000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Runs the looper for [millis] ms, the window drawn every frame as a screen draws it (view animations such as a screen's slide-in advance as they are drawn). */
    fun framesDrawn(activity: MainActivity, millis: Int) {
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888))
        repeat(millis / 16) { activity.window.decorView.draw(canvas); idle(16) }
    }

    /**
     * Runs [block] with the choreographer's frames paused, so they follow the clock as idle() advances it.
     * A selected pitch card blinks (SwapOverlay's dark overlay repeats its animation until the selection
     * ends), and Robolectric's default choreographer moves the clock on by one frame and posts the next
     * frame at once, so with an endless view animation the looper never goes idle.
     */
    fun <T> framesPaused(block: () -> T): T {
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        try {
            return block()
        } finally {
            org.robolectric.shadows.ShadowChoreographer.setPaused(false)
        }
    }

    /** Draws the window for [millis] ms at a time, at most [times] times, until [done] holds. */
    fun framesDrawnUntil(activity: MainActivity, times: Int, millis: Int, done: () -> Boolean) {
        var left = times
        while (!done() && left-- > 0) framesDrawn(activity, millis)
    }

    /** A finger press and release inside the view, then the looper runs. */
    fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // One click a tap: where the view's own touch handling posted its click, that one gives way
        // to the direct click, which also clicks a view whose touch listener took the touch.
        if (view.hasOnClickListeners()) {
            View::class.java.getDeclaredField("mPerformClick").apply { isAccessible = true }.get(view)?.let { view.removeCallbacks(it as Runnable) }
            view.performClick()
        }
        idle()
    }

    /** Taps the view with this id in the activity's window. */
    fun tap(activity: MainActivity, id: Int) = tap(activity.findViewById<View>(id)!!)

    /**
     * From the main menu's backup button: Google sign-in (the account sheet returns the app's
     * sign-in intent with OK), the username form, and the server's answer in the users document.
     */
    fun signInThroughBackup(activity: MainActivity): String {
        val firestore = FirebaseFirestore.getInstance()
        FirebaseAuth.getInstance().signOut()
        // A new player: no users document from an earlier test of this process.
        firestore.collection("users").get().result.documents.forEach { it.reference.delete() }
        tap(activity, R.id.main_menu_button_backup)
        tap((shownScreen(activity) as AuthFragment).playGamesButton)
        val started = shadowOf(activity).nextStartedActivityForResult!!
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, started.intent)
        idle()
        val uid = FirebaseAuth.getInstance().currentUser!!.uid
        val form = shownScreen(activity) as NationUsernameFragment
        form.usernameField.setText("Striker9")
        form.nationTextField.setText("England")
        idle()
        tap(activity, R.id.continueButton)
        val request = firestore.collection("usernamesQueue").document(uid).get().result
        assertEquals("striker9", request.getString("username"))
        firestore.collection("users").document(uid)
            .set(mapOf("username" to "striker9", "badgeName" to "specialbadgedefault", "nationId" to 14))
        idle()
        return uid
    }

    /** Signs in through the backup button, then goes back to the main menu. */
    fun signInAndReturnToTheMenu(activity: MainActivity): String {
        val uid = signInThroughBackup(activity)
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        return uid
    }

    /** The config the server published last (the Realtime Database's number names it). */
    fun latestConfig(): Map<String, Any?> {
        val number = FirebaseDatabase.getInstance().getReference("configUpdateNumber/${app.state.AppState.level}").get().result?.value as? Number
        val latest = maxOf(1, number?.toInt() ?: 1)
        return FirebaseFirestore.getInstance().collection("configs").document(latest.toString()).get().result!!.data!!
    }

    /** The server publishes the latest config with these fields set (a null one removed) under the next number. */
    fun serveConfig(fields: Map<String, Any?>) {
        val updateNumber = FirebaseDatabase.getInstance().getReference("configUpdateNumber/${app.state.AppState.level}")
        // The new number is above the one the app stored too (its preferences outlive each test's app).
        val latest = maxOf(1, (updateNumber.get().result?.value as? Number)?.toInt() ?: 1,
            app.ui3.PrefsStore.getInt(6, app.model.StorageKey.configUpdateNumber))
        val config = HashMap(latestConfig())
        fields.forEach { (key, value) -> if (value == null) config.remove(key) else config[key] = value }
        FirebaseFirestore.getInstance().collection("configs").document((latest + 1).toString()).set(config)
        idle()
        updateNumber.setValue(latest + 1)
        idle()
    }

    /** The server publishes a config with this flag set while [check] runs, then one with it cleared. */
    fun whileServed(flag: String, check: () -> Unit) {
        serveConfig(mapOf(flag to true))
        try {
            check()
        } finally {
            serveConfig(mapOf(flag to false))
        }
    }

    /**
     * The server publishes a new config: the latest one with these update numbers raised, under the
     * next number. A number the latest config already reached (an earlier test of this JVM published
     * it, and the app stored it) goes one above, as a server's numbers only go up.
     */
    fun publishConfig(vararg numbers: Pair<String, Int>) {
        val config = latestConfig()
        serveConfig(numbers.associate { (key, value) -> key to maxOf(value, ((config[key] as? Number)?.toInt() ?: 0) + 1) })
    }

    /**
     * A config section's next update number: above the latest config's and the one the app stored
     * (the app's preferences, like a device's, outlive each test's app).
     */
    fun nextUpdateNumber(field: String, key: app.model.StorageKey): Int =
        maxOf((latestConfig()[field] as? Number)?.toInt() ?: 0, app.ui3.PrefsStore.getInt(6, key)) + 1

    /**
     * The server serves one more objectives group, as the document of the next objectives number,
     * announced in a new config. Gives the document's number.
     */
    fun serveObjectives(group: (number: Int) -> Map<String, Any?>): Int {
        val number = nextUpdateNumber("objectives", app.model.StorageKey.objectivesUpdateNumber)
        FirebaseFirestore.getInstance().collection("objectives").document(number.toString()).set(group(number))
        publishConfig("objectives" to number)
        return number
    }

    /** From the main menu's objectives, the served group [id] opened; gives its objectives' list, laid out. */
    fun openObjectivesGroup(activity: MainActivity, id: Int): androidx.recyclerview.widget.RecyclerView {
        tap(activity, R.id.main_menu_button_objectives)
        val groups = (shownScreen(activity) as app.objectives.LeaderboardFragment).recyclerView
        layOut(groups)
        val position = (groups.adapter as app.ui2.ObjectivesGroupAdapter).groups.indexOfFirst { it.id == id }
        groups.scrollToPosition(position)
        layOut(groups)
        tap(groups.findViewHolderForAdapterPosition(position)!!.itemView)
        val list = (shownScreen(activity) as app.objectives.ObjectivesFragment).recyclerView
        layOut(list)
        return list
    }

    /** Measures and lays the view out at a phone screen's size (1080 x 1920), as a shown window does. */
    fun layOut(view: View) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
    }

    /** Each view laid out on screen, inside the screen's width, and none overlapping another, as a user sees apart cards. */
    fun assertStandApart(views: List<View>) {
        fun name(view: View) = if (view.id == View.NO_ID) "card ${views.indexOf(view)}" else view.resources.getResourceEntryName(view.id)
        val rects = views.map { view ->
            val at = IntArray(2).also { view.getLocationOnScreen(it) }
            android.graphics.Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
        }
        val screenWidth = views.first().rootView.width
        rects.forEachIndexed { i, rect ->
            org.junit.Assert.assertTrue("${name(views[i])} is laid out inside the screen's width: $rect", rect.width() > 0 && rect.height() > 0 && rect.left >= 0 && rect.right <= screenWidth)
            rects.drop(i + 1).forEachIndexed { j, other ->
                org.junit.Assert.assertFalse("${name(views[i])} $rect overlaps ${name(views[i + 1 + j])} $other", android.graphics.Rect.intersects(rect, other))
            }
        }
    }

    /** The screen FragmentNavigator shows in the activity's fragment container. */
    fun shownScreen(activity: MainActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)

    /** Taps switch_to_mf and lets the downloads (on their own thread) and the year's loading finish. */
    fun switchYear(activity: MainActivity, to: Int) {
        tap(activity, R.id.main_menu_button_switch_to_mf)
        for (i in 0 until 100) {
            if (app.state.AppState.level == to && app.ui5.PreferenceStore.getBoolean(app.state.StorageKey.areCardImagesSavedFromZip)) break
            Thread.sleep(50)
            idle(500)
        }
        idle()
    }

    /** From the main menu, the fatal menu's My Club: its first series' squad, each of its first [slots] slots filled with a club card not yet in it. */
    fun openAndFillMyClubSquad(activity: MainActivity, slots: Int = 11): app.telderix.FatalMyClubSquadFragment {
        tap(activity, R.id.main_menu_button_fatal)
        tap(activity, R.id.my_club_button)
        tap(activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)!!.getChildAt(0)!!)
        val squad = shownScreen(activity) as app.telderix.FatalMyClubSquadFragment
        for (slot in squad.cards.take(slots)) {
            if (!slot.card.player.isIdEmpty()) continue
            tap(slot.card)
            pickFirstFreeCard(shownScreen(activity) as app.fragments.MyCardsFragment, squad.squadPlayers().map { it.baseId })
        }
        return squad
    }

    /** In the card picker (MyCards) a slot opened, taps the first card whose player is not in [usedBaseIds]. */
    fun pickFirstFreeCard(picker: app.fragments.MyCardsFragment, usedBaseIds: Collection<Int>) {
        val free = picker.adapter.players.indexOfFirst { it.baseId !in usedBaseIds }
        // Scrolled to, as a user scrolls the grid to a card below its first rows.
        picker.recyclerView.scrollToPosition(free)
        idle()
        val holder = picker.recyclerView.findViewHolderForAdapterPosition(free) as app.ui2.CardListAdapter.CardViewHolder
        tap(holder.card.getBottomCard())
    }

    /**
     * The window is shown to the app as a device shows it (ViewRootImpl's app visibility; Robolectric
     * leaves the window GONE, which holds drawable animations such as the match's countdown).
     */
    fun showWindow(activity: MainActivity) {
        val root = activity.window.decorView.parent
        root.javaClass.getMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType).invoke(root, true)
        idle()
    }

    /** The view that a finger pressing the middle of [view] through the window reaches; the finger then lifts ([end] ACTION_UP) or slides off (ACTION_CANCEL). */
    fun touchedThroughTheWindow(activity: MainActivity, view: View, end: Int): View {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val time = SystemClock.uptimeMillis()
        val root = activity.window.decorView
        root.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        var touched: View = root
        val target = android.view.ViewGroup::class.java.getDeclaredField("mFirstTouchTarget").apply { isAccessible = true }
        while (touched is android.view.ViewGroup) {
            val first = target.get(touched) ?: break
            touched = first.javaClass.getDeclaredField("child").apply { isAccessible = true }.get(first) as View
        }
        root.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, end, x, y, 0))
        return touched
    }

    /** A zip archive holding these entries. */
    fun zip(entries: Map<String, String>): ByteArray {
        val bytes = java.io.ByteArrayOutputStream()
        java.util.zip.ZipOutputStream(bytes).use { zip ->
            entries.forEach { (name, text) ->
                zip.putNextEntry(java.util.zip.ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
        }
        return bytes.toByteArray()
    }

    /**
     * A My Club fatal match played to its end: its result is in the series' record (played
     * [playedBefore] games before) and on the result screen; a tap on the result goes back to the
     * series' squad, the result recorded once.
     */
    fun myClubResultRecordedOnceBackAtTheSquad(activity: MainActivity, match: app.telderix.FatalMatchFragment, playedBefore: Int) {
        val series = app.state.AppState.puzzleModel
        assertEquals(playedBefore + 1, series.wins.value + series.draws.value + series.losses.value)
        assertEquals(match.topBar.result.raw, series.lastFiveGames.takeLast(1))
        org.junit.Assert.assertTrue(app.draft.AppServices.fatalResultScreen().parent != null)
        idle(2000)
        tap(app.draft.AppServices.fatalResultScreen().background)
        org.junit.Assert.assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.telderix.FatalMyClubSquadFragment)
        assertEquals(playedBefore + 1, series.wins.value + series.draws.value + series.losses.value)
    }

    /**
     * Fills the draft on screen as a user does: the captain first, then each empty slot; its tap
     * opens the player choice, and the first offered player the squad can take fills it (when it
     * offers none, the slot is tapped again).
     */
    fun fillDraft(draft: app.draft2.DraftFragment) {
        repeat(80) {
            val empty = draft.draftCards.firstOrNull { it.player.isIdEmpty() } ?: return@repeat
            tap(empty)
            val choice = app.draft.AppServices.draftPickHelper.picked.indexOfFirst { !it.isUnavailable() }
            if (choice >= 0) tap(app.draft.AppServices.choosePlayerDialog.cells[choice])
        }
        org.junit.Assert.assertTrue("${draft.draftCards.count { it.player.isIdEmpty() }} empty, offered " +
            "${app.draft.AppServices.draftPickHelper.picked.map { it.isUnavailable() }}, dialog ${app.draft.AppServices.choosePlayerDialog.isShown}",
            draft.draftCards.none { it.player.isIdEmpty() })
    }

    /** The coins less those of the completed objectives: a drafted squad may complete a built-in draft objective too. */
    fun coinsBesideObjectives() = app.ui5.PreferenceStore.getInt(app.state.StorageKey.coins) - app.draft.AppServices.objectivesHelper.challenges
        .flatMap { it.objectives }.filter { it.isComplete }.sumOf { o -> o.rewards.filter { it.type == app.state.RewardCategory.coins }.sumOf { it.counter.getValue() } }

    fun room(key: String) =
        com.google.firebase.database.FirebaseDatabase.getInstance(com.google.firebase.FirebaseApp.getInstance(), "https://online-rooms.example/").reference.child("r").child(key)
}
