package app.widget

import android.view.View

/**
 * A button view with its own enabled flag, which EnabledAnimatorListener turns off while an
 * animation runs and on again when it ends, together with the view's.
 */
class EnableableButton(val view: View) {
    var isEnabled: Boolean = true
}
