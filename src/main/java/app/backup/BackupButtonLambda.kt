/*
 * Handles the backup screen's start-backup button. Kinds 0, 2, 3 and the default look up views.
 * Kind 1 either waits for the backup manager's data or opens the confirm screen in backup mode.
 */
package app.backup

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.FragmentNavigator
import app.ui3.ViewExtensions
import com.jaldavan.madfut.R

class BackupButtonLambda(
    private val owner: BackupFragment,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return owner.rootView.findViewById<ConstraintLayout>(R.id.backup_progress_btn)
            1 -> {
                // While loading with no year data yet, the button shows its spinner and this same
                // action is re-posted every 50 ms, polling until loading ends or data appears.
                if (AppServices.backupManager.isLoading && AppServices.backupManager.getYearData().isEmpty()) {
                    ViewExtensions.setTouchEnabled(owner.backupProgressButton, false)

                    ViewExtensions.setInvisible(owner.backupProgressButtonLabel as TextView, true)

                    ViewExtensions.setInvisible(owner.backupProgressButtonSpinner as ProgressBar, false)

                    FragmentNavigator.postDelayedOnMain(50, BackupButtonLambda(owner, 1))
                } else {
                    // Setting isRestore to false marks the confirm screen as a backup rather than
                    // a restore before it is shown.
                    AppServices.backupManager.isRestore = false
                    FragmentNavigator.showFragment(6, "BackupConfirm")
                }
                return Unit
            }

            2 -> return owner.rootView.findViewById<TextView>(R.id.backup_restore_label)
            3 -> return owner.rootView.findViewById<ImageView>(R.id.backup_restore_img)
            else -> return owner.rootView.findViewById<View>(R.id.backup_restore_btn)
        }
    }
}
