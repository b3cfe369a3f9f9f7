/*
 * Shows a confirmation card over a tappable background, with cancel and OK buttons and a set of
 * draft-points views. Tapping the background or cancel both lead to hideButtons, which turns off
 * every control and slides the card out. OK hands this view to ViewLookup2 with kind 20.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.state.ScreenMetrics
import app.ui5.setClickAction
import app.ui5.setInteractive
import app.ui5.setPressFeedback
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class ConfirmDialogView(activity: MainActivity):
  ConstraintLayout(activity, null, 0) {

  /**
   * These lookups are lazy because the layout is only inflated in init; touching them earlier
   * would find nothing.
   */
  val backgroundView: View by lazy { findViewById(R.id.background) }
  val dialog: View by lazy { findViewById(R.id.dialog) }
  val title: TextView by lazy { findViewById(R.id.title) }
  val message: TextView by lazy { findViewById(R.id.message) }
  val cancelButton: TextView by lazy { findViewById(R.id.cancelButton) }
  val okButton: TextView by lazy { findViewById(R.id.okButton) }
  val draftPointsArea: View by lazy { findViewById(R.id.draftPointsArea) }
  val draftPointsBadge: ImageView by lazy { findViewById(R.id.draftPointsBadge) }
  val draftPointsLabel: TextView by lazy { findViewById(R.id.draftPointsLabel) }
  val draftPointsNewBest: View by lazy { findViewById(R.id.draftPointsNewBest) }

  init {
    LayoutInflater.from(activity)
      .inflate(R.layout.confirm_dialog, this)
    // Padding bottom
    (dialog.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, ScreenMetrics.rowCount)
    // Listeners
    backgroundView.setClickAction {
      // The single dismissal path, which cancel also reaches.
      hideButtons()
    }
    cancelButton.setPressFeedback {
      // Reuses the background's click handler so cancel and background taps behave the same.
      backgroundView.performClick()
    }
    // OK discards the draft and starts a new one (ViewLookup2 kind 20, which hides the dialog).
    okButton.setPressFeedback {
      ViewLookup2(this, 20)()
    }
  }

  /**
   * Disables cancel, OK and the background before the slide, so taps during the animation cannot
   * start a second dismissal.
   */
  fun hideButtons() {
    cancelButton.setInteractive(false)
    okButton.setInteractive(false)
    backgroundView.setInteractive(false)
    slideOut(this, dialog, backgroundView)
  }

}
