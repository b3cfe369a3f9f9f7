/*
 * Builds the higher/lower super-round dialog from its layout and wires every reward cell and the
 * play-again button to callbacks. Views resolve lazily through indexed lookup function objects,
 * and the init loop forces the cell list right after inflation. Each cell reacts to a tap without
 * scaling and passes itself to callback kind 5. The play-again button shrinks to 98% on press.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.squad.DispatchingCallback2
import app.ui.views.ViewLookup
import app.ui3.setScaleClickListener
import app.ui3.setTapListener
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CellJalveToSuperRound

// Dialog of the higher/lower super round with its reward cells and a play-again button.
class JalveToDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    private val backgroundView: View by lazy { LabelViewSupplier(0, this).invoke() as View }

    val dialog: View by lazy { DialogShowAction2(0, this).invoke() as View }
    val cells: List<CellJalveToSuperRound> by lazy { ViewLookup(this, 17).invoke() as List<CellJalveToSuperRound> }

    val tapToChooseRewardLabel: TextView by lazy { LabelViewSupplier(1, this).invoke() as TextView }

    val playAgainButton: View by lazy { JalveToStartAction(1, this).invoke() as View }

    var yourRewardImage: ImageView? = null

    init {
        LayoutInflater.from(activity).inflate(R.layout.dialog_fd_higher_lower_super_round, this)
        for (cell in cells) {
            val cb = DispatchingCallback2(5, this, cell)
            cell!!.setTapListener(1.0f, callback = cb)
        }
        playAgainButton.setScaleClickListener(0.98F, callback = DialogShowAction2(1, this))
    }

    /**
     * The name differs from View.getBackground, which returns a Drawable, so the private
     * background view can be read from outside.
     */
    fun getBackground_2(): View = backgroundView
}
