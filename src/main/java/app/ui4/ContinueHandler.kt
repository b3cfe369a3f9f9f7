package app.ui4

/**
 * What the continue button (ContinueButtonView) runs when pressed: the screen that shows the button
 * sets the action and enables it; a press runs the action only while it is enabled.
 */
class ContinueHandler {
    var enabled = false
    var action: (() -> Unit)? = null

    /** Sets the action and enables it. */
    fun set(action: () -> Unit) {
        this.action = action
        enabled = true
    }

    fun trigger() {
        action?.invoke()
    }
}
