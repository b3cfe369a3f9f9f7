package app.ui4

import app.ui5.scaleFade
import app.ui.views.DialogActionFunction

/**
 * The kind of ViewLoaderFunction that no caller constructs (moved out of it as the Round 4 recipe
 * says); left out of the build.
 */
class ViewLoaderFunctionInternals(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            else -> {
                val target = target as PreMatchDialogView
                val view = target.timerImage;
                view.scaleFade(0.5f, 200, null, DialogActionFunction(target, 7));
                return Unit;
            }
        }
    }
}
