/*
 * Accepts a view only if it is a LinearLayout or subclass.
 */
package app.ui4

import android.view.View
import android.widget.LinearLayout

class LinearLayoutFilter : (View) -> Boolean {
    override fun invoke(view: View): Boolean {
        return view is LinearLayout
    }
}
