/*
 * A function object whose result depends on kind: 0 returns the btn_close_nc TextView found on the
 * duel screen, or null if it is absent; any other value calls setInvisible(true) on goalLottie and
 * returns Unit.
 */
package app.ui3

import android.widget.TextView
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen

class DuelScreenInitializer(private val screen: TeldeRixDuelScreen, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                return screen.findViewById(R.id.btn_close_nc) as TextView?
            }
            else -> {
                screen.goalLottie.setInvisible(true)
                return Unit
            }
        }
    }
}
