/*
 * An edit text that intercepts keys before the input method: key-down events are consumed, and a
 * back key-up clears focus.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent

import androidx.appcompat.widget.AppCompatEditText

class MyEditText : AppCompatEditText {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0)


    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true consumes every key-down; only up events are acted on.
        if (event.action == KeyEvent.ACTION_DOWN) {
            return true
        }
        else if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus()
            return false
        }
        // Other key-ups go straight to dispatchKeyEvent.
        return dispatchKeyEvent(event)
    }
}
