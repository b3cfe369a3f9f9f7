/*
 * Runs one of two deferred actions by kind. Any kind other than 1 or 2 does nothing.
 */
package app.ui

import app.ui3.NotificationBar
import kotlin.jvm.functions.Function0

class DotsIndicatorUpdater(
    val target: Any,
    val kind: Int,
) : java.lang.Runnable {

    override fun run() {
        when (kind) {
            1 -> (target as NotificationBar).hide()
            2 -> (target as Function0<*>).invoke()
        }
    }
}
