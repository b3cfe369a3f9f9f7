/*
 * Turns the redeem code text white whenever its field gains focus, and leaves the color unchanged
 * when focus is lost.
 */
package app.ui2

import android.graphics.Color
import android.view.View

class EditTextFocusListener(private val editTextHolder: RedeemCodeView) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View?,  hasFocus:Boolean) {
        if (hasFocus)
            editTextHolder.editText.setTextColor(Color.WHITE)
    }
}
