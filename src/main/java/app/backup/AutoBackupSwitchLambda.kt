/*
 * Resolves one action of the backup screen, chosen by an integer kind. Kinds 0, 1, 3 and any other
 * value look up a view in the owner's root view. Kind 2 redraws the automatic-backup switch from
 * the stored preference, with no animation. Each instance serves a single kind, so the owner
 * creates several with different kinds.
 */
package app.backup

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.model.StorageKey
import app.ui3.PrefsStore
import com.jaldavan.madfut.R

class AutoBackupSwitchLambda(
    private val owner: BackupFragment,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return owner.rootView.findViewById<ConstraintLayout>(R.id.backup_menu_container)
            1 -> return owner.rootView.findViewById<ProgressBar>(R.id.backup_progress_spinner)
            2 -> {
                // Thumb x is a fraction of the switch width: with a width of 100 the on position
                // is 42 and the off position is 3, the same targets the toggle animates to.
                if (PrefsStore.getBoolean(StorageKey.backupIsAutomatic)) {
                    val background = owner.automaticBackupSwitchBackground.value as ImageView
                    background.setColorFilter(Color.parseColor("#34C759"))
                    owner.getAutomaticBackupSwitchThumb().x = owner.automaticBackupSwitch.width * 0.42f
                } else {
                    val background = owner.automaticBackupSwitchBackground.value as ImageView
                    background.setColorFilter(Color.parseColor("#666666"))
                    owner.getAutomaticBackupSwitchThumb().x = owner.automaticBackupSwitch.width * 0.03f
                }
                return Unit
            }

            3 -> return owner.rootView.findViewById<View>(R.id.backup_auto_touch_area)
            else -> return owner.rootView.findViewById<TextView>(R.id.backup_progress_txt)
        }
    }
}
