/*
 * Passes clicks on to clickAction unless the watched view is fully transparent, in which case the
 * click is dropped.
 */
package app.ui5

import android.view.View

class AlphaClickListener(private val view: View, private val clickAction: (View) -> Unit) : View.OnClickListener {
    override fun onClick(clicked: View) {
        if (view.alpha == 0f) {
            return
        }
        clickAction(clicked)
    }
}
