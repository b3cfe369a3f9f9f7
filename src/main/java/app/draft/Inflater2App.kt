package app.draft

import android.view.View
import app.ui4.SettingsDialogView

/**
 * View lookups and actions on [_this]. Only the kinds app code constructs are here (27); the
 * others stay in Inflater2Internals, which the build leaves out. Kind 27 is written as the else
 * branch, so any other value runs it too.
 */
public class Inflater2(val _this: Any?, val arity: Int) : Function0<Any?> {
    /**
     * Each arity casts _this to its own type, so a receiver of the wrong type throws
     * ClassCastException. Lookup branches return the found view, and action branches return Unit.
     */
    override fun invoke(): Any? =
        when (this.arity) {
            else /* 27 */ -> {
                (this._this as SettingsDialogView).animateIn()
                Unit
            }
        }
}
