/*
 * Builds the invite overlay from the invite_dialog layout and wires its controls in init. Tapping
 * the background clicks the close button, and pressing Enter in the text field clicks the invite
 * button. The invite button runs InviteDialogCallback with kind 1. A text watcher keeps that
 * button dimmed and untouchable while the field is empty. show() clears the field, dims the button
 * at once and slides the dialog in, then focuses the field. hide() turns off background touches,
 * hides the keyboard and slides the dialog out.
 */
package app.ui2

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.actions.ScreenFactory
import app.state.AppState
import app.ui3.SubmitOnEnterListener
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.hideKeyboard
import app.ui3.setClickCallback
import app.ui3.setClickInterceptor
import app.ui3.setPressScaleAndAlpha
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import app.ui3.slideTransition
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MyEditText

class InviteDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val backgroundView by lazy { findViewById<View>(R.id.inviteDialogBackground) }
    val dialog by lazy { findViewById<View>(R.id.inviteDialog) }
    val editText by lazy { findViewById<MyEditText>(R.id.editText) }
    val button by lazy { findViewById<View>(R.id.invite) }
    val closeButton by lazy { findViewById<View>(R.id.inviteDialogClose) }

    init {
        // Inflation must come before the listener setup below, because each lazy view runs
        // findViewById on first access and would not find its view before the layout is inflated.
        LayoutInflater.from(activity).inflate(R.layout.invite_dialog, this)

        // Routing the background tap through the close button means both paths end in the same
        // hide() call.
        backgroundView.setClickCallback { _: View ->
            closeButton.performClick()
        }
        closeButton.setPressScaleAndAlpha(0.95f, onClick = {
            hide()
        })
        button.setPressScaleAndAlpha(0.97f, onClick = {
            InviteDialogCallback(this, 1).invoke()
        })
        dialog.setClickInterceptor { _: View -> }

        editText.setOnEditorActionListener(SubmitOnEnterListener {
            button.performClick()
        })
        editText.addTextChangedListener(InviteTextWatcher())
    }

    inner class InviteTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // A null or empty field disables the button and fades it to half alpha over 200 ms;
            // any character re-enables it.
            if (s == null || s.length == 0) {
                hideButton(200)
            }
            else {
                button.setTouchEnabled(true)
                button.fadeAlpha(duration = 200)
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    fun hide() {
        backgroundView.setTouchEnabled(false)
        editText.hideKeyboard()
        slideTransition(dialog, backgroundView, hide = false, onEnd = ScreenFactory(18))
    }

    /**
     * The button stays visible at 0.5 alpha but takes no touches, so an empty name can't be
     * submitted by tap.
     */
    fun hideButton(duration: Long) {
        button.setTouchEnabled(false)
        button.fadeAlphaTo(duration, 0.5f)
    }

    fun show() {
        AppState.canShowPopup = false
        backgroundView.setTouchEnabled(true)
        // Clearing the text fires the watcher, and hideButton(0) then makes sure the button starts
        // dimmed with no fade delay.
        editText.setText("")
        hideButton(0)
        showWithSlide(dialog, backgroundView, onEnd = {
            editText.requestFocus()
        })
    }
}
