/*
 * A Runnable that, for kind 0, only reads TeldeRixDuelScreen.DEFAULT_INDEX. For any other kind it
 * pads the activity's root layout by the current root window insets and posts an ImeBottomOffset.
 */
package app.ui3

import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.draft.AppServices
import app.market.FragmentNavigator
import app.market.ImeBottomOffset
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

class WindowInsetsApplier(private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val defaultIndex = TeldeRixDuelScreen.DEFAULT_INDEX
            }

            else -> {
                // If no root insets are available yet, nothing changes.
                val rootWindowInsets: WindowInsetsCompat =
                    ViewCompat.getRootWindowInsets(AppServices.mainActivity.rootLayout) ?: return
                // System bars and display cutout
                val insets: Insets = rootWindowInsets.getInsets(135)
                val bottom = insets.bottom
                val top = insets.top
                AppServices.mainActivity.rootLayout.setPadding(
                    insets.left,
                    top,
                    insets.right,
                    bottom
                )
                // The offset is the bottom inset minus the top inset: bottom 48 and top 80 give
                // -32.
                FragmentNavigator.postDelayed(0, ImeBottomOffset(bottom - top))
            }
        }
    }
}
