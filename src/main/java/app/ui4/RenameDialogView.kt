package app.ui4

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.ui5.EnterKeyListener
import app.ui5.KeyboardUtils
import app.ui5.setClickAction
import app.ui5.setClickActionWithView
import app.ui5.setInteractive
import app.ui5.setPressScale
import app.ui5.showBanner
import app.ui5.slideIn
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MyEditText

class RenameDialogView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    private val background: View by lazy { findViewById<View>(R.id.background) }
    val closeButton: View by lazy { findViewById<View>(R.id.close_button) }
    val cancelButton: View by lazy { findViewById<View>(R.id.cancel_button) }
    val saveButton: View by lazy { findViewById<View>(R.id.save_button) }
    val dialog: View by lazy { findViewById<View>(R.id.dialog) }
    val editText: MyEditText by lazy { findViewById<MyEditText>(R.id.edit_text) }

    init {
        LayoutInflater.from(activity).inflate(R.layout.view_entry_dialog_rename, this)

        // Close, cancel and a background tap run f; save and Enter save the squad under the name.
        background.setClickAction { f() }
        closeButton.setPressScale(0.95f) { f() }
        cancelButton.setPressScale(0.97f) { f() }
        saveButton.setPressScale(0.97f) { save() }
        // The empty action takes taps on the dialog so they don't fall through to the background.
        dialog.setClickActionWithView { }

        val onEnter = { save() }
        editText.setOnEditorActionListener(EnterKeyListener(onEnter))
    }

    fun f() {
        // The background is disabled first so repeated taps during the slide-out do nothing.
        background.setInteractive(false)
        KeyboardUtils.hideKeyboard(editText)
        slideOut(this, dialog, background) { }
    }

    /**
     * Shows the dialog. The field is emptied each time, and focus is requested only once the
     * slide-in ends.
     */
    fun g() {
        AppState.bannerAdsEnabled = false
        AppState.adView?.showBanner()
        background.setInteractive(true)
        editText.setText("")
        slideIn(this, dialog, background) { editText.requestFocus() }
    }

    /**
     * Closes the dialog and saves the squad builder's squad under the typed name (the new squad's
     * name, or the saved squad's new one); a blank name only closes it.
     */
    fun save() {
        val name = editText.text.toString().trim()
        f()
        if (name.isNotEmpty()) AppServices.squadBuilderFragment.saveSquad(name)
    }

    fun dismiss() = f()

    fun show() = g()
}
