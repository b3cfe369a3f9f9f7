/*
 * A text-entry panel with a dialog, a submit button and a close button, sized from ScreenMetrics.
 * The button is enabled and faded in while the field holds any text, and dimmed to half opacity
 * and disabled when it is empty; the enter key is handed to the same button through perform().
 * Tapping the background or the close button disables the background, hides the keyboard and
 * slides the dialog out, then runs SupplierFactory(18) once the slide finishes.
 */
package app.ui4

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.state.ScreenMetrics
import app.ui5.*
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MyEditText

class CodeEntryPanel(activity: MainActivity) : ConstraintLayout(activity, null, 0) {


    val background: View by lazy { findViewById(R.id.background) }
    val dialog: View by lazy { findViewById(R.id.dialog) }
    val editText: MyEditText by lazy { findViewById(R.id.edit_text) }
    val button: View by lazy { findViewById(R.id.keypad_button) }
    val closeButton: View by lazy { findViewById(R.id.close_button) }

    init {
        // Inflating must come before any lazy view property is read, since each lookup searches
        // this view's children and keeps its first result.
        LayoutInflater.from(activity).inflate(R.layout.panel_edit_text, this)

        layoutParams = LayoutParams(ScreenMetrics.viewWidth, ScreenMetrics.viewHeight - ScreenMetrics.rowCount)
        background.setClickAction {
            // Background and close taps are ignored while the dialog's y is at most 20, so a y of
            // 0 or 20 does nothing and only a larger y dismisses.
            if (dialog.y <= 20f) {
                return@setClickAction
            }
            dismissDialog()
        }
        closeButton.setPressScale(0.95f) {
            if (dialog.y <= 20f) {
                return@setPressScale
            }
            dismissDialog()
        }
        button.setPressScale(0.97f) {
            // Whitespace-only text counts as empty here, although the watcher below enables the
            // button for it; a nonblank press dims and disables the button over 500 ms.
            val text = editText.text?.toString()?.trim().orEmpty()
            if (text.isEmpty()) {
                return@setPressScale
            }
            dimButton(500)
        }
        dialog.setClickActionWithView {  }

        editText.setOnEditorActionListener(EnterKeyListener {
            button.perform()
        })
        editText.addTextChangedListener(ButtonToggleWatcher())
    }

    fun dismissDialog() {
        // The background is disabled first so further taps on it during the slide do not start a
        // second dismissal.
        background.setInteractive(false)
        KeyboardUtils.hideKeyboard(editText)
        slideOut(this, dialog, background, callback = { app.actions.SupplierFactory(18)() })

    }


    fun dimButton(duration: Long) {
        button.setInteractive(false)
        fadeTo(button, duration, ending = 0.5f)
    }

    inner class ButtonToggleWatcher : TextWatcher {

        override fun beforeTextChanged(
            charSequence: CharSequence?,
            start: Int,
            count: Int,
            after: Int,
        ) {
        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(editable: Editable?) {
            // This checks the raw, untrimmed text, so a single space re-enables the button; empty
            // text dims it over 200 ms.
            if (editable.isNullOrEmpty()) {
                dimButton(200L)
            } else {
                button.setInteractive(true)
                button.fadeIn(200)
            }
        }
    }

}
