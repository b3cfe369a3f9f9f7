/*
 * A reward-picking dialog that inflates its own layout and wires its controls in init. Each of the
 * four cells runs ScreenActionLambda with action 3 and that cell on release, and the play again
 * button runs ViewFactory action 16.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui5.CallbackAction
import app.ui5.*
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CellJalveToSuperRound

class RewardPickView(activity : MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * These lazy lookups resolve on first read, so they only find views after the inflate in init.
     * That inflate must stay ahead of the listener wiring.
     */
    val background by lazy { findViewById<View>(R.id.background) }
    val dialog by lazy { findViewById<View>(R.id.dialog) }
    val cells by lazy { listOf(R.id.cell1, R.id.cell2, R.id.cell3, R.id.cell4).map { id -> findViewById<CellJalveToSuperRound>(id) } }
    val tapToChooseRewardLabel by lazy { findViewById<TextView>(R.id.tapToChooseRewardLabel) }
    val playAgainButton by lazy { findViewById<View>(R.id.playAgainButton) }
    var yourRewardImage : ImageView? = null

    init {
        LayoutInflater.from(activity).inflate(R.layout.view_reward_pick, this)
        cells.forEach { cell -> cell.setPressFeedback(1.0f, onRelease = { app.ui.views.ScreenActionLambda(3, this, cell)() }) }
        // Play again closes the reward pick dialog (it slides out) and makes the lineup tab icon tappable again.
        playAgainButton.setPressScale(0.98f) { ViewFactory(this, 16)() }
    }
}
