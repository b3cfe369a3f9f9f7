/*
 * Wraps one of several jobs for a GaldeRex list row as a no-argument function, picked by a fixed
 * mode number: some modes find and return a child view of the row, others change shared app state
 * and return Unit.
 */
package app.adapters

import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.galderex.GaldeRexMenuFragment
import app.state.AppState
import app.model.MatchMode
import app.state.ScreenMetrics
import app.ui3.fadeAlpha
import com.jaldavan.madfut.R

/**
 * The mode is fixed at construction, so an instance always runs the same branch; any mode not
 * listed returns the player card amount view.
 */
internal class DeferredViewAction(
    private val holder: GaldeRexViewHolder,
    private val mode: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (mode) {
            0 -> holder.view.findViewById<ImageView>(R.id.checkMark)
            1 -> holder.view.findViewById<TextView>(R.id.lives)
            2 -> {
                // The row's cup is stored in AppServices before the game is read, and the checks
                // below use that game.
                AppServices.galdeRex = holder.cup
                val game = AppServices.getGaldeRex()
                // While backup points remain nothing happens; with none left, a cup with no style
                // opens the mode chooser level with this cell, and a styled cup reloads the draft
                // cups, each only while the fragment helper exists.
                if (game.backupPoints <= 0) {
                    if (game.cupStyle == MatchMode.none) {
                        val helper = AppServices.galdeRexFragmentHelper
                        if (helper != null) {
                            val cell = holder.view
                            AppState.inputLocked = false
                            helper.chooseModePanel.value.setY(cell.getY())
                            helper.chooseModeOverlay.value.fadeAlpha(200, fadeIn = true)
                        }
                    } else if (AppServices.galdeRexFragmentHelper != null) {
                        GaldeRexMenuFragment.loadDraftCups()
                    }
                }
                Unit
            }
            3 -> holder.view.findViewById<ImageView>(R.id.autoLoseButton)
            4 -> {
                // 22.6% of the width, e.g. 226 px on a 1000 px wide screen.
                holder.knockoutStageMarker.value.setX(ScreenMetrics.width() * 0.226f)
                Unit
            }
            else -> holder.view.findViewById<TextView>(R.id.playerCardAmount)
        }
    }
}
