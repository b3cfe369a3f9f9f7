/*
 * Turns the GiftCodeDialog's edit text white when it gains focus; losing focus leaves the colour
 * unchanged.
 */
package app.ui4

import android.graphics.Color
import android.view.View

class WhiteTextOnFocusListener(
    private val editField: GiftCodeDialog
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            (editField.editText).setTextColor(Color.WHITE)
        }
    }
}
