/*
 * Acts as a Function0 whose kind picks the result: kind 0 returns the owner's dialog children that
 * are not TextViews, and any other kind returns the settingsGameMode TextView.
 */
package app.ui2

import android.widget.TextView
import androidx.core.view.children
import com.jaldavan.madfut.R

class DialogViews(@JvmField val owner: SettingsDialog, @JvmField val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                return owner.dialog.children.filter { view -> view !is TextView }
            }
            else -> return owner.findViewById<TextView>(R.id.settingsGameMode)
        }
    }
}
