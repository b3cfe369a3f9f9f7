/*
 * Inflates a result dialog with a title, a message, OK and cancel buttons and a draft points area.
 * Every control has lazy view lookups. The OK button, the cancel button and a background tap all
 * end in hideDialog, which runs the same closing transition. Callers fill in the texts and the
 * points area through the exposed views.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.state.ScreenMetrics
import app.ui3.setClickCallback
import app.ui3.setPressFeedback
import app.ui3.setTouchEnabled
import app.ui3.slideTransition
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

// Dialog with a title, a message, OK/cancel buttons and a draft points area.

class ResultDialogView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val background: View by lazy {
        findViewById(R.id.background)
    }
    val dialog: View by lazy {
        findViewById(R.id.dialog)
    }
    val title: TextView by lazy {
        findViewById(R.id.draftPlayerSelectedTitle)
    }
    val message: TextView by lazy {
        findViewById(R.id.dialogMessage)
    }
    val cancelButton: TextView by lazy {
        findViewById(R.id.cancelButton)
    }
    val okButton: TextView by lazy {
        findViewById(R.id.okButton)
    }

    val draftPointsArea: View by lazy {
        findViewById(R.id.draftPointsArea)
    }
    val draftPointsBadge: ImageView by lazy {
        findViewById(R.id.draftPointsBadge)
    }

    val draftPointsLabel: TextView by lazy {
        findViewById(R.id.draftPointsLabel)
    }
    val draftPointsNewBest: View by lazy {
        findViewById(R.id.draftPointsNewBest)
    }

    init {
        // After inflation, the dialog gets a bottom margin equal to the bottom inset, so it sits
        // above that inset.
        LayoutInflater.from(activity).inflate(
            R.layout.dialog_result, this)
        (dialog.layoutParams as LayoutParams).setMargins(
            0, 0, 0, ScreenMetrics.bottomInset())
        // All three handlers call the same method, so the view itself does not record which
        // control closed it.
        background.setClickCallback { hideDialog() }
        cancelButton.setPressFeedback(onClick = { hideDialog() })
        okButton.setPressFeedback(onClick = { hideDialog() })
    }

    // Disables touches, then runs the dialog's transition against the background.
    fun hideDialog() {
        // Touches on all three controls are disabled before the transition, so another tap cannot
        // start hideDialog again while the dialog is moving.
        cancelButton.setTouchEnabled(false)
        okButton.setTouchEnabled(false)
        background.setTouchEnabled(false)
        slideTransition(dialog, background, outside = false) }
}
