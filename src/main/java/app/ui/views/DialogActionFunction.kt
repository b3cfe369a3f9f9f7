/*
 * Runs one of three actions on a MessageDialog, chosen by the type given at construction, and
 * returns Unit for the first two.
 */
package app.ui.views

import android.widget.TextView
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R

class DialogActionFunction(private val dialog: MessageDialog, private val type: Int) : () -> Any?  {
    /**
     * Type 0 runs the closure only when OK was clicked and closeAfterHide is set; type 1 turns
     * touch back on for all three buttons; any other type, including negative ones, returns the
     * message TextView.
     */
    override fun invoke(): Any? = when(type) {
        0 -> {
            if (dialog.clickedOk && dialog.closeAfterHide) {
                dialog.closure()
            }
            Unit
        }
        1 -> {
            dialog.cancelButton.setTouchEnabled(true)
            dialog.okButton.setTouchEnabled(true)
            dialog.neutralButton.setTouchEnabled(true)
            Unit
        }
        else -> dialog.findViewById<TextView>(R.id.message)
    }
}
