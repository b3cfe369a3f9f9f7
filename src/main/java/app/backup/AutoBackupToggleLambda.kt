/*
 * Backs the automatic-backup switch. Kinds 0, 2 and the default look up switch views. Kind 1
 * handles a tap by flipping the stored preference and animating the switch to the new state.
 */
package app.backup

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import app.model.StorageKey
import app.ui3.ImageViewHelper
import app.ui3.PrefsStore
import app.ui3.translateX
import com.jaldavan.madfut.R

class AutoBackupToggleLambda(
    private val owner: BackupFragment,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return owner.rootView.findViewById<View>(R.id.backup_auto_switch_btn)
            1 -> {
                val durationMs = 200
                // The flipped value is stored first; the animation below only shows it and does
                // not decide it.
                val newValue = !PrefsStore.getBoolean(StorageKey.backupIsAutomatic)
                PrefsStore.put(newValue, StorageKey.backupIsAutomatic)
                if (newValue) {
                    val background = owner.automaticBackupSwitchBackground as ImageView
                    // Tint runs from the off color to the on color over 200 ms. Meanwhile the
                    // thumb slides from its current x to 0.42 of the switch width, e.g. 84 for a
                    // width of 200, or 6 (0.03) when turning off.
                    ImageViewHelper.animateTintColor(background, Color.parseColor("#666666"), Color.parseColor("#34C759"), durationMs, null)
                    val image = owner.automaticBackupSwitchThumb
                    val toX = owner.automaticBackupSwitch.width * 0.42f
                    translateX(image, image.getX(), toX, durationMs, null, null, null)
                } else {
                    val background = owner.automaticBackupSwitchBackground as ImageView
                    ImageViewHelper.animateTintColor(background, Color.parseColor("#34C759"), Color.parseColor("#666666"), durationMs, null)
                    val image = owner.automaticBackupSwitchThumb
                    val toX = owner.automaticBackupSwitch.width * 0.03f
                    translateX(image, image.getX(), toX, durationMs, null, null, null)
                }
                return Unit
            }

            2 -> return owner.rootView.findViewById<ImageView>(R.id.backup_auto_switch_img)
            else -> return owner.rootView.findViewById<View>(R.id.backup_auto_switch)
        }
    }
}
