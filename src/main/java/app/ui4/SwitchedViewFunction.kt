package app.ui4

import android.widget.TextView
import app.fragments.PlayerPickFragment
import com.jaldavan.madfut.R

/**
 * Kind picks the job: 4 runs target, a function handed on to run after a fade; 25 is the tap on
 * the positions filter's primary-positions switch (ViewLookupFunction2 kind 25 flips the flag and
 * animates the switch).
 */
class SwitchedViewFunction(val target: Any, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            4 -> (target as () -> Any?)()
            25 -> ViewLookupFunction2(target, kind)()
        }
    }
}

/** The player pick screen's exit button, looked up in its root view. */
fun SwitchedViewFunction(fragment: PlayerPickFragment, kind: Int): () -> Any? =
    { fragment.getRootView().findViewById<TextView>(R.id.exitButton) }
