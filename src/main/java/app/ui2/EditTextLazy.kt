/*
 * Runs one of three actions on a SearchDialogView chosen by id: 0 hides the edit text's keyboard,
 * 1 finds the search icon view, and any other id shows the keyboard.
 */
package app.ui2

import android.view.View
import app.ui3.hideKeyboard
import app.ui3.showKeyboard
import com.jaldavan.madfut.R

class EditTextLazy(private val receiver: SearchDialogView, private val id: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (id) {
		
        0 -> {
			receiver.editText.hideKeyboard()
			Unit
		}
		
        1 -> receiver.findViewById<View>(R.id.searchIcon)
		
        else -> {
			receiver.editText.showKeyboard()
			Unit
		}
		
	}
}
