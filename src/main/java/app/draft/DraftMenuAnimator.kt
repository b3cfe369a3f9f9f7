package app.draft

import android.widget.ProgressBar
import app.backup.MenuCallback
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import com.jaldavan.madfut.R

/**
 * This is a callback whose kind picks its action. Kind 0 returns the shaker progress bar. Any
 * other kind fades three views to alpha 0 over 250 ms.
 */
class DraftMenuAnimator(val owner: app.draft2.ZallaLinFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.rootView.findViewById<ProgressBar>(R.id.draft_select_shaker_progress)
            else -> {
                owner.recyclerView.fadeAlpha(250, null, null, 0.0f, false, false, MenuCallback(2))
                owner.spinner.fadeAlphaTo(250, null, null, 0.0f, false, null)
                owner.buildDraftButton.fadeAlpha(250, null, null, 0.0f, false, false, null)
                Unit
            }
        }
    }
}
