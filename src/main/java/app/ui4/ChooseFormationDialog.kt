/*
 * Builds a full-screen view that offers six formations drawn at random from the formation store.
 * show() sets the choosing flags in AppState, attaches the view to the main layout if needed, and
 * fills the cells. It then slides the view in, fades out the shared alert dialog, and only
 * afterwards makes the cells tappable. animateFormationCell fades the three layers of one cell
 * together and sets their alpha back to 1 once the formation layer's fade finishes.
 */
package app.ui4

import app.ui5.ResourceUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.ui5.fadeOut
import app.ui5.fadeTo
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.trackImpression
import app.ui5.translateX
import app.data.shuffledCopy
import app.market.FragmentNavigator
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ChooseFormationCell

class ChooseFormationDialog(activity: MainActivity):
  ConstraintLayout(activity, null, 0) {

  val backgroundImage: ImageView by lazy { findViewById(R.id.backgroundImage) }
  /**
   * Lookup order fixes each cell's index, which the init block copies into the cell's tag and
   * which animateFormationCell and show() index by.
   */
  val cells: List<ChooseFormationCell> by lazy {
    listOf(
      findViewById(R.id.cell1),
      findViewById(R.id.cell2),
      findViewById(R.id.cell3),
      findViewById(R.id.cell4),
      findViewById(R.id.cell5),
      findViewById(R.id.cell6),
    )
  }
  /**
   * Milliseconds, shared by the three fades in animateFormationCell.
   */
  val duration = 200L

  init {
    LayoutInflater.from(activity)
      .inflate(R.layout.choose_formation, this)
    setLayoutParams(ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    // Padding
    (backgroundImage.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, ScreenMetrics.rowCount)
    // Cells
    cells.forEachIndexed { index, cell -> cell.tag = index }
    trackImpression("DialogChooseFormation")
  }

  /**
   * Index must be 0..5, or the list lookup throws IndexOutOfBoundsException.
   */
  fun animateFormationCell(index: Int) {
    cells[index].formationPitch.fadeTo(
      duration, interpolator = AccelerateInterpolator()
    )
    cells[index].formationDots.fadeTo(
      duration, interpolator = AccelerateInterpolator()
    )
    cells[index].formation.fadeTo(
      duration, interpolator = AccelerateInterpolator()) {
      // Runs in the callback of the formation layer's fade, so all three layers end fully opaque.
      cells[index].formationPitch.alpha = 1f
      cells[index].formationDots.alpha = 1f
      cells[index].formation.alpha = 1f
    } }

  fun show() {
    // One delay drives the slide-in and the alert fade, and the cells become interactive at 220
    // ms.
    var delay = 200
    AppState.isChoosingFormation = true
    AppState.didChooseFormation = false
    // Add
    if (parent == null) {
      // Attaches only when there is no parent yet, since adding a view that already has one
      // throws. The cells are then filled from a shuffled copy: with fewer than six formations the
      // later cells keep their old values, and any non-String entry fails the cast.
      AppServices.getMainActivity().getMainLayout().addView(this)
    }
    // Set values
    shuffledCopy(AppServices.getFormationStore().formations)
      .take(6).forEachIndexed { index, name ->
        cells[index].set(name as String)
      }
    backgroundImage.setImageOrResource(ResourceUtils.getDrawableId("choose_formation_background"))
    setInvisible(false)
    // Slides horizontally from the screen spacing offset to 0 after the delay.
    translateX(ScreenMetrics.spacing, 0, delay)
    AppServices.getAlertDialog().fadeOut(delay)
    // Listener
    FragmentNavigator.runDelayed(delay + 20) { cells.forEach { it.setInteractive(true) } }
  }

}
