package com.jaldavan.madfut

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.fragments.StoreFragment
import app.jalmenex.PackOpenerFragment
import com.jaldavan.madfut.AppDriver.idle
import com.jaldavan.madfut.AppDriver.shownScreen
import com.jaldavan.madfut.AppDriver.startApp
import com.jaldavan.madfut.AppDriver.tap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PacksStoreTest {
    @Test
    fun storeOffersPacksAndOpensTheChosenOne() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_store)
        val store = shownScreen(activity)
        assertTrue("shown: $store", store is StoreFragment)
        val today = (store as StoreFragment).rootView.findViewById<RecyclerView>(R.id.recyclerView)!!
        today.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        today.layout(0, 0, 1080, 1920)
        assertTrue("today's packs: ${today.adapter?.itemCount}", today.adapter!!.itemCount > 0)
        val row = today.getChildAt(0)!!
        tap(row)
        tap(row.findViewById<View>(R.id.purchasableBubble)!!)
        idle(5000)
        assertTrue("shown: ${shownScreen(activity)}", shownScreen(activity) is PackOpenerFragment)
    }

    @Test
    fun freePackOpensThePackOpener() {
        val activity = startApp()
        tap(activity, R.id.main_menu_button_free_pack)
        idle(5000)
        val opener = shownScreen(activity)
        assertTrue("shown: $opener", opener is PackOpenerFragment)
        assertEquals("free", app.state.AppState.dotdModel.id)
    }
}
