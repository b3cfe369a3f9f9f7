/*
 * Shows a team rating as up to five stars in half steps, using two stacked rows of image views.
 * The stars row holds full or empty stars, and the starsHalf row holds the filled or half overlay.
 * A rating is mapped to a star count through the distribution table. set then draws that count at
 * once, while animateRating fades the overlay stars in one after another. Colors and the outlined
 * style come from XML attributes in the constructor and are reused by later set calls.
 */
package com.jaldavan.madfut.customViews

import app.ui5.fadeTo
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.children
import androidx.constraintlayout.widget.ConstraintLayout

class TeamRatingStars : ConstraintLayout {

    val stars: List<ImageView> by lazy { findViewById<ViewGroup>(R.id.stars).children.filterIsInstance<ImageView>().toList() }
    val starsHalf: List<ImageView> by lazy { findViewById<ViewGroup>(R.id.stars_half).children.filterIsInstance<ImageView>().toList() }

    /**
     * Thresholds ascend, and a rating takes the value of the first threshold it does not exceed,
     * so 72 gives 1.5, 86 gives 4.5 and 87 or more gives 5.0.
     */
    val distribution = listOf(
        0 to 0.0,
        69 to 0.5,
        71 to 1.0,
        73 to 1.5,
        75 to 2.0,
        77 to 2.5,
        79 to 3.0,
        81 to 3.5,
        83 to 4.0,
        86 to 4.5
    )

    var outlined = false
    var mainColor = 0
    var emptyColor = 0

    fun animateRating(teamRating: Int, ratingValue: Int?) {
        // A ratingValue of 500 gives 100 per star, with star i starting after i * 100.
        val ratingAnimationDuration = ratingValue!!.toLong() / 5
        // First bracket whose threshold reaches the rating, full stars above all thresholds
        val ratingNumber = distribution.firstOrNull { teamRating <= it.first }?.second ?: 5.0

        starsHalf.forEach {
            it.setInvisible(false)
        }
        stars.forEach {
            it.setImageOrResource(getDrawableId("ic_star_outlined"))
        }

        // Needs five overlay stars, and with 2.5 stars indices 0 and 1 are full, 2 is half, and 3
        // and 4 are hidden.
        for (i in 0..4) {
            if (i < ratingNumber.toInt())
                starsHalf[i].setImageOrResource(getDrawableId("ic_star"))
            else if (i == ratingNumber.toInt() && ratingNumber % 1 != 0.0) {
                starsHalf[i].setImageOrResource(getDrawableId("ic_star_outlined_half"))
            } else {
                starsHalf[i].setInvisible(true)
            }
            starsHalf[i].fadeTo(
                duration = ratingAnimationDuration,
                startDelay = i * ratingAnimationDuration
            )
        }
    }

    fun set(teamRating: Int) {
        val ratingNumber = distribution.firstOrNull { teamRating <= it.first }?.second ?: 5.0
        set(ratingNumber)
    }

    fun set(starsCount: Double) {
        stars.forEach {
            it.setColorFilter(emptyColor)
        }
        starsHalf.forEach {
            it.setInvisible(true)
        }

        if (outlined) {
            stars.forEach {
                it.setImageOrResource(getDrawableId("ic_star_outlined"))
            }
        }

        // With 3.5, stars 0 to 2 take mainColor and the overlay at index 3 is shown.
        for (i in 0..<starsCount.toInt()) {
            stars[i].setColorFilter(mainColor)
            if (outlined) {
                stars[i].setImageOrResource(getDrawableId("ic_star"))
            }
        }

        if (starsCount % 1 != 0.0) {
            starsHalf[starsCount.toInt()].setInvisible(false)
        }
    }

    /**
     * Tints only the overlay row and does not update mainColor, which set still uses for full
     * stars.
     */
    fun setStarsColor(color: Int) {
        starsHalf.forEach {
            it.setColorFilter(color)
        }
    }

    fun setEmptyStarsColor(color: Int) {
        emptyColor = color
        stars.forEach {
            it.setColorFilter(color)
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.team_rating_stars, this)
        attrs?.let {
            val typedArray = context.theme.obtainStyledAttributes(it, R.styleable.TeamRatingStars, 0, 0)

            emptyColor = typedArray.getColor(R.styleable.TeamRatingStars_emptyColor, Color.TRANSPARENT)
            mainColor = typedArray.getColor(R.styleable.TeamRatingStars_mainColor, Color.TRANSPARENT)
            outlined = typedArray.getBoolean(R.styleable.TeamRatingStars_outlined, false)

            if (outlined) {
                stars.forEach {
                    it.setImageOrResource(getDrawableId("ic_star_outlined"))
                }
                starsHalf.forEach {
                    it.setImageOrResource(getDrawableId("ic_star_outlined_half"))
                }
            }

            setEmptyStarsColor(emptyColor)
            setStarsColor(mainColor)

            // The typed array is recycled only after all three attributes have been read.
            typedArray.recycle()
        }
    }
}
