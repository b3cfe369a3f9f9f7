/*
 * Groups unrelated static helpers in a companion object, exposed to Java through @JvmStatic and
 * @JvmField. The helpers share no state with each other. The two UiModeManager fields are nullable
 * slots that start empty.
 */
package app.cards

import app.draft.AppServices

import app.market.ListingUtils

import app.ui5.RoomListener
import app.ui5.PreferenceStore

import app.notify.ClickWithViewListener
import app.notify.NotificationBar

import app.state.AppState
import app.state.RewardCategory
import app.state.StorageKey

import app.tokens.MarketToken

import com.jaldavan.madfut.customViews.LevelBarView

import android.app.UiModeManager
import android.view.View

import K6.g_2
import O7.h

import app.classes.e_2

import coil.util.CoilUtils

import java.util.Collections

open class RewardUtilsInternals {

    fun placeholderF() {
        throw NullPointerException()
    }

    fun placeholderJ() {
        throw NullPointerException()
    }

    companion object {
        @JvmField
        var uiModeManager: UiModeManager? = null
        @JvmField
        var uiModeManagerSecondary: UiModeManager? = null


        @JvmStatic
        fun nonEmptyOrEmpty(builder: g_2<*>): g_2<*> {
            val backing = builder.a
            backing.b()
            // backing.q is read only after b() has run. When q is zero or less, the shared g_2.b
            // is returned instead of the builder.
            return if (backing.q > 0) builder else g_2.b
        }


        /**
         * Picks the listener by whether NotificationBar.instance is set: a new NotificationBar
         * when it is null, a new RoomListener otherwise. Each call builds a new object.
         */
        @JvmStatic
        fun createDefaultStore(): ClickWithViewListener {
            return if (NotificationBar.instance == null) {
                NotificationBar()
            } else {
                RoomListener()
            }
        }


        @JvmStatic
        fun wrapWithTrace(value: Any?): r8.b_2<Any?> {
            return r8.b_2(value, r8.c_2.a_2.a)
        }


        @JvmStatic
        fun isInFavoriteSet(descriptor: e_2): Boolean {
            // Only descriptors for which h.l returns true are looked up. If S7.d_2.f returns null,
            // the safe call yields null, and that null is what gets tested for membership.
            return if (h.l(descriptor)) {
                S7.d_2.f(descriptor)?.e() in j7.d_2.a
            } else {
                false
            }
        }
    }
}
