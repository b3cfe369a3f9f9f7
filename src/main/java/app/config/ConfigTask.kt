package app.config

import app.backup2.MultiActionTask
import app.bonus.ConfigState

/** The config's deferred steps on the main thread, chosen by [kind]; 3 shows the update prompt. */
class ConfigTask(val state: ConfigState, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            3 -> MultiActionTask(state, 2).invoke()
        }
    }
}
