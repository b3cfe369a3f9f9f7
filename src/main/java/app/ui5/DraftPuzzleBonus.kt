package app.ui5

import android.view.View
import android.widget.TextView
import app.state.AppState
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.RoundedView

/**
 * Fills the draft puzzles' bonus area (the receiver) to the puzzle's bonus points out of 100: the
 * points counter runs to the current points, the target reads 100, and the dark overlay over the
 * bar shrinks as the points rise (200 px area at 25 points: 200 x 0.76 x 0.75 = 114 px). Without
 * animation a 1 ms duration applies the final values at once.
 */
fun View.updateBonusArea(animate: Boolean) {
    val root = rootView
    val overlay = root.findViewById<View>(R.id.transparentBackground_V_draft_puzzles)
    val header = root.findViewById<View>(R.id.headerArea_allGames)
    val progress = root.findViewById<View>(R.id.progress_C_draft_puzzles)
    val points = AppState.currentDraftPuzzle.points.value
    val duration = if (animate) 1000 else 1
    val targetWidth = width * 0.76 * (1 - points / 100f)
    if (header is TextView) TextViewAnimations.animateCounter(header, TextViewAnimations.parseNumber(header), points, duration)
    if (progress is TextView) progress.text = formatWithCommas(100)
    animateIntValue(overlay, overlay.width, targetWidth, duration)
    // Only an empty bar gets rounded ends (a radius of half its height); otherwise the corners stay square.
    if (overlay is RoundedView) overlay.setCornerRadius(if (points == 0) overlay.height / 2.0f else 0.0f)
}
