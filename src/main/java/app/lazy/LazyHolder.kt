/*
 * Holds one shared lazy value, computed on first access by SwitchFunctionB(10).
 */
package app.lazy

import app.mainmenu.SwitchFunctionB

object LazyHolder {

    @JvmField
    val sharedLazy = lazy(SwitchFunctionB(10))

}
