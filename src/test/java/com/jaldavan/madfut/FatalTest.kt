package com.jaldavan.madfut

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.telderix.FatalDraftFragment
import app.telderix.FatalMenuFragment
import app.telderix.FatalMyClubSquadFragment
import app.telderix.TeldeRixSquadFragment
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
    fun fatalButtonOpensTheFatalMenuWithTheDraftDivision() {
        val activity = openFatalMenu()
        assertTrue(shownScreen(activity) is FatalMenuFragment)
        assertEquals("DIVISION 3", activity.findViewById<TextView>(R.id.division_label)!!.text.toString())
    }

    @Test
    fun fatalDraftOpensFromTheFatalMenu() {
        val activity = openFatalMenu()
        tap(activity, R.id.draft_button)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is FatalDraftFragment)
    }

    @Test
    fun myClubSeriesOpensItsSquad() {
        val activity = openFatalMenu()
        tap(activity, R.id.my_club_button)
        tap(activity.findViewById<RecyclerView>(R.id.recycler_view)!!.getChildAt(0)!!)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is FatalMyClubSquadFragment)
    }

    @Test
    fun simSeriesOpensItsSquad() {
        val activity = openFatalMenu()
        tap(activity, R.id.sim_button)
        tap(activity.findViewById<RecyclerView>(R.id.recyclerView)!!.getChildAt(0)!!)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is TeldeRixSquadFragment)
    }
}
