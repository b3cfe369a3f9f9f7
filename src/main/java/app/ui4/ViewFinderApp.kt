/*
 * Looks up a single view in a screen or dialog, where the integer kind picks both the expected
 * target type and the view id. The result is whatever findViewById returns, so it is null when the
 * layout lacks that id. A target of the wrong type throws ClassCastException. Any unlisted kind
 * treats the target as an SbcListFragment.
 */
package app.ui4

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.screens.AuthFragment
import app.backup.BackupConfirmFragment
import app.backup.BackupFragment
import app.draft2.DraftFragment
import app.draft2.DraftMenuFragment
import app.draft2.DraftSummaryFragment
import app.draft2.SimulationFragment
import app.draft.AppServices
import app.evolutions.EvolutionsFragment
import app.evolutions.EvosFragment
import app.ui4.GaldeRexChooseView
import app.ui4.GaldeRexGuessDialog
import app.telderix.FatalMenuFragment
import app.telderix.MelreNexFragment
import app.jalveto.JalveToFragment
import app.util.runDelayed
import app.draft3.GaldeRexMatchFragment
import app.zennetec.ZenneTecMenuFragment
import app.core.puzzles.PuzzlesFragment
import app.callbacks.SbcFragment
import app.callbacks.SbcListFragment
import app.fragments.CollectionsFragment
import app.fragments.MarketFragment
import app.fragments.StoreFragment
import app.core.squadbuilder.SquadBuilderFragment
import app.state.AppState
import app.state.GameMode
import app.ui5.clearContent
import app.ui5.fadeAlpha
import app.ui5.ResourceUtils.idByName
import app.ui5.pulse
import app.ui5.scrollToItem
import app.ui5.setInteractive
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig
import com.jaldavan.madfut.customViews.RewardCover

class ViewFinder(
    private val target: Any,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            3 -> (target as StoreFragment).rootView.findViewById<RecyclerView>(R.id.recyclerView)
            // Kind 5 goes through root(), while kind 3 uses rootView. The fallback's requireView
            // throws if the fragment has no view yet.
            5 -> (target as BackupConfirmFragment).root().findViewById<TextView>(R.id.confirmButton)
            12 -> (target as ZenneTecDialog).findViewById<ImageView>(R.id.dialogBackground)

            19 -> (target as RewardDialogView3).findViewById<View>(R.id.saveButton)
            else -> (target as SbcListFragment).requireView().findViewById<ImageView>(R.id.backButtonBackground)
        }
    }
}
