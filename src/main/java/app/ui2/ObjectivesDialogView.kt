/*
 * Builds the objectives dialog by inflating its layout into itself and wiring dismissal. A tap on
 * the background or a press on the close button hides it, while the empty callback on the dialog
 * body consumes taps so they do not reach the background.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui3.hiddenTransition
import app.ui3.setClickCallback
import app.ui3.setPressScaleAndAlpha
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class ObjectivesDialogView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * Each lookup runs on first access; the init block touches these only after inflate has added
     * the layout's views.
     */
    val backgroundView:View by lazy {  findViewById(R.id.background)  }
    val dialog:View by lazy { findViewById(R.id.dialog) }
    val closeButton:View by lazy { findViewById(R.id.close)}
    val cardsLabel:TextView by lazy { findViewById(R.id.cardsText)}
    val objectivesLabel:TextView by lazy { findViewById(R.id.title)}
    val sbcsLabel:TextView by lazy { findViewById(R.id.sbcsText)}
    val timestamp:TextView by lazy { findViewById(R.id.timestamp)}
    init
    {
        LayoutInflater.from(activity).inflate(R.layout.objectives_dialog_view,this, true)

        backgroundView.setClickCallback {
            hideDialog()
        }
        dialog.setClickCallback {  }
        // The close button scales to 0.95 while pressed and shares the background's hide path.
        closeButton.setPressScaleAndAlpha(0.95f) { hideDialog() }

    }

    fun hideDialog()
    {
        // Runs the hide transition over dialog and background with a 0 delay, then calls app()
        // when it finishes.
        hiddenTransition(dialog, backgroundView, null, 0L, false) { app() }
    }

}
