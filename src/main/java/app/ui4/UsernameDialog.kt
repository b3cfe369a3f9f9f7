/*
 * Shows a text entry dialog that slides in and out over a tappable backdrop. show() clears the
 * field, reskins the dialog for the zenneTec and zalbeDor modes and, once the slide-in ends,
 * pushes a back button handler that dismisses it. dismiss() runs once per show and pops that
 * handler after the slide-out. The dismissed and handlerPushed flags pair each push with exactly
 * one remove, even if dismiss comes before the slide-in has finished. The action button stays
 * dimmed and untappable while the field is empty.
 */
package app.ui4

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MyEditText
import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.ui5.EnterKeyListener
import app.ui5.KeyboardUtils
import app.ui5.ResourceUtils
import app.ui5.consumeClicks
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.setClickAction
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setPressScale
import app.ui5.slideIn
import app.ui5.slideOut

class UsernameDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * Lazy lookups first resolve in init, after the layout has been inflated into this view, so
     * they find their children.
     */
    val dialogBackground by lazy { findViewById<ImageView>(R.id.dialogBackgroundView) }

    val closeButton by lazy { findViewById<ImageView>(R.id.closeButton) }

    val editText by lazy { findViewById<MyEditText>(R.id.editText) }

    val button by lazy { findViewById<View>(R.id.button) }

    val backgroundView by lazy { findViewById<View>(R.id.backgroundView) }

    val dialog by lazy { findViewById<View>(R.id.dialogView) }

    /**
     * Set at the start of dismiss and cleared in show; it stops repeat dismissals and a handler
     * push after an early dismiss.
     */
    private var dismissed = false

    /**
     * True only between push and remove on backButtonHandler, so remove runs once per push.
     */
    private var handlerPushed = false

    init {
        LayoutInflater.from(activity).inflate(R.layout.username_dialog, this)
        // The backdrop, the close button, the action button and the enter key all dismiss; taps on
        // the dialog itself only hide the keyboard.
        backgroundView.setClickAction{
            dismiss()
        }
        closeButton.setPressScale(0.95f) {
            dismiss()
        }
        button.setPressScale(0.97f) {
            dismiss()
        }
        dialog.consumeClicks {
            KeyboardUtils.hideKeyboard(editText)
        }
        editText.setOnEditorActionListener(EnterKeyListener {
            dismiss()
            true
        })
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Null or empty text disables the button and dims it over 200 ms; any text makes
                // it tappable again and calls fadeTo(200).
                if (editable == null || editable.isEmpty()) hideButton(200)
                else {
                    button.setInteractive(true)
                    button.fadeTo(200)
                }
            }
        })
    }


    fun dismiss() {
        if (dismissed) return
        dismissed = true
        // The backdrop stops taking taps before the slide-out starts.
        backgroundView.setInteractive(false)
        KeyboardUtils.hideKeyboard(editText)
        slideOut(this, dialog, backgroundView) {
            // If dismiss ran before the slide-in ended, no handler was pushed, so none is removed.
            if (handlerPushed) {
                handlerPushed = false
                AppServices.backButtonHandler.remove()
            }
        }
    }

    fun show() {
        AppState.flagSmallS = false

        // Reset so this same instance can be shown and dismissed again.
        dismissed = false
        backgroundView.setInteractive(true)

        // Other modes keep whatever drawables are currently set, including any set by an earlier
        // show in another mode.
        when (AppState.mode) {
            GameMode.zenneTec -> {
                dialogBackground.setImageOrResource(ResourceUtils.getDrawableId("pack_duos_username_dialog_background"))
                val textfieldId = ResourceUtils.getDrawableId("pack_duos_username_dialog_textfield")
                try {
                    editText.setBackgroundResource(textfieldId)
                } catch (e: Error) {
                    // the previous background stays if the resource can't be loaded
                }
                val buttonId = ResourceUtils.getDrawableId("pack_duos_username_dialog_button")
                try {
                    button.setBackgroundResource(buttonId)
                } catch (e: Error) {
                    // the previous background stays if the resource can't be loaded
                }
                closeButton.setImageOrResource(ResourceUtils.getDrawableId("pack_duos_username_dialog_close_button"))
            }
            GameMode.zalbeDor -> {
                dialogBackground.setImageOrResource(ResourceUtils.getDrawableId("draft_duos_username_dialog_background"))
                val textfieldId = ResourceUtils.getDrawableId("draft_duos_username_dialog_textfield")
                try {
                    editText.setBackgroundResource(textfieldId)
                } catch (e: Error) {
                    // the previous background stays if the resource can't be loaded
                }
                val buttonId = ResourceUtils.getDrawableId("draft_duos_username_dialog_button")
                try {
                    button.setBackgroundResource(buttonId)
                } catch (e: Error) {
                    // the previous background stays if the resource can't be loaded
                }
                closeButton.setImageOrResource(ResourceUtils.getDrawableId("draft_duos_username_dialog_close_button"))
            }
            else -> {}
        }

        // setText fires the TextWatcher, which calls hideButton(200); hideButton(0) is then called
        // right after it.
        editText.setText("")
        hideButton(0)

        slideIn(this, dialog, backgroundView) {
            // Pushes only while still shown and not already pushed, so a dismiss during the
            // slide-in leaves no handler behind.
            if (!dismissed && !handlerPushed) {
                handlerPushed = true
                AppServices.backButtonHandler.push(Runnable {
                    dismiss()
                })
            }
        }
    }

    /**
     * Makes the button untappable at once, then calls fadeAlpha with the given delay and an ending
     * of 0.5f.
     */
    fun hideButton(delay: Long) {
        button.setInteractive(false)
        fadeAlpha(button, delay, ending = 0.5f)
    }
}
