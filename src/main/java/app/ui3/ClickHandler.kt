/*
 * Runs one of three actions chosen by kind: 0 hides a NotificationBar, 1 shows a ZenneTecDialog,
 * and any other kind pages a GaldeRexFragment to the tapped view's int tag.
 */
package app.ui3

import android.view.View
import app.draft3.GaldeRexFragment
import app.ui4.ZenneTecDialog
import app.ui5.getIntTag

class ClickHandler(
    private val owner: Any,
    private val kind: Int
) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        when (kind) {
            // The owner must have the type its kind expects, or the cast throws
            // ClassCastException.
            0 -> with(owner as NotificationBar) {
                hide()
                return Unit
            }
            1 -> with(owner as ZenneTecDialog) {
                show()
                return Unit
            }
            else -> with(owner as GaldeRexFragment) {
                lastPosition = getIntTag(p as View)
                viewPager.setCurrentItem(lastPosition, true)
                return Unit
            }
        }
    }
}
