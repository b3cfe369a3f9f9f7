package com.jaldavan.madfut

import app.fragments.MainMenuFragment
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainMenuTest {
    @Test
    fun startsOnTheMainMenu() {
        val activity = startApp()
        assertTrue(shownScreen(activity) is MainMenuFragment)
    }
}
