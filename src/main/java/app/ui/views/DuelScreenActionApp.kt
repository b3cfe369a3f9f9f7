/*
 * Mode 2 fades in the draft summary's rating, chemistry, total, ring, leagues, nations and score
 * views over 500 ms. It then records the current widths of the total and draft points backgrounds
 * in the two IntRefs and collapses both backgrounds to a near-zero percent width. The caller keeps
 * the refs, so the full widths stay available after the collapse. Any other mode does nothing.
 */
package app.ui.views

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft2.DraftSummaryFragment
import app.ui3.fadeAlpha
import kotlin.jvm.internal.Ref

/**
 * The kind the app constructs (2, the first step of the draft summary's intro); the kinds no caller
 * constructs stay in DuelScreenActionInternals. target, payload and extra are cast per mode, so a
 * mismatched argument throws ClassCastException when invoked.
 */
class DuelScreenAction(
    private val target: Any?,
    private val payload: Any?,
    private val extra: Any?,
    private val mode: Int
) : () -> Unit {

    override fun invoke(): Unit {
        when (mode) {
            2 -> {
                val view = target as DraftSummaryFragment
                val contentWidth = payload as Ref.IntRef
                val headerWidth = extra as Ref.IntRef
                for (label in listOf<View>(
                    view.ratingLabel,
                    view.chemistryLabel,
                    view.totalLabel,
                    view.ringLabel,
                    view.leaguesLabel,
                    view.nationsLabel,
                    view.scoreLabel,
                    view.scoreIcon
                )) {
                    label.fadeAlpha(500)
                }

                // The widths are read before the layout params change, so the refs hold the widths
                // the backgrounds had before shrinking.
                contentWidth.element = view.totalBackground.width
                headerWidth.element = view.draftPointsBackground.width
                val container = view.totalBackground
                val contentParams = view.totalBackground.getLayoutParams() as ConstraintLayout.LayoutParams
                // Each view's params are changed and then set back on the view so the new percent
                // takes effect.
                contentParams.matchConstraintPercentWidth = 0.0001f
                container.setLayoutParams(contentParams)
                val headerContainer = view.draftPointsBackground
                val headerParams = view.draftPointsBackground.getLayoutParams() as ConstraintLayout.LayoutParams
                headerParams.matchConstraintPercentWidth = 0.0001f
                headerContainer.setLayoutParams(headerParams)
            }
        }
    }
}
