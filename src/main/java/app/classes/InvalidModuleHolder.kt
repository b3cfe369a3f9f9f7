/*
 * Exposes one shared ModuleNotifier, created once, as a static field.
 */
package app.classes

import app.firestore.ModuleNotifier

object InvalidModuleHolder {

    @JvmField
    val invalidModuleNotifier = ModuleNotifier("InvalidModuleNotifier", 2)
}
