package app.zennetec

import app.ui3.setTouchEnabled

/**
 * The action of the pack duos screen that app code builds, picked by [kind]: kind 9 gives the chat
 * button touch back once its fade ends. The other kinds stay in [ZenneTecStateActionInternals].
 */
class ZenneTecStateAction(val kind: Int, val f: ZenneTecFragment) : () -> Any? {

    /** ZenneTecCallback passes the fragment first. */
    constructor(f: ZenneTecFragment, kind: Int) : this(kind, f)

    override fun invoke(): Any? {
        when (kind) {
            9 -> { f.chatButton.setTouchEnabled(true); return Unit }
        }
        return Unit
    }
}
