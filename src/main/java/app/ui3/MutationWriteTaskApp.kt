package app.ui3

import app.state.Focus
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

/**
 * Kind 0 shows a duel event. (The kinds that write Firestore mutations locally stay in
 * MutationWriteTaskInternals, left out with the library internals.)
 */
class MutationWriteTask(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    // Selects which of the bundled bodies run() executes.
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                val screen = first as TeldeRixDuelScreen
                val from = second as Focus
                val to = third as Focus
                screen.showEvent(from, to)
            }
        }
    }
}
