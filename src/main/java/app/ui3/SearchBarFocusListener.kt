/*
 * Hides the soft keyboard for the search bar's edit text whenever the watched view loses focus;
 * gaining focus does nothing.
 */
package app.ui3

import android.view.View
import app.ui5.KeyboardUtils
import com.jaldavan.madfut.customViews.SearchBar

class SearchBarFocusListener(
    val searchBar: SearchBar
) : View.OnFocusChangeListener {

    override fun onFocusChange(view: View, hasFocus: Boolean) {

        if (!hasFocus) {
            KeyboardUtils.hideKeyboard(searchBar.editText)
        }
    }
}
