/*
 * Resolves one view of a DraftSummaryFragment, or runs one entry step of its screen, chosen by the
 * kind number fixed at construction. As a no-argument function, an instance can back a lazy
 * property or serve as an animation end callback. Lookups return the found view, while kind 6
 * returns Unit.
 */
package app.draft

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.jaldavan.madfut.R

import app.state.AppState

import app.draft.AppServices

import ui.fadeAlpha
import ui.setPressScaleAndAlpha
import ui.setSwipeDownListener

import kotlin.Unit

class DraftButtonsLazyProvider(private val owner: DraftSummaryFragment, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val fragment: DraftSummaryFragment = owner
        return when (kind) {
            0 -> fragment.rootView.findViewById<TextView>(R.id.draftLabel)
            1 -> fragment.rootView.findViewById<View>(R.id.circleView)
            2 -> fragment.rootView.findViewById<ImageView>(R.id.buttonImage)
            3 -> fragment.rootView.findViewById<ImageView>(R.id.selectImage)
            4 -> fragment.rootView.findViewById<ProgressBar>(R.id.itemCount)
            5 -> fragment.rootView.findViewById<TextView>(R.id.trainingPopupText)
            6 -> {
                fragment.setPressScaleAndAlpha()
                AppState.isDraftActive = true
                if (!AppServices.getLtmHelper().swipeLocked) {
                    fragment.setSwipeDownListener()
                }
                // Each 500 ms fade ends in a kind 7 provider of the matching class, which turns
                // that button's touch back on and starts its 1.03 scale pulse.
                fragment.galdeRexButton.fadeAlpha(500, onEnd = DraftCupsLazyProvider(fragment, 7))
                fragment.fatalButton.fadeAlpha(500, onEnd = FatalDraftLazyProvider(fragment, 7))
                Unit
            }
            else -> fragment.rootView.findViewById<TextView>(R.id.questionMarkBackground)
        }
    }
}
