/*
 * Serves the backup confirm screen. Kinds 0, 1, 3 and the default look up its views. Kind 2
 * handles the confirm tap by locking the button and handing off to RestoreBackupAction.
 */
package app.backup

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.market.FragmentNavigator
import app.ui3.ViewExtensions
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RoundedView

class BackupConfirmLambda(
    private val fragment: BackupConfirmFragment,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return fragment.rootView.findViewById<RoundedView>(R.id.backup_restore_confirm_btn)
            1 -> return fragment.rootView.findViewById<View>(R.id.backup_restore_switch)
            2 -> {
                // Touch is disabled and the label swapped for the spinner before
                // RestoreBackupAction with kind 1 is posted to the main thread 5 ms later.
                ViewExtensions.setTouchEnabled(fragment.confirmButton, false)

                ViewExtensions.setInvisible(fragment.confirmButtonLabel, true)

                ViewExtensions.setInvisible(fragment.confirmButtonSpinner, false)

                FragmentNavigator.postDelayedOnMain(5, RestoreBackupAction(fragment, 1))
                return Unit
            }

            3 -> return fragment.rootView.findViewById<TextView>(R.id.backup_restore_current_sbcs_txt)
            else -> return fragment.rootView.findViewById<ImageView>(R.id.backup_restore_arrow_img)
        }
    }
}
