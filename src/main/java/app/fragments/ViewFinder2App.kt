/*
 * Maps a numeric code to one lookup or action on an animated fragment, which runs when the
 * function is invoked. Codes 1, 2 and 22 return a view from the cast fragment's root, and code 8
 * runs the draft summary's skip and returns Unit; any other code returns null. Each branch casts f
 * to the type its code expects, so pairing a code with another fragment throws ClassCastException.
 */
package app.fragments

import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.jaldavan.madfut.R
import app.draft.AppServices
import app.draft2.DraftSummaryFragment
import app.jalveto.JalveToFragment2
import app.market.AnimatedFragment
import app.state.AppState
import app.ui5.cancelCounterAnimation
import app.ui5.expandActionMode
import app.ui5.refreshMenuProvider
import app.ui5.setInteractive
import app.ui5.setInvisible

/**
 * The app's codes of the merged finder (the others stay in ViewFinder2Internals): the codes the
 * app's screens build. Each branch casts f to one fragment type; action branches return Unit.
 */
class ViewFinder2<out T: Any?>(private val f: AnimatedFragment, private val helperAction: Int) : () -> T?
{
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): T? {
        // Every branch that does not return early assigns this, so the read at the end never meets
        // an uninitialised value.
        lateinit var rtnValue: Any
        when (helperAction) {
            1 -> { f as PlayerPickFragment; rtnValue = f.rootView.findViewById(R.id.cross_button) }
            2 -> { f as StoreFragment; rtnValue = f.rootView.findViewById<RecyclerView>(R.id.recycler_view_store) }
            8 -> {
                // Code 8 jumps the summary to its end state. The skip button is disabled and
                // hidden, the counters stop, and the main area and draft-points views go to full
                // alpha before the final state and buttons are shown.
                f as DraftSummaryFragment; f.skipButton.setInteractive(false); f.skipButton.setInvisible(true)
                f.skipped = true
                listOf(f.ratingText, f.chemistryText, f.fragmentView.findViewById<TextView>(R.id.totalText), f.leaguesText, f.nationsText, f.scoreText, f.draftPointsValue).forEach { it.cancelCounterAnimation() }
                DraftSummaryFragment.resetViewAnimations(f.rootViewOrThrow)
                f.mainArea.children.forEach { it.alpha = 1f }
                listOf(f.draftPointsBackground, f.draftPointsValue, f.fragmentView.findViewById<ImageView>(R.id.draftPointsIcon), f.draftPointsBest, f.draftPointsWord).forEach { it.alpha = 1f }
                f.showFinalState()
                f.showButtons(true)
                f.expandActionMode()
                AppState.summaryShown = true
                // The menu is refreshed here only while isActive is false.
                if (!AppServices.zallaLinHelper.isActive) { f.refreshMenuProvider() }
                rtnValue = Unit
            }
            22 -> { f as JalveToFragment2; rtnValue = f.rootView.findViewById<ImageView>(R.id.icon) }
            else -> return null
        }
        // The cast is unchecked because T is erased, so a wrong T fails only where the caller uses
        // the value.
        return rtnValue as T
    }
}
