/*
 * Sets up text effects on a TextView: a highlighted substring, animated number counts, text-colour
 * fades and digit parsing. animateNumber and cancelAnimation share state through view tags. One
 * tag holds the running animator, and another holds a cancel flag that CounterTextUpdater checks
 * on every frame, so a cancelled count stops writing text.
 */
package app.ui3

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
import app.actions.DuelAction
import app.ui.views.DuelRevealAction
import app.util.NumberCompare
import app.ui5.fadeAlpha
import java.util.regex.Pattern

object TextViewUtils {

    fun highlightText(
        view: TextView,
        text: String,
        coloredText: String,
        color: Int,
        typefaceStyle: Int,
        textSizeSp: Int
    ) {
        val spannable = SpannableString(text)
        // Only the first occurrence is styled; if coloredText does not occur, start is -1 and
        // setSpan throws.
        val start = spannable.indexOf(coloredText)
        val end = start + coloredText.length
        // The size is textSizeSp times 1.5, cut to whole sp and then converted to
        // pixels for the current display.
        spannable.setSpan(
            AbsoluteSizeSpan(
                TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_SP,
                    (textSizeSp * 1.5f).toInt().toFloat(),
                    AppServices.getMainActivity().resources.displayMetrics
                )
                    .toInt(),
                false
            ),
            start,
            end,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(TypefaceSpan("sans-serif"), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(StyleSpan(typefaceStyle), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.text = spannable
    }

    fun animateNumber(
        view: TextView,
        from: Int,
        to: Int,
        duration: Int,
        interpolator: BaseInterpolator = DecelerateInterpolator(),
        prefix: String = "",
        suffix: String = "",
        showShortNumber: Boolean = false,
        showClock: Boolean = false,
        showPercentage: Boolean = false,
        onAnimationComplete: () -> Unit = { DuelAction(27)() }
    ) {
        // The flag is cleared first because an earlier cancelAnimation leaves it true, which would
        // keep CounterTextUpdater silent.
        view.setTag(R.id.tag_cancel_animate_value, false)
        val animator = ValueAnimator()
        animator.setDuration(duration.toLong())
        animator.setInterpolator(interpolator)
        animator.addListener(SwitchCallbackAnimatorListener(onAnimationComplete, 3))
        animator.setObjectValues(from, to)
        animator.addUpdateListener(
            CounterTextUpdater(view, showClock, showShortNumber, showPercentage, prefix, suffix)
        )
        // Only the newest animator is kept in the tag, and that is the one cancelAnimation stops.
        view.setTag(R.id.tag_value_animator, animator)
        animator.start()
    }

    /**
     * animateNumber in the form its callers write, counting from..to over duration: a null
     * interpolator decelerates, and a null onEnd leaves animateNumber's own completion.
     */
    fun animateValue(view: TextView, from: Int, to: Int, duration: Int, interpolator: BaseInterpolator?, onEnd: (() -> Unit)?) =
        if (onEnd == null) animateNumber(view, from, to, duration, interpolator ?: DecelerateInterpolator())
        else animateNumber(view, from, to, duration, interpolator ?: DecelerateInterpolator(), onAnimationComplete = onEnd)

    fun cancelAnimation(view: TextView) {
        val text = view.text.toString()
        // The flag is set before end(), which runs a last frame at the final value;
        // CounterTextUpdater skips that frame, so the text stays as it was.
        view.setTag(R.id.tag_cancel_animate_value, true)
        val animator = view.getTag(R.id.tag_value_animator) as? ValueAnimator
        if (animator != null) {
            // AnimatorListeners are removed first so end() and cancel() no longer reach the
            // listener holding the completion callback; the update listener is not among them.
            animator.removeAllListeners()
            animator.end()
            animator.cancel()
        }
        // The text captured at the start is written back, leaving the view showing the count where
        // it stopped.
        view.text = text
    }

    fun applyTextColor(view: TextView, color: Int) = view.setTextColor(color)

    fun animateTextColor(
        view: TextView,
        toColor: Int,
        duration: Int,
        delay: Int = 0,
        onComplete: (() -> Unit)? = {}
    ) {
        // ArgbEvaluator moves alpha, red, green and blue separately; interpolating the packed Int
        // would pass through unrelated colours between the two ends.
        val animator = ObjectAnimator.ofInt(view, "textColor", view.currentTextColor, toColor)
        animator.setDuration(duration.toLong())
        animator.setStartDelay(delay.toLong())
        animator.setEvaluator(ArgbEvaluator())
        // A null onComplete becomes a no-op, so the listener always gets a function.
        animator.addListener(AnimatorEndCallback(onComplete ?: {}, 1))
        animator.start()
    }

    fun animateValue(
        view: TextView,
        format: String,
        value: Number?
    ) {
        // A null value throws NullPointerException here, before any fade starts.
        view.fadeAlpha(value!!,
            onEnd = DuelRevealAction(view, format, value, 2)
        )
    }

    fun parseDigits(view: TextView): Int {
        val text = view.text.toString()
        // Every non-digit is dropped, so "-1,250" reads as 1250 and "3 of 10" as 310.
        val cleaned = Pattern.compile("[^0-9]").matcher(text).replaceAll("")
        return NumberCompare.parseIntOr(0, cleaned)
    }
}
