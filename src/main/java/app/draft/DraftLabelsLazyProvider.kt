/*
 * Looks up views of a DraftSummaryFragment for the leagues, nations, header and level areas, and
 * runs two grouped fades, each selected by the kind number fixed at construction. Each lookup
 * calls findViewById on every invocation, so nothing is cached here.
 */
package app.draft

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ProgressRing

import ui.fadeAlpha

import kotlin.Unit

class DraftLabelsLazyProvider(private val owner: DraftSummaryFragment, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        val fragment: DraftSummaryFragment = owner
        return when (kind) {
            0 -> fragment.rootView.findViewById<TextView>(R.id.leaguesTextView)
            1 -> fragment.rootView.findViewById<TextView>(R.id.leaguesProgressBar)
            2 -> fragment.rootView.findViewById<TextView>(R.id.leaguesTitle)
            3 -> fragment.rootView.findViewById<ImageView>(R.id.headerBackground)
            4 -> fragment.rootView.findViewById<ConstraintLayout>(R.id.overlayContainer)
            5 -> {
                // Kind 5 fades in the eight stat views of the leagues, nations and hybrid columns
                // together, all over 500 ms with no stagger.
                for (view in listOf<View>(fragment.leagues, fragment.leaguesLabel, fragment.leaguesProgressBar, fragment.nations, fragment.nationsLabel, fragment.nationsProgressBar, fragment.hybrid, fragment.hybridText)) {
                    view.fadeAlpha(500)
                }
                Unit
            }
            6 -> {
                for (view in listOf<View>(fragment.headerView, fragment.draftPointsTextView, fragment.draftPointsIcon, fragment.draftPointsBest, fragment.draftPointsWord)) {
                    // Passes fromZero = false for the header and draft points views, where kind 5
                    // keeps the default.
                    view.fadeAlpha(500, fromZero = false)
                }
                Unit
            }
            7 -> fragment.rootView.findViewById<ProgressRing>(R.id.totalLevelProgressRing)
            else -> fragment.rootView.findViewById<TextView>(R.id.headerTitle)
        }
    }
}
