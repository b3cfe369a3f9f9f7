/*
 * Holds a slide-in message dialog with up to three buttons and a backdrop. The companion show
 * fills in the texts, colours and visible buttons, stores the closure and clears clickedOk.
 * Buttons take touches only once the slide-in ends. Any tap calls hide, which turns touches off,
 * slides the dialog out and then runs the closure, so the closure can tell OK from other exits by
 * checking clickedOk. AppState.dialogHidden tracks whether the dialog is open.
 */
package app.ui.views

import com.jaldavan.madfut.R
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.ui3.StringUtils
import app.ui5.getDrawableId
import app.ui3.setBackgroundResourceSafe
import app.ui3.setClickCallback
import app.ui3.setInvisible
import app.ui3.setPressFeedback
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import app.ui5.slideOut
import app.ui5.dpToPx
import com.jaldavan.madfut.MainActivity

/**
 * Inflates its own layout into itself, so the lazy view lookups only work after init has inflated
 * it.
 */
class MessageDialog(context: MainActivity) : ConstraintLayout(context, null, 0) {

	val background: View by lazy { findViewById<View>(R.id.background_037b) }
	val dialog: View by lazy { findViewById<View>(2131296967) }
	val title: TextView by lazy { findViewById<TextView>(R.id.openLabel) }
	val message: TextView by lazy { findViewById<TextView>(R.id.message) }
	val cancelButton: TextView by lazy { findViewById<TextView>(R.id.cancelButton) }
	val okButton: TextView by lazy { findViewById<TextView>(R.id.okButton) }
	val neutralButton: TextView by lazy { findViewById<TextView>(R.id.neutralButton) }

	var closureAfterHide = false
	var clickedOk = false
	var closure: () -> Unit = {}

	init {
		LayoutInflater.from(context).inflate(R.layout.message_dialog, this)
		(dialog.layoutParams as ConstraintLayout.LayoutParams).setMargins(0, 0, 0, ScreenMetrics.bottomInset())
		background.setClickCallback { hide() }
		cancelButton.setPressFeedback { hide() }
		// OK is the only path that sets clickedOk before hiding.
		okButton.setPressFeedback { clickedOk = true; hide() }
		neutralButton.setPressFeedback { hide() }
	}

	fun hide() {
		AppState.dialogHidden = true
		// Disables every control first, so no further tap re-enters hide during the slide-out.
		background.setTouchEnabled(false)
		cancelButton.setTouchEnabled(false)
		okButton.setTouchEnabled(false)
		neutralButton.setTouchEnabled(false)

		slideOut(this, dialog, background) {
			background.setInvisible(true)
			// The closure runs only after the slide-out finishes, by which point clickedOk holds
			// the final answer.
			closure()
		}

		// The toolbar labels fade out only when an LTMCards message is dismissed without OK.
		if (clickedOk.not() && AppState.lastValue == "LTMCards") {
			AppServices.toolbarFragment?.labelsPanel?.fadeOutLabels()
		}
	}

	/** The instance form the fatal squad screens show a message by; [onConfirm] runs only on OK. */
	fun show(title: String, message: String, okLabel: String, buttonType: Int, onConfirm: () -> Unit = {}) =
		MessageDialog.show(this, title, message, okLabel, buttonType, closure = { if (clickedOk) onConfirm() })
	fun showLogin(title: String, message: String, okLabel: String, buttonType: Int, onConfirm: () -> Unit = {}) =
		show(title, message, okLabel, buttonType, onConfirm)

	companion object {
		/**
		 * The flag form the Java backup screen calls (as ConfirmDialog.showDialog): bit 16 makes the backdrop
		 * touchable, bit 32 clears closureAfterHide, and bits 64 to 1024 leave cancelLabel, tint,
		 * gradientColors, textColor and closure at their defaults.
		 */
		@JvmStatic
		fun showAlert(dialog: MessageDialog, title: String, message: String, okLabel: String, buttonType: Int, cancelLabel: String?,
			tint: Int?, gradientColors: List<Int>?, textColor: Int, closure: (() -> Any?)?, flags: Int) =
			show(dialog, title, message, okLabel, buttonType, touchEnabled = (flags and 16) != 0, closureAfterHide = (flags and 32) == 0,
				cancelLabel = if ((flags and 64) != 0 || cancelLabel == null) "CANCEL" else cancelLabel,
				tint = if ((flags and 128) != 0) null else tint,
				gradientColors = if ((flags and 256) != 0 || gradientColors == null) listOf(Color.parseColor("#16DEE3"), Color.parseColor("#15616A")) else gradientColors,
				textColor = if ((flags and 512) != 0) Color.parseColor("#FFFFFF") else textColor,
				closure = { if ((flags and 1024) == 0) closure?.invoke() })

		@JvmStatic
		fun show(
			dialog: MessageDialog,
			title: String,
			message: String,
			okLabel: String,
			buttonType: Int,
			touchEnabled: Boolean = true,
			closureAfterHide: Boolean = false,
			cancelLabel: String = "CANCEL",
			tint: Int? = null,
			gradientColors: List<Int> = listOf(Color.parseColor("#16DEE3"), Color.parseColor("#15616A")),
			textColor: Int = Color.parseColor("#FFFFFF"),
			closure: () -> Unit = {}
		) {
			AppState.dialogHidden = false
			// Capitalizes words in the title, except that "Submit SBC" is kept exactly as given.
			dialog.title.text = if (title == "Submit SBC") title else StringUtils.capitalizeWords(title)
			dialog.message.text = message
			dialog.okButton.text = if (okLabel == "OK") okLabel else StringUtils.capitalizeWords(okLabel)
			dialog.okButton.setTextColor(textColor)
			dialog.neutralButton.text = if (okLabel == "OK") okLabel else StringUtils.capitalizeWords(okLabel)
			dialog.neutralButton.setTextColor(textColor)
			dialog.cancelButton.text = StringUtils.capitalizeWords(cancelLabel)
			// buttonType 1 leaves only the neutral button, 2 leaves cancel and OK, and any other
			// value shows all three.
			dialog.cancelButton.setInvisible(buttonType == 1)
			dialog.okButton.setInvisible(buttonType == 1)
			dialog.neutralButton.setInvisible(buttonType == 2)
			dialog.closureAfterHide = closureAfterHide
			// Cleared on every show, so an OK from a previous showing can't trigger this one's
			// confirm.
			dialog.clickedOk = false
			// A non-null tint is used as the background resource id in place of the default prompt
			// background.
			dialog.dialog.setBackgroundResourceSafe(tint ?: getDrawableId("prompt_background"))

			val gradient = GradientDrawable(
				GradientDrawable.Orientation.TOP_BOTTOM,
				gradientColors.toIntArray()
			).apply { cornerRadius = dpToPx(19) }

			// The OK and neutral buttons share one gradient drawable instance.
			dialog.okButton.background = gradient
			dialog.neutralButton.background = gradient
			dialog.closure = closure
			dialog.message.setLineSpacing(0f, 1f)
			dialog.background.setTouchEnabled(touchEnabled)
			// Buttons stay inert during the slide-in; the end callback below turns them back on.
			dialog.cancelButton.setTouchEnabled(false)
			dialog.okButton.setTouchEnabled(false)
			dialog.neutralButton.setTouchEnabled(false)

			showWithSlide(
				52,
				200L,
				null,
				dialog,
				dialog.dialog,
				dialog.background,
				null
			) {
				dialog.background.setInvisible(false)
				// Once the dialog is in, its buttons answer.
				dialog.cancelButton.setTouchEnabled(true)
				dialog.okButton.setTouchEnabled(true)
				dialog.neutralButton.setTouchEnabled(true)
			}
		}
	}
}
