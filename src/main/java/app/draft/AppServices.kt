package app.draft

import app.sbc.TeamNames
import com.jaldavan.madfut.MainActivity

/**
 * The app's service locator: the running activity, the helpers that each part of the game uses
 * (created by the program itself, on first use) and the screens that register themselves.
 */
object AppServices {
    @JvmStatic
    lateinit var mainActivity: MainActivity

    // ---- core-services ----
    @JvmName("mainActivityFn") fun getMainActivity() = mainActivity
    fun mainActivity() = mainActivity
    val activity: MainActivity get() = mainActivity
    @JvmName("activityFn") fun getActivity() = activity
    fun activity() = mainActivity
    val mainView: MainActivity get() = mainActivity
    val teamNames get() = TeamNames
    // ---- end core-services ----

    // ---- core-names ----

    // ---- end core-names ----

    // ---- stubs ----

    // ---- end stubs ----

    // ---- menu ----

    // ---- end menu ----

    // ---- packs ----

    // ---- end packs ----

    // ---- cards ----

    // ---- end cards ----

    // ---- draft ----

    // ---- end draft ----

    // ---- duos ----

    // ---- end duos ----

    // ---- sbc ----

    // ---- end sbc ----

    // ---- squads ----

    // ---- end squads ----

    // ---- fatal ----

    // ---- end fatal ----

    // ---- online ----

    // ---- end online ----

    // ---- rest ----

    // ---- end rest ----
}
