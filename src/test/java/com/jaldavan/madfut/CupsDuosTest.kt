package com.jaldavan.madfut

import app.draft3.DraftCupsFragment
import app.state.AppState
import app.zalbedor.ZalbeDorMenuFragment
import app.zennetec.ZenneTecMenuFragment
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CupsDuosTest {
    // The year is process-wide state; the app starts on the newest.
    @After
    fun backToNewestYear() {
        AppState.level = 27
    }

    @Test
    fun ltmOnTheNewestYearOpensPackDuos() {
        val activity = startApp()
        AppState.level = 27
        tap(activity, R.id.main_menu_button_ltm)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is ZenneTecMenuFragment)
    }

    @Test
    fun ltmOnTheOlderYearOpensDraftDuos() {
        val activity = startApp()
        AppState.level = 26
        tap(activity, R.id.main_menu_button_ltm)
        assertTrue(shownScreen(activity).toString(), shownScreen(activity) is ZalbeDorMenuFragment)
    }

    @Test
    fun draftModesOpensDraftCups() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_draft_modes)
        tap(activity, R.id.cupsButton)
        val cups = shownScreen(activity) as DraftCupsFragment
        // The cups listed are the draftCups documents of the Firestore stand-in.
        assertTrue(cups.adapter.cups.isNotEmpty())
    }
}
