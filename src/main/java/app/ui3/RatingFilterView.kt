/*
 * Builds a slide-up panel that filters the player's cards by rating. The user either picks a range
 * with two knobs or picks one exact rating with a third knob. After the first layout the track
 * width is split into steps. Each drag handler turns its knob's margin offset into a rating by
 * finding the first step at or past that offset, and writes it into a label. The apply buttons
 * read those labels back as integers, pass them to the cards fragment as a range, and then hide
 * the panel. The steps list is shared by all three drag handlers.
 */
package app.ui3

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import app.auth.ViewTaskHelper.Companion.performHaptic as vibrate
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.ui5.*
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import kotlin.math.floor

class RatingFilterView(activity: MainActivity): ConstraintLayout(activity, null, 0) {

    val bg by lazy { findViewById<View>(R.id.inc_rating_filter_bg) }
    val closeButton by lazy { findViewById<View>(R.id.inc_rating_filter_btn_close) }
    val rangeBackground by lazy { findViewById<View>(R.id.inc_rating_filter_range_bg) }
    val rangeSlider by lazy { findViewById<View>(R.id.inc_rating_filter_range_slider) }
    val rangeKnobLeft by lazy { findViewById<View>(R.id.inc_rating_filter_range_knob_left) }
    val rangeKnobRight by lazy { findViewById<View>(R.id.inc_rating_filter_range_knob_right) }
    val rangeRatingLabelLeft by lazy { findViewById<TextView>(R.id.inc_rating_filter_range_rating_left) }
    val rangeRatingLabelRight by lazy { findViewById<TextView>(R.id.inc_rating_filter_range_rating_right) }
    val rangeButton by lazy { findViewById<TextView>(R.id.inc_rating_filter_range_btn) }

    val exactBackground by lazy { findViewById<View>(R.id.inc_rating_filter_exact_bg) }
    val exactButton by lazy { findViewById<TextView>(R.id.inc_rating_filter_exact_btn) }
    val exactKnob by lazy { findViewById<View>(R.id.inc_rating_filter_exact_knob) }
    val exactRatingLabel by lazy { findViewById<TextView>(R.id.inc_rating_filter_exact_rating) }

    /**
     * Pixel offset of each selectable rating along the track, with index 0 as the lowest rating;
     * it is filled after the first layout and is empty until then.
     */
    var steps = listOf<Int>()

    /**
     * Left margin the left knob has in the inflated layout; every knob margin set while dragging
     * is this base plus the drag offset, including the right knob's right margin.
     */
    val defaultMargin by lazy { (rangeKnobLeft.layoutParams as MarginLayoutParams).leftMargin }
    init {
        LayoutInflater.from(activity).inflate(R.layout.inc_rating_filter, this)

        // Height is 0.8 of the space between minItems and scale, and the panel's top sits at
        // minItems.
        layoutParams = LayoutParams(ScreenMetrics.viewWidth, ((ScreenMetrics.scale - ScreenMetrics.minItems) * 0.8).toInt())
        y = ScreenMetrics.minItems.toFloat()

        runOnNextLayout {
            // slider positions, one per rating from the minimum rating up to 99
            val count = 99 - AppState.cardLimitBase
            // Example: cardLimitBase 80 gives count 19, and a 380 px track gives steps 0, 20, 40
            // up to 380, which is 20 ratings from 80 to 99; maxOf keeps the divisor at 1 when
            // count is 0.
            steps = (0..count).map { rangeBackground.width * it / maxOf(count, 1) }
        }

        // Starts hidden; hide() returns the panel to this state.
        isInvisible = true

        bg.setSwipeUpAction { hide() }

        closeButton.setClickActionWithView {
            hide()
        }

        rangeButton.setPressScale(0.95f, onRelease = {
            // Takes the ratings shown on the knob labels, which the drag handlers keep up to
            // date. The left label holds the lower rating.
            val ratingFrom = rangeRatingLabelLeft.text.toString().toInt()
            // The right label holds the upper rating.
            AppServices.myCardsFragment.setRangeFilter(ratingFrom..rangeRatingLabelRight.text.toString().toInt())
            // The cards list is filtered again and scrolled back to the top.
            AppServices.myCardsFragment.onFilterApplied()
            hide()
        })

        exactButton.setPressScale(0.95f, onRelease = {
            AppServices.myCardsFragment.setRangeFilter(exactRatingLabel.text.toString().toInt().let { it..it })
            AppServices.myCardsFragment.onFilterApplied()
            hide()
        })

        // Dragging the left knob sets the lower bound of the range.
        rangeKnobLeft.setOnTouchListener(object: View.OnTouchListener {
            var dragged = 0f
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (v == null || event == null)
                    return false
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // Remembers the gap between the knob and the finger so the knob does not
                        // jump to the touch point on the first move.
                        dragged = v.x - event.rawX
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val targetX = (event.rawX + dragged) - (rangeKnobLeft.width / 2)
                        // The upper limit subtracts the right knob's margin and half a knob width,
                        // so the left knob stops before it reaches the right knob.
                        val newX = clamp(targetX, 0f, rangeBackground.width - (rangeKnobRight.layoutParams as? MarginLayoutParams)?.rightMargin.let { it ?: 0 } - (rangeKnobLeft.width * 0.5f))
                        (v.layoutParams as MarginLayoutParams).leftMargin = defaultMargin + newX.toInt()
                        v.requestLayout()
                        val oldValue = rangeRatingLabelLeft.text
                        // Example with steps 0, 20, 40: an offset of 45 first meets step 60 at
                        // index 3, which gives 80 + 3 = 83.
                        rangeRatingLabelLeft.text = (AppState.cardLimitBase + steps.indexOfFirst { it >= newX }).toString()
                        // A tick is felt only when the shown rating changes, not on every pixel of
                        // movement.
                        if (oldValue != rangeRatingLabelLeft.text) if (!AppState.hapticsDisabled) vibrate(8)
                        rangeButton.text = "SHOW ${rangeRatingLabelLeft.text}-${rangeRatingLabelRight.text}"
                    }
                }
                // Returning true for the down event is what makes the move events that follow
                // reach this listener.
                return true
            }
        })

        // Mirror of the left handler: offsets are measured from the right end of the track and
        // stored in the right margin.
        rangeKnobRight.setOnTouchListener(object: View.OnTouchListener {
            var dragged = 0f
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (v == null || event == null)
                    return false
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        dragged = v.x - event.rawX
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // distance of the knob from the right end of the track
                        val targetX = rangeBackground.x + rangeBackground.width - (rangeKnobLeft.width / 2) - (event.rawX + dragged)
                        // Limited by the left knob's margin so the two knobs cannot cross.
                        val newX = clamp(targetX, 0f, rangeBackground.width - (rangeKnobLeft.layoutParams as? MarginLayoutParams)?.leftMargin.let { it ?: 0 } - (rangeKnobLeft.width * 0.5f))
                        (v.layoutParams as MarginLayoutParams).rightMargin = defaultMargin + newX.toInt()
                        v.requestLayout()
                        val oldValue = rangeRatingLabelRight.text
                        // Counts down from 99: an offset of 45 with steps 0, 20, 40 meets index 3
                        // and shows 96.
                        rangeRatingLabelRight.text = (99 - steps.indexOfFirst { it >= newX }).toString()
                        if (oldValue != rangeRatingLabelRight.text) if (!AppState.hapticsDisabled) vibrate(8)
                        rangeButton.text = "SHOW ${rangeRatingLabelLeft.text}-${rangeRatingLabelRight.text}"
                    }
                }
                return true
            }
        })

        exactKnob.setOnTouchListener(object: View.OnTouchListener {
            var dragged = 0f
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (v == null || event == null)
                    return false
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        dragged = v.x - event.rawX
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val targetX = (event.rawX + dragged) - (exactKnob.width / 2)
                        // Unlike the range knobs, this knob may travel the whole track width, and
                        // it maps to a rating the same way the left knob does.
                        val newX = clamp(targetX, 0f, rangeBackground.width.toFloat())
                        (v.layoutParams as MarginLayoutParams).leftMargin = defaultMargin + newX.toInt()
                        v.requestLayout()
                        val oldValue = exactRatingLabel.text
                        exactRatingLabel.text = (AppState.cardLimitBase + steps.indexOfFirst { it >= newX }).toString()
                        if (oldValue != exactRatingLabel.text) if (!AppState.hapticsDisabled) vibrate(8)
                        exactButton.text = "SHOW ${exactRatingLabel.text}"
                    }
                }
                return true
            }
        })
    }

    /**
     * Touches are turned off first so no tap lands during the 300 ms fade and slide. The panel
     * then moves up by its own height and hides when the slide ends.
     */
    fun hide() {
        interactive = false
        fadeAlpha(duration = 300)
        translateY(y, to = -layoutParams.height.toFloat(), duration = 300, interpolator = AccelerateInterpolator(), onEnd = { isInvisible = true })
    }

}
