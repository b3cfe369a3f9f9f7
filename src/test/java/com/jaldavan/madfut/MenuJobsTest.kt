package com.jaldavan.madfut

import app.fragments.BadgesFragment
import app.fragments.StatsFragment
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MenuJobsTest {
    @Test
    fun statsButtonOpensStats() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_stats)
        assertTrue(shownScreen(activity) is StatsFragment)
    }

    @Test
    fun badgesButtonOpensBadges() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_badges)
        assertTrue(shownScreen(activity) is BadgesFragment)
    }

    @Test
    fun settingsButtonOpensTheSettingsDialog() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_settings)
        val dialog = app.draft.AppServices.settingsDialog.value
        assertTrue(dialog.idLabel.text.toString().contains("APP VERSION"))
    }

    @Test
    fun followButtonShowsTheSocialLinksCover() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_follow)
        assertEquals(android.view.View.VISIBLE, activity.findViewById<android.view.View>(R.id.main_menu_follow_cover)!!.visibility)
    }
}
