/*
 * Gives SquadNameDialog a Function0 chosen by kind. Kind 0 dismisses the dialog and kind 1 hides
 * the keyboard for its text field, both returning Unit. Any other kind returns the editText view.
 */
package app.ui2

import app.ui3.hideKeyboard
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MyEditText

class ViewActionCallback(
    @JvmField val owner: SquadNameDialog,
    @JvmField val kind: Int
) : Function0<Any> {

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                owner.dismiss()
                return Unit
            }
            1 -> {
                owner.editText.hideKeyboard()
                return Unit
            }
            else -> {
                return owner.findViewById<MyEditText>(R.id.editText)
            }
        }
    }
}
