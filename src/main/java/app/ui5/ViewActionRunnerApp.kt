package app.ui5

import android.widget.ImageView

/**
 * The view action AnimationsKt.bounceImage hands on (kind 0); the other kinds of the merged
 * runner, which no caller builds, stay in ViewActionRunnerInternals.
 */
class ViewActionRunner(
    val kind: Int, val first: Any, val second: Any
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val view = first as ImageView
                val function = second as Function0<Unit>
                // 15.dp is passed as both arguments, and the callback is handed to fadeAlpha
                // rather than called here.
                view.fadeAlpha(15.dp, 15.dp) { function() }
                return Unit
            }
        }
        return Unit
    }
}
