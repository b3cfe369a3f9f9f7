package com.jaldavan.madfut

import android.widget.FrameLayout
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Test
    fun startsWithItsLayoutAndFragmentContainer() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertNotNull(activity.findViewById<FrameLayout>(R.id.fragment_container))
        assertTrue(MainActivity.isReady)
    }

    @Test
    fun aCardFlaggedAgainAfterTheCardsLoadedStillLetsTheAppStart() {
        AppDriver.startApp()
        val card = app.squad.PlayerCache.allPlayers.first()
        // Each start moves the flagged ids into the card database; the card is flagged again after each.
        repeat(2) {
            card.addHackedItem()
            AppDriver.startAppInANewProcess()
        }
        assertTrue(MainActivity.isReady)
    }

    @Test
    fun anEventCardKeptAtItsOldTopRatingIsReleasedOnceAtTheNextStart() {
        AppDriver.startApp()
        assertNotNull(com.jaldavan.madfut.realm.Player.findById("id0001"))
        // The backup restored the event card as one at its top rating, before the upgrade ran.
        app.ui5.PreferenceStore.putFlag("id0001", true)
        app.ui5.PreferenceStore.remove(app.state.StorageKey.ltmOldPlayersUpgrade1)
        AppDriver.startAppInANewProcess()
        assertTrue(app.ui5.PreferenceStore.getBoolean(app.state.StorageKey.ltmOldPlayersUpgrade1))
        assertTrue(!app.ui5.PreferenceStore.containsRaw("id0001"))
    }
}
