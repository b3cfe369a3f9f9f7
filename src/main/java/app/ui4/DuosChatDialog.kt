package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.model.Location
import app.state.AppState
import app.state.GameMode
import app.ui5.setClickAction
import app.ui5.setPressScale
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

/**
 * The duos quick-chat panel: ten message rows (text1..text10) and the emoji row. A tapped row sends
 * its message through PackRewardAction, which closes the panel with showDialog.
 */
class DuosChatDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val background: View by lazy { findViewById(R.id.background) }
    val dialog: View by lazy { findViewById(R.id.dialog) }

    /**
     * The message keys (into ChatOverlays.messages) of the ten rows, in row order: the pack opening
     * set in Pack Duos' opening, its summary set after it, and the draft set in Draft Duos.
     */
    val textIds: List<Int>
        get() = AppServices.chatOverlays.let {
            if (AppState.mode != GameMode.zenneTec) it.thirdMessageGroup
            else if (AppState.lastValue == "ZenneTec") it.firstMessageGroup else it.secondMessageGroup
        }

    init {
        LayoutInflater.from(activity).inflate(R.layout.duos_chat_dialog, this)
        background.setClickAction { showDialog() }
        @Suppress("UNCHECKED_CAST")
        (PanelActionTask(this, 10)() as List<ConstraintLayout>).forEachIndexed { index, row ->
            (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<TextView>().firstOrNull()
                ?.text = AppServices.chatOverlays.getMessage(textIds[index], Location.left)
            row.setPressScale(0.95f) { PackRewardAction(this, index)() }
        }
    }

    /**
     * Closes the panel: it slides out and leaves the screen.
     */
    fun showDialog() {
        slideOut(this, background, dialog)
    }
}
