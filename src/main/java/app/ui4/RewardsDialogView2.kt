/*
 * Builds a rewards dialog view whose seven child views are each resolved lazily by a helper object
 * built with this view and a number. Construction inflates the layout, then wires three handlers:
 * taps on the background and on the dialog each run their own task, and the close button gets a
 * press scale and a release task. show() fades the dialog and background out together.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.ActionThunk
import app.state.AppState
import app.draft.ViewFinder
import app.draft.ViewLookup2
import app.draft.ViewLookupAltTask
import app.draft.ViewLookupTask
import app.ui2.ViewActionTask
import app.ui2.ViewBinder
import app.ui2.ViewFinderAction
import app.ui2.ViewSupplier
import app.ui5.setClickAction
import app.ui5.setPressScale
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class RewardsDialogView2(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val background: View by lazy(ViewActionTask(this, 28)) as Lazy<View>
    val dialog: View by lazy(ViewFinderAction(this, 21)) as Lazy<View>
    val closeButton: View by lazy(app.ui2.ViewFinder(this, 26)) as Lazy<View>
    val timestamp: TextView by lazy(ViewSupplier(this, 28)) as Lazy<TextView>
    val cardsLabel: TextView by lazy(ViewBinder(this, 26)) as Lazy<TextView>
    val objectivesLabel: TextView by lazy(ViewLookup2(this, 29)) as Lazy<TextView>
    val sbcsLabel: TextView by lazy(ActionThunk(this, 28)) as Lazy<TextView>

    init {
        // Inflates first, because reading background, dialog and closeButton in the next lines
        // forces their lazy lookups.
        LayoutInflater.from(activity).inflate(R.layout.custom_view_rewards_dialog, this)
        background.setClickAction { ViewLookupTask(this, 27)() }
        dialog.setClickAction { ViewLookupAltTask(this, 28)() }
        // Passes 0.95 as the press scale. The release runs the imported app.draft ViewFinder with
        // 26, not the app.ui2 ViewFinder that finds closeButton itself.
        closeButton.setPressScale(0.95f, onRelease = { ViewFinder(this, 26)() })
    }

    /** Slides the dialog out; interaction, switched off while it shows, comes back once it is gone. */
    fun show() {
        slideOut(this, dialog, background, callback = { AppState.interactionEnabled = true })
    }
}
