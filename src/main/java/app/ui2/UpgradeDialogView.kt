/*
 * Builds the rating-upgrade dialog as a ConstraintLayout sized to the screen height minus the
 * inset height. Its child views are reached through lazies whose initializers are action objects
 * with fixed codes. Init inflates the layout, sets the size, and wires six touch targets to action
 * codes. The upgrade button drives UpgradeDialogAction 2, which may slide the play-match area in.
 * dismiss slides the dialog out and, at the same time, slides the play-match area back below the
 * bottom edge.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui3.DelayedAction
import app.state.ScreenMetrics
import app.ui3.setClickCallback
import app.ui3.setPressScaleAndAlpha
import app.ui3.slideTransition
import app.ui3.translateY
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

class UpgradeDialogView(activity : MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * Each lazy caches its action's first result. The getters below cast it, so a result of the
     * wrong type fails on the first getter read.
     */
    val backgroundLazy = lazy(UpgradeDialogFrameAction(this, 2))
    val dialogLazy = lazy(UpgradeDialogFrameAction(this, 0))
    val titleLabelLazy = lazy(UpgradeDialogTitleAction(this, 0))
    val cardLazy = lazy(UpgradeDialogCardAction(this, 0))
    val cardPositionLazy = lazy(DialogAction(this, 0))
    val upgradeButtonLazy = lazy(UpgradeDialogAction(this, 0))
    val upgradeButtonLabelLazy = lazy(UpgradeDialogFrameAction(this, 1))
    val cancelButtonLazy = lazy(UpgradeDialogTitleAction(this, 1))
    val closeButtonLazy = lazy(UpgradeDialogCardAction(this, 1))
    val playMatchAreaLazy = lazy(DialogAction(this, 1))
    val playMatchCancelButtonLazy = lazy(UpgradeDialogFrameAction(this, 3))
    val playMatchPlayButtonLazy = lazy(UpgradeDialogTitleAction(this, 3))

    val backgroundView: View
        get() = backgroundLazy.value as View

    val cancelButton: ImageView
        get() = cancelButtonLazy.value as ImageView

    val card: CardSmall
        get() = cardLazy.value as CardSmall

    val cardPosition: TextView
        get() = cardPositionLazy.value as TextView

    val closeButton: ImageView
        get() = closeButtonLazy.value as ImageView

    val dialog: View
        get() = dialogLazy.value as View

    val playMatchArea: ConstraintLayout
        get() = playMatchAreaLazy.value as ConstraintLayout

    val playMatchCancelButton: ImageView
        get() = playMatchCancelButtonLazy.value as ImageView

    val playMatchPlayButton: ImageView
        get() = playMatchPlayButtonLazy.value as ImageView

    val titleLabel: TextView
        get() = titleLabelLazy.value as TextView

    val upgradeButton: View
        get() = upgradeButtonLazy.value as View

    val upgradeButtonLabel: TextView
        get() = upgradeButtonLabelLazy.value as TextView
    

    init {


        // Inflating first matters because the click wiring below reads six lazy views straight
        // away.
        LayoutInflater.from(activity).inflate(R.layout.fatal_rtg_upgrade_dialog, this)

        // Width is the full screen width and height is the screen height less the inset. For
        // example, a 2400 screen with a 100 inset gives 2300.
        layoutParams = ConstraintLayout.LayoutParams(ScreenMetrics.width(), ScreenMetrics.height() - ScreenMetrics.insetHeight())

        backgroundView.setClickCallback {

            UpgradeDialogCardAction(this, 3)()

        }

        // The close button scales to 0.95 when pressed; the other four buttons scale to 0.98.
        closeButton.setPressScaleAndAlpha(0.95f) {

            DialogAction(this, 3)()

        }

        upgradeButton.setPressScaleAndAlpha(0.98f) {

            UpgradeDialogAction(this, 2)()

        }

        cancelButton.setPressScaleAndAlpha(0.98f) {

            UpgradeDialogFrameAction(this, 4)()

        }

        playMatchCancelButton.setPressScaleAndAlpha(0.98f) {

            UpgradeDialogTitleAction(this, 4)()

        }

        playMatchPlayButton.setPressScaleAndAlpha(0.98f) {

            UpgradeDialogCardAction(this, 4)()

        }

    }


    
    fun dismiss() {

        // Both slides start together. DelayedAction(10) runs when the dialog transition ends, and
        // UpgradeDialogTitleAction 2 runs when the 200 ms area slide ends.
        slideTransition(
            from = this,
            foreground = dialog,
            background = backgroundView,
            onEnd = DelayedAction(10),
        )



        // This reverses the reveal in UpgradeDialogAction. For example, with a height of 2000 and
        // an area of 400, the area moves from 1600 to 2000.
        playMatchArea.translateY(
            from = height - playMatchArea.height,
            to = height,
            duration = 200,
            onEnd = {
                UpgradeDialogTitleAction(this, 2)()
            }
        )

    }

}
