/*
 * Shows a team rating as text and stars, and a chemistry number as text and a progress bar, all
 * inflated from rating_chemistry_bar into this layout. The numbers live in holder1 and holder2 and
 * are exposed as ratingValue and chemistryValue. setRating and animateChemistry each store a value
 * and then update the matching text and widget, and reset does both with zero. Child views are
 * looked up lazily, so they resolve only after init has inflated the layout.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import app.market.ObfuscatedInt
import app.state.AppState
import app.ui5.animateProgressDefault
import app.ui5.parseColorOrDefault
import com.jaldavan.madfut.R

class RatingChemistryBar(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    var holder1: ObfuscatedInt = ObfuscatedInt()
    var holder2: ObfuscatedInt = ObfuscatedInt()

    /**
     * Each lookup runs on first access, which must come after the inflate in init, or findViewById
     * would not find the child.
     */
    val rating: TextView by lazy { findViewById(R.id.rating_chemistry_bar_tv_team_rating) }
    val ratingWordLabel: TextView by lazy { findViewById(R.id.rating_chemistry_bar_tv_rating_label) }
    val ratingStars: TeamRatingStars by lazy { findViewById(R.id.rating_chemistry_bar_team_rating_stars) }
    val chemistry: TextView by lazy { findViewById(R.id.rating_chemistry_bar_tv_team_chemistry) }
    val chemistryWordLabel: TextView by lazy { findViewById(R.id.rating_chemistry_bar_tv_chemistry_label) }
    val chemistryProgressBar: ProgressBar by lazy { findViewById(R.id.rating_chemistry_bar_progress_bar_chemistry) }
    val chemistryProgressBarBackground: ImageView by lazy { findViewById(R.id.rating_chemistry_bar_iv_progress_bar_chemistry) }

    var ratingValue
        get() = holder1.value
        set(value) {
            holder1.value = value
        }

    var chemistryValue
        get() = holder2.value
        set(value) {
            holder2.value = value
        }
    /**
     * Adds the stored values, not the displayed text; rating 80 and chemistry 33 give 113.
     */
    val total get() = chemistryValue + ratingValue

    init {
        // Passing this as the root attaches the inflated views as children of this bar, which the
        // lazy lookups rely on.
        LayoutInflater.from(context).inflate(R.layout.rating_chemistry_bar, this)
        attrs?.let {
            // Colors are fetched by index in the RatingChemistryBar styleable, so 0, 1, 3 and 4
            // must match its declared order, and each index falls back to a fixed color when the
            // attribute is unset.
            val styledAttrs =
                context.theme.obtainStyledAttributes(attrs, R.styleable.RatingChemistryBar, 0, 0)
            ratingStars.setEmptyStarsColor(
                styledAttrs.getColor(
                    3,
                    "#323232".parseColorOrDefault()
                )
            )
            ratingStars.setStarsColor(
                styledAttrs.getColor(
                    4,
                    "#C2A802".parseColorOrDefault()
                )
            )
            var emptyChemistryColor = styledAttrs.getColor(
                0,
                "#454545".parseColorOrDefault()
            )
            (chemistryProgressBar.progressDrawable as LayerDrawable).let {
                // SRC_IN recolors layer 0 with the empty color while keeping that layer's alpha.
                // This and the next block assume the progress drawable is a LayerDrawable with at
                // least two layers.
                it.getDrawable(0).colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        emptyChemistryColor, BlendModeCompat.SRC_IN
                    )
            }
            var chemistryColor = styledAttrs.getColor(
                1,
                "#40C1CC".parseColorOrDefault()
            )
            (chemistryProgressBar.progressDrawable as LayerDrawable).let {
                // Layer 1 gets the chemistry color in the same way.
                it.getDrawable(1).colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                        chemistryColor, BlendModeCompat.SRC_IN
                    )
            }
            // A lower maximum makes the same value fill more of the bar; with max 33, a value of
            // 11 fills a third.
            if (AppState.debugEnabled)
                chemistryProgressBar.max = 33
            styledAttrs.recycle()
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * Clears both stored values and their text. The progress is set to zero directly, and the bar
     * is then given a 0-to-0 animation so it ends empty.
     */
    fun reset() {
        ratingValue = DEFAULT_VALUE
        rating.text = DEFAULT_VALUE.toString()
        ratingStars.set(DEFAULT_VALUE)

        chemistryValue = DEFAULT_VALUE
        chemistry.text = DEFAULT_VALUE.toString()
        chemistryProgressBar.progress = DEFAULT_VALUE
        chemistryProgressBar.animateProgressDefault(DEFAULT_VALUE, DEFAULT_VALUE, 1)
    }

    /**
     * Dropping the progress to 0 before animating makes every call restart the fill from empty
     * rather than from the previous value.
     */
    fun animateChemistry(value: Int) {
        chemistryValue = value
        chemistry.text = value.toString()
        chemistryProgressBar.progress = DEFAULT_VALUE
        chemistryProgressBar.animateProgressDefault(DEFAULT_VALUE, value, 1)
    }

    /**
     * The rating is applied without animation: it is stored, written as text and passed unchanged
     * to the stars widget.
     */
    fun setRating(value: Int) {
        ratingValue = value
        rating.text = value.toString()
        ratingStars.set(value)
    }
}
