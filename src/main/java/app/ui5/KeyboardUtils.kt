package app.ui5

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Shows and hides the soft keyboard for a text field.
 */
object KeyboardUtils {

    /**
     * Focuses the view and opens the keyboard on it.
     */
    @JvmStatic
    fun showKeyboard(view: View) {
        view.requestFocus()
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic fun focusInput(view: View) = showKeyboard(view)

    @JvmStatic fun focus(view: View) = showKeyboard(view)

    /**
     * Closes the keyboard and takes the focus off the view.
     */
    @JvmStatic
    fun hideKeyboard(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
        view.clearFocus()
    }

    @JvmStatic fun hide(view: View) = hideKeyboard(view)

    @JvmStatic fun hideSoftKeyboard(view: View) = hideKeyboard(view)
}
