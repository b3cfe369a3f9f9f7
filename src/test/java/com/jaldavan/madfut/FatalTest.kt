package com.jaldavan.madfut

import app.telderix.FatalDraftFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubFragment
import app.telderix.TeldeRixMenuFragment
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertTrue
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FatalTest {
    private fun openFatalMenu(): MainActivity {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_fatal)
        return activity
    }

    @Test
    fun fatalButtonOpensTheFatalMenu() {
        val activity = openFatalMenu()
        assertTrue(shownScreen(activity) is FatalMenuFragment)
    }

    @Test
    fun fatalDraft() {
        val activity = openFatalMenu()
        tap(activity, R.id.draft_button)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is FatalDraftFragment)
    }

    @Test
    fun myClub() {
        val activity = openFatalMenu()
        tap(activity, R.id.my_club_button)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is FatalMyClubFragment)
        tap(activity.findViewById<RecyclerView>(R.id.recycler_view)!!.getChildAt(0)!!)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.telderix.FatalMyClubSquadFragment)
    }

    @Test
    fun sim() {
        val activity = openFatalMenu()
        tap(activity, R.id.sim_button)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is TeldeRixMenuFragment)
        tap(activity.findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0)!!)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is app.telderix.TeldeRixSquadFragment)
    }
}
