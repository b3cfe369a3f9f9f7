/*
 * Formats and animates numbers and styled text in TextViews. animateCounter drives a ValueAnimator
 * over Int values, and on each frame TimerTextUpdater passes the value to formatTime. formatTime
 * picks an m:ss clock or hands the value to formatSignedNonZero, formatMillions or
 * formatWithCommas. Two view tags carry state between these pieces: counterAnimTag holds the
 * running animator, and counterAnimCancelledTag tells the updater to stop writing, so
 * cancelCounterAnimation can freeze the text. Colour changes go through an ObjectAnimator with
 * ArgbEvaluator.
 */
package app.ui5

import com.jaldavan.madfut.R
import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.util.TypedValue
import android.view.animation.BaseInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import app.draft.AppServices
import app.state.AppState
import app.ui3.DuelTextUpdateTask
import app.util.parseIntOr
import java.util.regex.Pattern

object TextViewAnimations {

    /**
     * Styles only the first occurrence of coloredText, which must be present: otherwise indexOf
     * gives -1 and setSpan rejects the negative start. The size is size times 1.5, truncated, read
     * as sp and converted to pixels, so 12 gives 18 sp, or 36 px where one sp is 2 px. The false
     * flag tells AbsoluteSizeSpan that value is already in pixels.
     */
    fun setColoredText(textView: TextView, text: String, coloredText: String, color: Int, style: Int, size: Int) {
        val spannable = SpannableString(text)
        val start = spannable.indexOf(coloredText)
        val end = start + coloredText.length
        spannable.setSpan(
            AbsoluteSizeSpan(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    scaleNumber(size, 1.5f).toInt().toFloat(),
                    AppServices.mainActivity.resources.displayMetrics,
                ).toInt(),
                false,
            ),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannable.setSpan(
            TypefaceSpan("sans-serif"),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannable.setSpan(
            StyleSpan(style),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        spannable.setSpan(
            ForegroundColorSpan(color),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
        textView.text = spannable
    }

    /** The form with the end callback right after the interpolator. */
    fun animateCounter(textView: TextView, startValue: Int, endValue: Int, duration: Int, interpolator: BaseInterpolator, callback: () -> Unit) =
        animateCounter(textView, startValue, endValue, duration, interpolator, prefix = "", callback = callback)

    /**
     * Writes the start value at once so the view shows no stale text before the first frame. The
     * cancelled tag is reset because an earlier cancelCounterAnimation left it true, and
     * TimerTextUpdater skips every frame while it is true. Storing the animator under
     * counterAnimTag lets cancelCounterAnimation find it. A second call on the same view
     * overwrites that tag without stopping the earlier animator.
     */
    fun animateCounter(textView: TextView, startValue: Int, endValue: Int, duration: Int, interpolator: BaseInterpolator = DecelerateInterpolator(), prefix: String = "", suffix: String = "", rounding: Boolean = false, useDuration: Boolean = false, noFlush: Boolean = false, callback: () -> Unit = {}) {
        textView.text = formatTime(useDuration, rounding, noFlush, prefix, suffix, startValue)
        textView.setTag(R.id.counterAnimCancelledTag, false)
        val animator = ValueAnimator()
        animator.duration = duration.toLong()
        animator.interpolator = interpolator
        animator.addListener(TextAnimEndListener(callback))
        // The values are Ints, so animatedValue stays an Int, which TimerTextUpdater casts.
        animator.setObjectValues(startValue, endValue)
        animator.addUpdateListener(TimerTextUpdater(textView, useDuration, rounding, noFlush, prefix, suffix))
        textView.setTag(R.id.counterAnimTag, animator)
        animator.start()
    }

    /**
     * Checks run in order and the first true flag wins, so useDuration overrides rounding and
     * noFlush. Prefix and suffix apply only to the final comma form. As a clock the value is in
     * seconds: 125 gives "2:05", and hours are dropped, so 3725 also gives "2:05".
     */
    fun formatTime(useDuration: Boolean, rounding: Boolean, noFlush: Boolean, prefix: String, suffix: String, value: Int): String {
        if (useDuration) {
            return "%01d".format(value / 60 % 60) + ":" + "%02d".format(value % 60)
        }
        if (rounding) {
            return formatSignedNonZero(value)
        }
        if (noFlush) {
            return formatMillions(value)
        }

        // In ZalbeDor the timer turns to the warning color once five seconds are left.
        if (AppState.lastValue == "ZalbeDor" && value == 5) {
            // Because this runs inside formatting, any plain-format counter showing 5 while
            // lastValue is "ZalbeDor" recolours the match timer, and it does so on each such
            // frame. Nothing here sets the colour back.
            val textView = AppServices.matchStatusBar.timerLabel
            textView.setTextColor(getColorCompat(R.color.piece_B_par_jdc))
            val progressBar = AppServices.matchStatusBar.timerProgressRing
            progressBar.setColors(getColorCompat(R.color.piece_B_par_jdc), getColorCompat(R.color.piece_B_par_jdc))
        }
        return "$prefix${formatWithCommas(value)}$suffix"
    }

    /** A null text clears the label; a null duration fades over 200 ms, as the pick screen's other fades. */
    @JvmName("animateNumberOrBlank") fun animateNumber(textView: TextView, sourceText: String?, value: Number?) =
        animateNumber(textView, sourceText ?: "", value ?: 200)

    /**
     * Builds the text update task first and hands it to fadeAlpha as its callback, passing value
     * as fadeAlpha's second argument, with ending 0f and updateVis false.
     */
    fun animateNumber(textView: TextView, sourceText: String, value: Number) {
        val callback = DuelTextUpdateTask(textView, sourceText, value, 1)
        fadeAlpha(textView, value, 0, ending = 0f, updateVis = false, callback = { callback.invoke() })
    }

    /**
     * Reads the text before stopping anything, and sets the cancelled tag before end(), because
     * end() jumps to the last value and fires one more update, which TimerTextUpdater then
     * ignores. removeAllListeners drops TextAnimEndListener, so the end callback never runs.
     * Update listeners stay attached, which is why the tag is needed. Restoring the captured text
     * keeps the number shown at the moment of cancelling.
     */
    fun cancelCounterAnimation(textView: TextView) {
        val targetValue = textView.text.toString()
        textView.setTag(R.id.counterAnimCancelledTag, true)
        textView.getTag(R.id.counterAnimTag).let { it as? ValueAnimator }?.apply {
            removeAllListeners()
            end()
            cancel()
        }
        textView.text = targetValue
    }

    /**
     * Keeps only digits, so signs and separators vanish: "-1,250 pts" gives 1250.
     */
    fun parseNumber(textView: TextView): Int {
        val digitsOnly = Pattern.compile("[^0-9]").matcher(textView.text.toString()).replaceAll("")
        return parseIntOr(0, digitsOnly)
    }

    fun setTextColorValue(textView: TextView, color: Int) {
        textView.setTextColor(color)
    }

    /**
     * ObjectAnimator writes each frame through setTextColor. Without ArgbEvaluator the colour ints
     * would be interpolated as plain numbers, mixing channels; with it alpha, red, green and blue
     * each move separately. The animation starts from the current text colour.
     */
    fun animateTextColor(textView: TextView, color: Int, duration: Int, delay: Int = 0, callback: () -> Unit = {}) {
        val animator = ObjectAnimator.ofInt(textView, "textColor", textView.currentTextColor, color)
        animator.duration = duration.toLong()
        animator.startDelay = delay.toLong()
        animator.setEvaluator(ArgbEvaluator())
        animator.addListener(ColorAnimEndListener(callback))
        animator.start()
    }
}

/**
 * Counts the text from startValue to endValue; see TextViewAnimations.animateCounter.
 */
fun TextView.animateCounter(startValue: Int, endValue: Int, duration: Int, interpolator: BaseInterpolator = DecelerateInterpolator(), prefix: String = "", suffix: String = "", rounding: Boolean = false, useDuration: Boolean = false, noFlush: Boolean = false, callback: () -> Unit = {}) =
    TextViewAnimations.animateCounter(this, startValue, endValue, duration, interpolator, prefix, suffix, rounding, useDuration, noFlush, callback)

fun TextView.setTextColorValue(color: Int) = TextViewAnimations.setTextColorValue(this, color)

/**
 * Text sizes in the styled span are the given size times the factor: 12 at 1.5 gives 18.
 */
private fun scaleNumber(value: Int, factor: Float): Float = value * factor

