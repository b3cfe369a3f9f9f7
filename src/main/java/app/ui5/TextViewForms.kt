@file:JvmName("TextViewForms")

package app.ui5

import android.widget.TextView

/*
 * The colour animation of TextViewAnimations in the form callers write it, on the label:
 * label.animateTextColor(color, 300) turns the text to color over 300 ms.
 */

fun TextView.animateTextColor(color: Int, duration: Int, delay: Int = 0, callback: () -> Unit = {}) =
    TextViewAnimations.animateTextColor(this, color, duration, delay, callback)
