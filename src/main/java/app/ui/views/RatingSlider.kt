/*
 * A panel for choosing a rating filter, either a range between two knobs or one exact value, and
 * then navigating with it. The init block inflates the layout, sizes the panel and wires the
 * buttons; after the first layout pass the slider width is split into 20 pixel steps. Each knob's
 * touch listener moves its knob by changing a margin, turns that offset into a label through
 * stepIndex, gives haptic feedback when the label changes and refreshes the button caption. The
 * buttons then parse those labels back into numbers.
 */
package app.ui.views

import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.actions.AppLogics
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.ui3.fadeAlphaTo
import app.ui3.runOnGlobalLayout
import app.ui3.setClickHandler
import app.ui3.setInvisible
import app.ui3.setPressScaleAndAlpha
import app.ui3.setSwipeUpListener
import app.ui3.setTouchEnabled
import app.ui5.translateY
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R

class RatingSlider(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

  /**
   * Drags the left range knob through its left margin, and its value counts up from
   * AppState.cardLimitBase.
   */
  inner class RangeLeftKnobTouchListener : View.OnTouchListener {

    private var dragOffset = 0f

    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {

      if (view == null || motionEvent == null)
        return false

      when (motionEvent.action) {

        // Remembers how far the knob's x sits from the finger, so the knob keeps that gap instead
        // of jumping to the touch point.
        MotionEvent.ACTION_DOWN -> dragOffset = view.x - motionEvent.rawX

        MotionEvent.ACTION_MOVE -> {

          val desiredX = (motionEvent.rawX + dragOffset) - (rangeKnobLeft.width / 2)

          // The upper bound stops the left knob at the right knob: with a 400-pixel background, a
          // right margin of 100 and a 40-pixel knob, it is 400 - 100 - 20 = 280.
          val originalLeftKnobX = desiredX.coerceIn(0f,
            rangeBackground.width - ((rangeKnobRight.layoutParams as? MarginLayoutParams)
              ?.rightMargin ?: 0) - 0.5f * rangeKnobLeft.width)

          val layoutParams = view.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = defaultMargin + originalLeftKnobX.toInt()
          view.requestLayout()

          val oldRangeRatingLeftValue = rangeRatingLabelLeft.text

          // With a 400-pixel slider the steps are 0, 20, ..., 380, so an offset of 45 gives index
          // 3 and the label cardLimitBase + 3.
          rangeRatingLabelLeft.text = (AppState.cardLimitBase +
            stepIndex(originalLeftKnobX)).toString()
          // Feedback fires only when the shown value changes, so it happens once per step crossed
          // rather than on every move event.
          if (oldRangeRatingLeftValue != rangeRatingLabelLeft.text) {
            if (AppState.hapticsDisabled.not())
              AppServices.mainActivity.frameContainer.performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY_RELEASE)
          }


          rangeButton.text =
            "SHOW ${rangeRatingLabelLeft.text}-${rangeRatingLabelRight.text}"
        }
      }
      // Returning true for ACTION_DOWN keeps the following move events coming to this listener.
      return true
    }
  }

  inner class RangeRightKnobTouchListener : View.OnTouchListener {

    private var dragOffset = 0f

    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {

      if (view == null || motionEvent == null)
        return false

      when (motionEvent.action) {

        MotionEvent.ACTION_DOWN -> dragOffset = view.x - motionEvent.rawX

        MotionEvent.ACTION_MOVE -> {

          // The right knob is placed by its distance from the right edge of the range background.
          val desiredX = (rangeBackground.x + rangeBackground.width) -
            (rangeKnobLeft.width / 2) - (motionEvent.rawX + dragOffset)

          // This mirrors the left knob's clamp, so the right knob cannot move past the left knob's
          // margin.
          val originalRightKnobX = desiredX.coerceIn(0f, rangeBackground.width -
            ((rangeKnobLeft.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0) -
            0.5f * rangeKnobLeft.width)

          val layoutParams = view.layoutParams as MarginLayoutParams
          layoutParams.rightMargin = defaultMargin + originalRightKnobX.toInt()
          view.requestLayout()

          val oldRangeRatingRightValue = rangeRatingLabelRight.text

          // The value counts down from 99. With the background at x 20, 400 pixels wide, a knob 40
          // wide and a finger-tracked x of 300, the offset is 420 - 20 - 300 = 100, which gives
          // index 5 and the label 94.
          rangeRatingLabelRight.text =
            (99 - stepIndex(originalRightKnobX)).toString()
          if (oldRangeRatingRightValue != rangeRatingLabelRight.text) {
            if (AppState.hapticsDisabled.not())
              AppServices.mainActivity.frameContainer.performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY_RELEASE)
          }

          rangeButton.text =
            "SHOW ${rangeRatingLabelLeft.text}-${rangeRatingLabelRight.text}"
        }
      }
      return true
    }
  }

  inner class ExactKnobTouchListener : View.OnTouchListener {

    private var dragOffset = 0f

    override fun onTouch(view: View?, motionEvent: MotionEvent?): Boolean {

      if (view == null || motionEvent == null)
        return false

      when (motionEvent.action) {

        MotionEvent.ACTION_DOWN -> dragOffset = view.x - motionEvent.rawX

        MotionEvent.ACTION_MOVE -> {

          // The single knob may travel the whole background width, because there is no second knob
          // to stop at.
          val originalKnobX = ((motionEvent.rawX + dragOffset) - (exactKnob.width / 2))
            .coerceIn(0f, rangeBackground.width.toFloat())

          val layoutParams = view.layoutParams as MarginLayoutParams
          layoutParams.leftMargin = defaultMargin + originalKnobX.toInt()
          view.requestLayout()

          val oldExactRatingValue = exactRatingLabel.text

          exactRatingLabel.text = (AppState.cardLimitBase +
            stepIndex(originalKnobX)).toString()
          if (oldExactRatingValue != exactRatingLabel.text) {
            if (AppState.hapticsDisabled.not())
              AppServices.mainActivity.frameContainer.performHapticFeedback(
                HapticFeedbackConstants.VIRTUAL_KEY_RELEASE)
          }

          exactButton.text = "SHOW ${exactRatingLabel.text}"
        }
      }
      return true
    }
  }

  val backdrop by lazy { findViewById<View>(R.id.backdrop) }
  val closeButton by lazy { findViewById<View>(R.id.closeButton) }

  val rangeBackground by lazy { findViewById<View>(R.id.rangeBackground) }
  val rangeSlider by lazy { findViewById<View>(R.id.rangeSlider) }
  val rangeKnobLeft by lazy { findViewById<View>(R.id.rangeKnobLeft) }
  val rangeKnobRight by lazy { findViewById<View>(R.id.rangeKnobRight) }
  val rangeRatingLabelLeft by lazy { findViewById<TextView>(R.id.rangeRatingLabelLeft) }
  val rangeRatingLabelRight by lazy { findViewById<TextView>(R.id.rangeRatingLabelRight) }
  val rangeButton by lazy { findViewById<TextView>(R.id.rangeButton) }

  val exactBackground by lazy { findViewById<View>(R.id.exactBackground) }
  val exactKnob by lazy { findViewById<View>(R.id.exactKnob) }
  val exactRatingLabel by lazy { findViewById<TextView>(R.id.exactRatingLabel) }
  val exactButton by lazy { findViewById<TextView>(R.id.exactButton) }

  /**
   * This is the base left margin of the exact background, and every knob margin written by the
   * listeners adds it to the knob's offset.
   */
  val defaultMargin by lazy {
    (exactBackground.layoutParams as? MarginLayoutParams)?.leftMargin ?: 0 }

  /**
   * Pixel offsets of the 20 rating steps in ascending order; the list stays empty until the first
   * global layout fills it.
   */
  var steps: List<Int> = emptyList()

  /**
   * Returns the index of the first step at or past x. Offsets beyond the last step map to the last
   * index, and while steps is empty every offset maps to 0.
   */
  private fun stepIndex(x: Float): Int {
    val i = steps.indexOfFirst { it >= x }
    return if (i >= 0) i else steps.lastIndex.coerceAtLeast(0)
  }

  init {

    LayoutInflater.from(activity)
      .inflate(R.layout.rating_slider, this)

    // The panel takes the full screen width and 80% of the height left below the top inset, and it
    // sits just under that inset.
    layoutParams = LayoutParams(ScreenMetrics.width(),
      ((ScreenMetrics.height() - ScreenMetrics.topInset) * 0.8).toInt())

    y = ScreenMetrics.topInset.toFloat()

    // Widths are only known after layout, so the steps are built here; a 400-pixel slider gives a
    // step of 20.
    runOnGlobalLayout {
      val topStep = (rangeSlider.measuredWidth / 20).toFloat()
      steps = (0 until 20).map { i -> (i * topStep).toInt() }
    }

    setInvisible(true)

    backdrop.setSwipeUpListener {
      hide()
    }

    closeButton.setClickHandler {
      hide()
    }

    // The button reads the labels back with toInt, so both labels must hold plain integer text
    // when it is pressed.
    rangeButton.setPressScaleAndAlpha(0.95f) {
      AppLogics.navigateToRatingRange(rangeRatingLabelLeft.text.toString().toInt(), rangeRatingLabelRight.text.toString().toInt())
    }

    exactButton.setPressScaleAndAlpha(0.95f) {
      AppLogics.navigateToRatingExact(exactRatingLabel.text.toString().toInt())
    }

    rangeKnobLeft.setOnTouchListener(RangeLeftKnobTouchListener())
    rangeKnobRight.setOnTouchListener(RangeRightKnobTouchListener())
    exactKnob.setOnTouchListener(ExactKnobTouchListener())
  }

  /**
   * Touch is switched off first. The panel then slides from its current y to one full height
   * above, over 300 ms and speeding up, and is set GONE when the slide ends.
   */
  fun hide() {
    this.setTouchEnabled(false)
    fadeAlphaTo(300)
    translateY(y, (-layoutParams.height).toFloat(),
    duration = 300,
    interpolator = AccelerateInterpolator(),
    onEnd = {
      this.setVisibility(View.GONE)
    })
  }
}
