package com.jaldavan.madfut

import app.core.squadbuilder.SquadsFragment
import app.fragments.CollectionsFragment
import app.fragments.MyCardsFragment
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CardsSquadsTest {
    @Test
    fun myCardsOpens() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_my_cards)
        assertTrue(shownScreen(activity) is MyCardsFragment)
    }

    @Test
    fun latestCardsOpens() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_latest_cards)
        assertTrue(shownScreen(activity) is MyCardsFragment)
    }

    @Test
    fun collectionsOpens() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_collections)
        assertTrue(shownScreen(activity) is CollectionsFragment)
    }

    @Test
    fun savedSquadsOpens() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_my_squads)
        assertTrue(shownScreen(activity) is SquadsFragment)
    }
}
