package com.jaldavan.madfut

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.fragment.app.Fragment
import app.market.FragmentNavigator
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
        // The online session is process-wide too: a new app is in no room and no queue.
        app.draft.AppServices.onlineMessagesHelper.client = null
        app.draft.AppServices.onlineMessagesHelper.secondaryClient = null
        app.draft.AppServices.onlineMatchmakerHelper.isMatchmaking = false
        app.draft.AppServices.onlineMatchmakerHelper.isInRoom = false
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().visible().get()
        idle()
        return activity
    }

    /** Runs the main looper, with its delayed tasks and animations, for the given time. */
    fun idle(millis: Long = 3000) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** A finger press and release inside the view, then the looper runs. */
    fun tap(view: View) {
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        if (view.hasOnClickListeners()) view.performClick()
        idle()
    }

    /** Taps the view with this id in the activity's window. */
    fun tap(activity: MainActivity, id: Int) = tap(activity.findViewById<View>(id)!!)

    /** The screen FragmentNavigator shows in the activity's fragment container. */
    fun shownScreen(activity: MainActivity): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
}
