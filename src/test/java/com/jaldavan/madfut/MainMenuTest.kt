/*
 * Robolectric tests that start the app through AppDriver and check the main menu: it is the first
 * screen shown, and its first latest card has its art drawable and a non-empty rating.
 */
package com.jaldavan.madfut

import app.fragments.MainMenuFragment
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.customViews.CardSmall
import org.junit.Assert.assertNotNull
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

    @Test
    fun theLatestCardShowsItsArtAndRating() {
        val card = startApp().findViewById<CardSmall>(R.id.main_menu_latest_card_1)!!
        assertNotNull(card.bottomCard.drawable)
        // A width and height above zero show the rating view went through layout, not only that
        // its text was set.
        assertTrue(card.rating.text.isNotEmpty() && card.rating.width > 0 && card.rating.height > 0)
    }
}
