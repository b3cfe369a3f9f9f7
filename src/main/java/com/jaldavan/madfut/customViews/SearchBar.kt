/*
 * Wraps a text field in a styled bar that reports what the user types to a SearchDelegate, but
 * only after typing pauses. Text changes flow through DebounceTextWatcher, which keeps input
 * current and swaps the bar between its normal and highlighted look. It also restarts a 300 ms
 * timer whose task hands input to the delegate on the main thread. reset clears the field without
 * going through that path, while the clear button goes through it and so still reports an empty
 * search.
 */
package com.jaldavan.madfut.customViews

import app.draft.AppServices.getMainActivity
import app.ui3.SearchBarFocusListener
import app.ui5.EnterKeyListener
import app.ui5.setPressFeedback
import app.ui5.getDrawableId
import app.ui5.setClickAction
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import java.util.Timer
import java.util.TimerTask

class SearchBar : ConstraintLayout {

    val backgroundImage: ImageView by lazy { findViewById(R.id.background_image) }
    val icon: ImageView by lazy { findViewById(R.id.icon) }
    val editText: MyEditText by lazy { findViewById(R.id.edit_text) }
    val clearButton: View by lazy { findViewById(R.id.clear_button) }
    val button: View by lazy { findViewById(R.id.button) }

    /**
     * Called on the main thread with the latest input, and while it is null changes are tracked
     * but not reported.
     */
    var delegate: SearchDelegate? = null

    /**
     * Read by the timer task when it fires, so the delegate gets the newest text rather than the
     * text that scheduled the task.
     */
    var input = ""

    val textWatcher: DebounceTextWatcher = DebounceTextWatcher()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.search_bar, this)
        button.setPressFeedback(0f, false, this) { editText.requestFocus() }
        // Emptying the field runs afterTextChanged, which restores the normal look and reports an
        // empty input after the delay.
        clearButton.setClickAction { editText.setText("") }
        clearButton.setInvisible(true)

        val onDone: () -> Unit = { editText.clearFocus() }
        editText.setOnEditorActionListener(EnterKeyListener(onDone))
        editText.setOnFocusChangeListener(SearchBarFocusListener(this))
        editText.addTextChangedListener(textWatcher)
    }

    fun isEmpty(): Boolean {
        val text = editText.text
        return text == null || text.isEmpty()
    }

    fun reset() {
        // The watcher is detached while clearing so the reset neither schedules a delegate
        // callback nor redraws the bar through the watcher.
        editText.removeTextChangedListener(textWatcher)
        editText.setText(null)
        editText.addTextChangedListener(textWatcher)
        backgroundImage.setImageOrResource(getDrawableId("my_cards_search_bar"))
        icon.setImageOrResource(getDrawableId("my_cards_search_bar_ic_search"))
        input = ""
        clearButton.setInvisible(true)
    }

    /** Closes the bar: the text field drops focus, which hides the keyboard (SearchBarFocusListener). */
    fun collapse() {
        editText.clearFocus()
    }

    // Reports the input to the delegate once typing has paused
    inner class DebounceTextWatcher : TextWatcher {
        var debounceTimer = Timer()
        val debounceDelayMs = 300L

        override fun afterTextChanged(editable: Editable?) {
            if (editable != null && editable.isNotEmpty()) {
                input = editable.toString()
            } else {
                input = ""
                backgroundImage.setImageOrResource(getDrawableId("my_cards_search_bar"))
                icon.setImageOrResource(getDrawableId("my_cards_search_bar_ic_search"))
                clearButton.setInvisible(true)
            }
            // A cancelled java.util.Timer cannot schedule again, so each change discards the old
            // timer and makes a new one, and only the last change within 300 ms reaches the
            // delegate.
            debounceTimer.cancel()
            debounceTimer = Timer()
            debounceTimer.schedule(object : TimerTask() {
                override fun run() {
                    // The TimerTask runs on the timer's own thread, so the callback is moved to
                    // the UI thread.
                    getMainActivity().runOnUiThread {
                        delegate?.onSearchInput(input)
                    }
                }
            }, debounceDelayMs)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // Matches one character inserted into an empty field, the moment the bar switches to
            // its highlighted look.
            if (start == 0 && before == 0 && count == 1) {
                backgroundImage.setImageOrResource(highlightedImage)
                icon.setImageOrResource(getDrawableId("my_cards_search_bar_ic_delete"))
                clearButton.setInvisible(false)
            }
        }
    }

    val highlightedImage: Int
        get() = getDrawableId("my_cards_search_bar_highlighted")

    interface SearchDelegate {
        fun onSearchInput(input: String)
    }
}
