package app.ui.views

import android.widget.ImageView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.SearchBar
import app.ui5.KeyboardUtils

// SearchBar's two lambdas: the magnify-icon lookup and the keyboard action on
// its edit text.
class SearchBarAction(val bar: SearchBar, val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        // Kind 0 returns the magnify icon. Any other kind shows the keyboard for the edit text.
        0 -> bar.findViewById<ImageView?>(R.id.magnify)
        else -> {
            KeyboardUtils.showKeyboard(bar.editText)
            Unit
        }
    }
}
