/*
 * A reusable confirmation prompt. The static showDialog fills an existing ConfirmDialog's texts,
 * colors, button layout and closure, and resets its state. It then slides the prompt in and
 * enables the buttons only once the slide ends. Cancel, OK and the neutral button each call
 * hideDialog, which disables every control and slides the prompt out. The OK paths set clickedOk
 * first, and closureAfterHide decides whether the closure runs at tap time or in the slide-out
 * callback, so cancel never runs it; AppState.promptHidden is cleared on show and set on hide.
 */
package app.ui3

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.setBackgroundSafely
import app.ui5.setClickAction
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.slideIn
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class ConfirmDialog(mainActivity: MainActivity) : ConstraintLayout(mainActivity, null, 0) {
    /**
     * Each view is looked up on first access, which works only after the inflate in init has run.
     */
    val dialog: View by lazy { findViewById(R.id.dialog) }
    val dialogBackground: View by lazy { findViewById(R.id.dialogBackground) }
    val title: TextView by lazy { findViewById(R.id.title) }
    val message: TextView by lazy { findViewById(R.id.message) }
    val cancelButton: TextView by lazy { findViewById(R.id.cancelButton) }
    val neutralButton: TextView by lazy { findViewById(R.id.neutralButton) }
    val okButton: TextView by lazy { findViewById(R.id.okButton) }
    /**
     * Replaced by each showDialog; the default does nothing.
     */
    var closure: () -> Unit = { }
    /**
     * Reset to false by each showDialog and set by the OK paths before hideDialog, which reads it
     * to choose both the closure branch and the LTMCards branch.
     */
    var clickedOk: Boolean = false
    var closureAfterHide: Boolean = false

    init {
        LayoutInflater.from(mainActivity).inflate(R.layout.confirm_dialog_0153, this)
        val layoutParams = dialog.layoutParams as LayoutParams
        // Only the bottom margin is set, from ScreenMetrics.rowCount; the other margins are zero.
        layoutParams.setMargins(0, 0, 0, ScreenMetrics.rowCount)
        // An empty action on the backdrop; whether the backdrop takes taps at all is set on each
        // show from flag bit 16.
        dialogBackground.setClickAction { }
        // Cancel leaves clickedOk false, so the closure never runs for it.
        cancelButton.setPressFeedback { hideDialog() }
        // OK hides the prompt; its closure runs now unless it is kept for after the hide.
        okButton.setPressFeedback { clickedOk = true; hideDialog(); if (!closureAfterHide) closure() }
        // The neutral button carries the OK label (the one-button layout).
        neutralButton.setPressFeedback { clickedOk = true; hideDialog(); if (!closureAfterHide) closure() }
    }

    fun hideDialog() {
        AppState.promptHidden = true
        setInteractive(dialogBackground, false)
        setInteractive(cancelButton, false)
        setInteractive(okButton, false)
        setInteractive(neutralButton, false)
        // A closure kept for after the hide runs once the slide ends, and only after OK.
        slideOut(this, dialog, dialogBackground) { if (clickedOk && closureAfterHide) closure() }
        // Only a close that did not come from OK, while AppState.lastValue is "LTMCards", fades
        // the toolbar labels; a null toolbar fragment or panel skips the fade.
        if (!clickedOk && AppState.lastValue == "LTMCards") {
            AppServices.toolbarFragment
                ?.labelsPanel
                ?.fadeOutLabels()
        }
    }

    companion object {
        // Each set bit in flags replaces the matching argument with its default value
        @JvmStatic
        fun showDialog(
            confirmDialog: ConfirmDialog,
            title: String,
            message: String,
            okTitle: String,
            buttonLayout: Int,
            cancelTitle: String?,
            backgroundRes: Int?,
            gradientColors: List<Int>?,
            textColor: Int,
            closure: (() -> Any?)?,
            flags: Int
        ) {
            var cancelTitle = cancelTitle
            var backgroundRes = backgroundRes
            var gradientColors = gradientColors
            var textColor = textColor
            var closure: (() -> Any?)? = closure
            // Bits 16 and 32 set behaviour rather than defaults: 16 lets the backdrop take taps,
            // and a clear 32 defers the closure until the slide-out ends. Example: flags 1088 (64
            // plus 1024) keeps the closure deferred, titles cancel "CANCEL" and uses an empty
            // closure.
            val backgroundInteractive = (flags and 16) != 0
            val closureAfterHide = (flags and 32) == 0
            if ((flags and 64) != 0) {
                cancelTitle = "CANCEL"
            }
            if ((flags and 128) != 0) {
                backgroundRes = null
            }
            if ((flags and 256) != 0) {
                gradientColors = listOf(ResourceUtils.parseColorOrDefault("#6AE47A"), ResourceUtils.parseColorOrDefault("#283C43"))
            }
            if ((flags and 512) != 0) {
                textColor = ResourceUtils.parseColorOrDefault("#FFFFFF")
            }
            if ((flags and 1024) != 0) {
                closure = { }
            }
            AppState.promptHidden = false
            // "Submit SBC" is shown unchanged
            confirmDialog.title.text = if (title != "Submit SBC") {
                ResourceUtils.normalizeSpacing(title)
            } else title
            confirmDialog.message.text = message
            val okDisplay = if (okTitle == "OK") okTitle else ResourceUtils.normalizeSpacing(okTitle)
            confirmDialog.okButton.text = okDisplay
            confirmDialog.okButton.setTextColor(textColor)
            // repeat for neutralButton
            val neutralDisplay = if (okTitle == "OK") okTitle else ResourceUtils.normalizeSpacing(okTitle)
            confirmDialog.neutralButton.text = neutralDisplay
            confirmDialog.neutralButton.setTextColor(textColor)
            // cancelTitle must be non-null unless bit 64 is set; gradientColors and closure follow
            // the same rule with bits 256 and 1024, or their !! throws.
            confirmDialog.cancelButton.text = ResourceUtils.normalizeSpacing(cancelTitle!!)
            // buttonLayout 1 hides cancel and OK and leaves the neutral button; 2 hides only the
            // neutral button; any other value hides none.
            setInvisible(confirmDialog.cancelButton, buttonLayout == 1)
            setInvisible(confirmDialog.okButton, buttonLayout == 1)
            setInvisible(confirmDialog.neutralButton, buttonLayout == 2)
            confirmDialog.closureAfterHide = closureAfterHide
            // Clears state left by an earlier show of the same instance.
            confirmDialog.clickedOk = false
            confirmDialog.dialog.setBackgroundSafely(
                backgroundRes ?: ResourceUtils.getDrawableId("prompt_background")
            )

            // Top-to-bottom gradient for the ok and neutral buttons
            val gradientDrawable = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                gradientColors!!.toIntArray()
            )
            // Set 19 dp radius
            val radius: Float = AppUtils.dpToPx(19).toFloat()
            gradientDrawable.cornerRadius = radius
            confirmDialog.okButton.background = gradientDrawable
            // One drawable instance backs both buttons.
            confirmDialog.neutralButton.background = gradientDrawable
            val onClose = closure!!
            // Wrapped so that a closure returning any value fits the Unit-typed field.
            confirmDialog.closure = { onClose() }
            // Reset line spacing of the message
            confirmDialog.message.setLineSpacing(0.0f, 1.0f)

            setInteractive(confirmDialog.dialogBackground, backgroundInteractive)
            // The buttons stay disabled during the slide-in, so no tap lands mid-animation.
            setInteractive(confirmDialog.cancelButton, false)
            setInteractive(confirmDialog.okButton, false)
            setInteractive(confirmDialog.neutralButton, false)
            slideIn(
                confirmDialog,
                confirmDialog.dialog,
                confirmDialog.dialogBackground,
                slideDuration = 200L
            ) {
                // Once the dialog has slid in, its buttons take taps.
                setInteractive(confirmDialog.cancelButton, true)
                setInteractive(confirmDialog.okButton, true)
                setInteractive(confirmDialog.neutralButton, true)
            }
        }
    }
}
