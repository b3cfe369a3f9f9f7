/*
 * Groups static helpers callable from Java for sizing, visibility and string building; the
 * instance's event handler does nothing.
 */
package app.ui2

import android.view.View
import app.ui5.setInvisible
import app.util.Event
import app.util.EventHandler

class TokenHelpers : EventHandler {
    override fun onEvent(event: Event) = Unit

    companion object {
        // Twice the quotient plus the offset.
        @JvmStatic
        fun fourthWidth(parent: Int, puzzling: Int, sizing: Int): Int {
            // Integer division truncates before doubling: parent 10, puzzling 3 and sizing 4 give
            // 3 + 3 + 4 = 10, and a puzzling of 0 throws ArithmeticException.
            return (parent / puzzling) + (parent / puzzling) + sizing
        }

        @JvmStatic
        fun applyVisibility(
            checked: View?,
            expression: String,
            circle: View,
            visible: Boolean,
            circleJsonAdapter: Lazy<Any?>,
        ): Any? {
            // A null view throws with the expression text in the message before circle is changed;
            // otherwise the lazy value is computed on first access and returned.
            if (checked == null) throw NullPointerException("$expression must not be null")
            circle.setInvisible(visible)
            return circleJsonAdapter.value
        }

        @JvmStatic
        fun scaleAndApply(value: Int, prefix: String, suffix: String): StringBuilder {
            return StringBuilder(prefix).append(value).append(suffix)
        }

        @JvmStatic
        fun concatStrings(first: String, second: String, third: String, fourth: String, fifth: String): StringBuilder {
            return StringBuilder(first).append(second).append(third).append(fourth).append(fifth)
        }
    }
}
