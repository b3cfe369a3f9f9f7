/*
 * A search dialog with one text field. init inflates the layout, sizes the view to the screen
 * minus the navigation bar, and wires the backdrop, close, submit and keyboard-enter actions. A
 * text watcher keeps the submit button in step with the field: enabled when it has text, disabled
 * and dimmed to half opacity when it is empty. hideDialog closes the keyboard and slides the
 * dialog out.
 */
package app.ui2

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.actions.SupplierFactory
import app.state.ScreenMetrics
import app.ui.ConfigCallback
import app.ui.views.ViewLookupFunction
import app.ui5.KeyboardUtils
import app.ui3.SubmitOnEnterListener
import app.ui3.ViewExtensions
import app.ui3.fadeAlpha
import app.ui3.fadeAlphaTo
import app.ui3.slideTransition
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.MyEditText

class SearchDialogView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    private val backdropLazy = lazy(ImageViewLookup(this, 0)::invoke)
    val backdrop get() = backdropLazy.value as View

    private val dialogLazy = lazy(ViewRefreshAction3(this, 0)::invoke)
    val dialog get() = dialogLazy.value as View

    private val editTextLazy = lazy(InviteSubmitAction(this, 0)::invoke)
    val editText get() = editTextLazy.value as MyEditText

    private val buttonLazy = lazy(ImageViewLookup(this, 1)::invoke)
    val button get() = buttonLazy.value as View

    /**
     * The getter comes before closeButtonLazy but reads it only when called, and init, which runs
     * after both, is the first caller.
     */
    val closeButton get() = closeButtonLazy.value as View

    private val closeButtonLazy = lazy(EditTextLazy(this, 1)::invoke)

    init {
        LayoutInflater.from(activity).inflate(R.layout.search_dialog_view, this)
        // Height is the screen height minus the navigation bar, for example 2400 minus 120 gives
        // 2280.
        layoutParams = LayoutParams(ScreenMetrics.width(), ScreenMetrics.height() - ScreenMetrics.navBarHeight())
        ViewExtensions.setClickCallback(backdrop, ViewLookupFunction(this, 13))
        ViewExtensions.setPressScaleAndAlpha(closeButton, 0.95f, null, null, ViewRefreshAction3(this, 1))
        ViewExtensions.setPressScaleAndAlpha(button, 0.97f, null, null, InviteSubmitAction(this, 1))
        ViewExtensions.setClickHandler(dialog, ConfigCallback(this, 10))
        val callback = EditTextLazy(this, 2)
        // The keyboard's enter action runs the same callback object, EditTextLazy in mode 2.
        editText.setOnEditorActionListener(SubmitOnEnterListener(callback))
        editText.addTextChangedListener(SearchTextWatcher())
    }

    inner class SearchTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        /**
         * Runs after every edit, so clearing the field disables the button again.
         */
        override fun afterTextChanged(s: Editable?) {
            when {
                s == null || s.isEmpty() -> animateButton(200)
                else -> {
                    ViewExtensions.setTouchEnabled(button, true)
                    button.fadeAlpha(200, null, null, 0f, false, false, null)
                }
            }
        }
    }

    /**
     * The keyboard is hidden before the slide-out so it is gone before the dialog leaves the
     * screen.
     */
    fun hideDialog() {
        ViewExtensions.setTouchEnabled(backdrop, false)
        KeyboardUtils.hideKeyboard(editText)
        slideTransition(dialog, backdrop, null, 0L, false, null, SupplierFactory(18))
    }

    /**
     * Disables the button, then fades it to 0.5 opacity over the given duration.
     */
    fun animateButton(duration: Long) {
        ViewExtensions.setTouchEnabled(button, false)
        button.fadeAlphaTo(duration, null, null, 0.5f, false, null)
    }

}
