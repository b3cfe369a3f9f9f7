/*
 * Shows a settings dialog holding two stored values: a minimum card rating picked on an 88-to-99
 * slider and a new-cards-only on/off switch. After the first layout it reloads both values from
 * PreferenceStore and places the slider knob and switch thumb from measured view widths. It then
 * slides the dialog in, with input turned off until slideIn's callback runs. Dragging the knob
 * maps its pixel offset to a rating step and updates the label. The switch writes its toggled
 * value straight to storage and redraws from what it reads back.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

import app.feedback.Haptics
import app.state.AppState
import app.state.StorageKey
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.parseColorOrDefault
import app.ui5.runOnNextLayout
import app.ui5.setClickAction
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui5.slideIn
import app.ui5.slideOut

class JalmenexSettingsView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * Mirrors the stored new-cards-only flag as last read by updateSwitchVisuals; the switch's
     * release handler toggles from this value, so it has to be refreshed after every write.
     */
    var switchOn = false

    val scrimView by lazy { findViewById<View>(R.id.dialogScrim) }
    val dialog by lazy { findViewById<View>(R.id.jalmenexSettingsDialog) }
    val innerDialog by lazy { findViewById<View>(R.id.dialogInner) }
    val minCardRatingLabel by lazy { findViewById<TextView>(R.id.minCardRatingLabel) }
    val rangeBackground by lazy { findViewById<ImageView>(R.id.rangeSliderBackground) }
    val rangeSlider by lazy { findViewById<View>(R.id.rangeSlider) }
    val rangeKnob by lazy { findViewById<ImageView>(R.id.rangeSliderKnob) }
    val newCardsOnlySwitch by lazy { findViewById<ConstraintLayout>(R.id.newCardsOnlySwitch) }
    val newCardsOnlySwitchBackground by lazy { findViewById<ImageView>(R.id.newCardsOnlySwitchBackground) }

    val newCardsOnlySwitchThumb by lazy { findViewById<ImageView>(R.id.newCardsOnlySwitchThumb) }
    val saveButton by lazy { findViewById<View>(R.id.saveButton) }
    val changeLaterInSettingsLabel by lazy { findViewById<TextView>(R.id.changeLaterInSettingsLabel) }

    /**
     * With the fixed top of 99 this gives 11 intervals and 12 ratings, so each rating sits a whole
     * number of width/11 steps along the track.
     */
    val lowestRating = 88
    var minCardRating = 88
    /**
     * Pixel offset of each rating along the track, rebuilt on every touch-down; while empty, any
     * move maps to rating 88.
     */
    var steps: List<Int> = emptyList()

    /**
     * Read once on first access; the knob's left margin is this plus its offset, so an offset of 0
     * lines the knob up with the start of the track.
     */
    val defaultMargin: Int by lazy { (rangeBackground.layoutParams as ViewGroup.MarginLayoutParams).leftMargin }

    init {
        LayoutInflater.from(activity).inflate(R.layout.screen_jalmenex_settings, this)

        dialog.setClickAction { }
        // Save stores both settings, copies them into AppState and closes (ViewActionFunction kind 25).
        saveButton.setPressScale(.97f) { ViewActionFunction(this, 25)() }
        // Stores the opposite of switchOn, then updateSwitchVisuals reads the value back and
        // resets switchOn to match it.
        newCardsOnlySwitch.setPressFeedback(.7f, onRelease = {
            PreferenceStore.putDefault(!switchOn, StorageKey.jalmenexSettingsNewCardsOnly)
            updateSwitchVisuals()
        })
        // Thumb positions are fractions of the switch's width, which stays 0 until the switch has
        // been laid out.
        newCardsOnlySwitch.runOnNextLayout { updateSwitchVisuals() }

        minCardRating = PreferenceStore.getInt(StorageKey.jalmenexSettingsMinRating, null, 6)
        // dismissDialog needs measured widths for the knob and thumb, so it waits until after the
        // first layout.
        runOnNextLayout { dismissDialog() }

        rangeKnob.setOnTouchListener(RangeTouchListener())
    }

    fun showDialog() {
        slideOut(this, dialog, scrimView) { }
    }

    fun updateSwitchVisuals() {
        val newCardsOnly = PreferenceStore.getBoolean(6, StorageKey.jalmenexSettingsNewCardsOnly)
        switchOn = newCardsOnly
        if (newCardsOnly) {
            newCardsOnlySwitchBackground.setColorFilter(AppUtils.getColorCompat(R.color.green))
            newCardsOnlySwitchThumb.x = newCardsOnlySwitch.width * .42f
        } else {
            newCardsOnlySwitchBackground.setColorFilter(parseColorOrDefault("#666666"))
            newCardsOnlySwitchThumb.x = newCardsOnlySwitch.width * .03f
        }
    }

    fun dismissDialog() {
        AppState.dialogShowing = false

        dialog.setInteractive(false)
        PreferenceStore.putDefault(true, StorageKey.jalmenexSettingsSeenDialog)
        // Reloading from storage drops any drag position that was never saved.
        minCardRating = PreferenceStore.getInt(StorageKey.jalmenexSettingsMinRating, null, 6)
        minCardRatingLabel.text = minCardRating.toString() + "+"

        updateSwitchVisuals()

        // The label stays visible only when AppState.lastValue is "PackOpener".
        changeLaterInSettingsLabel.setInvisible(AppState.lastValue != "PackOpener")

        // A height of 0 means no layout has happened yet, so the widths needed for the knob
        // position would all be zero.
        if (height != 0) {
            val sliderLayoutParams = rangeKnob.layoutParams as ViewGroup.MarginLayoutParams
            // Position the knob at the stored rating's step within 88..99
            val leftMargin = defaultMargin + (rangeBackground.width.toFloat() / (99 - lowestRating) * (88..99).indexOfFirst { it == minCardRating }).toInt()
            // For example, a track width of 440 and a stored rating of 92 give index 4, so
            // 440/11*4 = 160 px past defaultMargin.
            sliderLayoutParams.leftMargin = leftMargin
            rangeKnob.layoutParams = sliderLayoutParams
        }
        slideIn(this, dialog, scrimView) { dialog.setInteractive(true) }
    }

    inner class RangeTouchListener : View.OnTouchListener {
        var dragStartOffset = 0f

        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (v == null || event == null) return false
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // Offset between the finger and the knob, relative to the dialog
                    dragStartOffset = (v.x - event.rawX - innerDialog.x)
                    // A width of 440 gives 0, 40, 80, and so on up to 440, one entry per rating
                    // from 88 to 99.
                    steps = (0..(99 - lowestRating)).map { (rangeBackground.width.toFloat() / (99 - lowestRating) * it).toInt() }
                }

                MotionEvent.ACTION_MOVE -> {
                    // The clamp keeps the knob between the two ends of the track.
                    val newPos = (event.rawX + dragStartOffset).coerceIn(0f, rangeBackground.width.toFloat())
                    val params = v.layoutParams as ViewGroup.MarginLayoutParams
                    params.leftMargin = defaultMargin + newPos.toInt()
                    v.setLayoutParams(params)
                    v.requestLayout()

                    val oldText = minCardRatingLabel.text
                    // Picks the first step at or past the finger, so the value rounds up: newPos
                    // 100 with steps 40 px apart reaches 120 at index 3, which gives 91. If no
                    // step qualifies, index 0 gives 88.
                    minCardRating = lowestRating + (steps.indexOfFirst { it >= newPos }.takeIf { it != -1 } ?: 0)
                    minCardRatingLabel.text = minCardRating.toString() + "+"
                    // Comparing label text makes the device vibrate once per rating change, not on
                    // every move event.
                    if (oldText != minCardRatingLabel.text && !AppState.hapticsDisabled) Haptics.vibrate(8)
                }
            }
            // Returning true, even for ACTION_DOWN, keeps the gesture's later move events coming
            // to this listener.
            return true
        }
    }
}
