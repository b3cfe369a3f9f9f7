/*
 * Inflates the continue-button layout into itself and gives its button press feedback whose
 * release builds and runs a ViewLookupFunction3 with this view as owner and kind 0.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui5.setPressFeedback
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class ContinueButtonView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

  val continueButton: View by lazy { findViewById(R.id.play_continue_button) }

  init {
    val inflater = LayoutInflater.from(activity)
    inflater.inflate(R.layout.view_continue_button, this)

    continueButton.setPressFeedback(onRelease = { ViewLookupFunction3(this, 0)() })
  }
}
