/*
 * Forwards clicks to callback only while the watched view's alpha isn't exactly zero.
 */
package app.ui3

import android.view.View

class VisibleClickListener(val view: View, val callback: (View) -> Unit) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (view.getAlpha() == 0.0f) return
        callback(v!!)
    }
}
