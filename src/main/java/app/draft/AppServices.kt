package app.draft

import com.jaldavan.madfut.MainActivity

/**
 * The app's service locator: the running activity, the helpers that each part of the game uses
 * (created by the program itself, on first use) and the screens that register themselves.
 */
object AppServices {
    @JvmStatic
    lateinit var mainActivity: MainActivity
}
