package app.ui4

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback

/**
 * The back button's handlers while dialogs are shown: the last one pushed runs on a back press,
 * until it is removed.
 */
class BackButtonHandler(private val activity: ComponentActivity) {
    private val callbacks = ArrayList<OnBackPressedCallback>()

    fun push(action: Runnable) {
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = action.run()
        }
        callbacks.add(callback)
        activity.onBackPressedDispatcher.addCallback(callback)
    }

    /** Removes the handler pushed last; nothing when none is left. */
    fun remove() {
        if (callbacks.isNotEmpty()) callbacks.removeAt(callbacks.size - 1).remove()
    }
}
