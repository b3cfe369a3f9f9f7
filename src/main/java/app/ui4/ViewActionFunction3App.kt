package app.ui4

import android.view.View
import android.widget.TextView
import app.backup.BackupConfirmFragment
import app.screens.NationUsernameFragment
import app.ui5.*
import com.jaldavan.madfut.R

/** Runs one of several small view lookups or UI actions, selected by [caseIndex]. */
class ViewActionFunction3(@JvmField val receiver: Any, @JvmField val caseIndex: Int) : () -> Any? {

    /**
     * The result type depends on caseIndex, and receiver must be the type cast in that branch.
     * Index 29 and every unlisted index fall to the last branch.
     */
    override fun invoke(): Any? = when (caseIndex) {
        1 -> (receiver as GaldeRexGuessDialog).let {
            // session must be non-null because of the !!. prepareEvent runs when the session is
            // active and the event is ready, or when the session is inactive and the event is
            // pending. Every other combination runs animateIn.
            if (!it.event.session!!.active || !it.event.isEventReady()) {
                if (it.event.session!!.active || !it.event.isEventPending()) it.animateIn() else it.prepareEvent()
            } else {
                it.prepareEvent()
            }
        }
        2 -> (receiver as ChoiceDialogView).findViewById<View>(R.id.cardContainer)
        3 -> (receiver as GaldeRexMatchDialog).targets.forEach { it.setInteractive(true) }
        10 -> (receiver as PlayMatchView).findViewById<View>(R.id.FragmentPlayGoalsTabDividerView)
        15 -> (receiver as HeaderView).findViewById<TextView>(R.id.ZalbeDorMenuSelectionImage1)
        18 -> (receiver as RewardDialogView3).findViewById<View>(R.id.RewardDialogViewNation6)
        28 -> (receiver as NationUsernameFragment).rootView.findViewById<View>(R.id.loadingIndicator3)
        else -> (receiver as BackupConfirmFragment).requireView().findViewById<View>(R.id.viewPinForegroundDisablingPinView)
    }
}
