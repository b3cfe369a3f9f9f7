package app.draft

import android.widget.ProgressBar
import app.backup.MenuCallback
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import com.jaldavan.madfut.R

/**
 * This is a callback whose kind picks its action. Kind 0 returns the shaker progress bar. Any
 * other kind fades the ranks list and the build button in and the spinner out over 250 ms.
 */
class DraftMenuAnimator(val owner: app.draft2.ZallaLinFragment, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> owner.rootView.findViewById<ProgressBar>(R.id.draft_select_shaker_progress)
            else -> {
                fadeAlpha(owner.recyclerView, 250, null, null, 0.0f, false, false, { MenuCallback(2)() }, 14)
                fadeAlphaTo(owner.spinner, 250, null, null, 0.0f, false, null, 70)
                fadeAlpha(owner.buildDraftButton, 250, null, null, 0.0f, false, false, null, 78)
                Unit
            }
        }
    }
}
