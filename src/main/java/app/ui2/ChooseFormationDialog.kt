/*
 * A full-screen formation picker that is inflated from a layout, attached to the activity's top
 * frame on demand and slid in from the right. On each show it fills its first six cells with a
 * random pick of formations and raises the global dialog flags. It schedules a follow-up action
 * 220 after the slide starts. highlightCell fades one cell's three layers and hands that cell's
 * index to FormationCellAction once the last fade ends.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.model.screenBottomInset
import app.model.screenWidth
import app.ui.views.ViewActions
import app.ui.views.ViewListLookup
import app.ui.views.ViewLookup
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.setInvisible
import app.ui3.trackView
import app.ui3.translateX
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ChooseFormationCell

class ChooseFormationDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * Length of each fade in highlightCell; show passes its own literal 200 instead of this value.
     */
    val duration = 200L
    /**
     * The lookup runs on first read, which happens in init after inflation, so it resolves against
     * the inflated children.
     */
    val backgroundImage: ImageView by lazy { ViewLookup(this, 4)() as ImageView }
    @Suppress("UNCHECKED_CAST")
    val cells: List<ChooseFormationCell> by lazy {
        // The cast is unchecked, and show writes to indexes 0 to 5, so the list needs at least six
        // entries.
        ViewListLookup(this, 12)() as List<ChooseFormationCell>
    }

    init {
        LayoutInflater.from(activity).inflate(R.layout.widget_choose_formation_dialog, this)
        // The background also gets a bottom margin equal to screenBottomInset, so it stops above
        // the bottom inset.
        layoutParams = ConstraintLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        (backgroundImage.layoutParams as ConstraintLayout.LayoutParams)
            .setMargins(0, 0, 0, screenBottomInset)

        // Each cell's tag holds its position, so the index can be read back from the view itself.
        cells.forEachIndexed { i, cell ->
            cell.tag = i
        }

        trackView(this, "DialogChooseFormation")
    }

    fun show() {
        AppState.dialogShowing = true
        AppState.dialogClosing = false
        // The view is added only when it has no parent; calling addView on a view that is already
        // attached throws in Android.
        if (parent == null)
            AppServices.mainActivity.topFrame.addView(this)
        // shuffled returns a reordered copy, and take keeps at most six. With 10 formations, cells
        // 0 to 5 get a random six. With fewer than six, the remaining cells keep their earlier
        // content.
        AppServices.formationsHelper
            .formations.shuffled().take(6).forEachIndexed { i, id ->
                cells[i].set(id)
            }
        setInvisible(this, false)
        // Slides from one screen width to 0 over 200, entering from the right edge.
        translateX(screenWidth, 0, 200)
        AppServices.overlay.fadeAlphaTo(200)
        // The 220 delay starts the action just after the 200-long slide and fade have ended.
        FragmentNavigator.postDelayedOnMain(220, ViewActions(this, 15))
    }

    fun highlightCell(i: Int) {
        val cell = cells[i]
        cell.formationPitch.fadeAlpha(
            duration = duration,
            interpolator = AccelerateInterpolator()
        )
        cell.formationDots.fadeAlpha(
            duration = duration,
            interpolator = AccelerateInterpolator()
        )
        // Only this last fade carries an action, so FormationCellAction(this, i, 0) runs once per
        // highlight.
        cell.formation.fadeAlpha(
            duration = duration,
            interpolator = AccelerateInterpolator(),
            action = FormationCellAction(this, i, 0)
        )
    }
}
