/*
 * A ConstraintLayout that draws a PlayerFilter condition as icons: a top and bottom pair for
 * two-part types, or one center icon for the color type. It is built with a Context and
 * AttributeSet, inflates its child layout in init, and then expects set to be called with each
 * filter. The lazy view properties look their children up on first access, which only works once
 * that inflation has run. set picks one drawable per slot by filter type, scales the pair, and
 * hides the separator for color.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.playerfilter.PlayerFilter
import app.squad.CardThemes.Companion.getMicroIcon
import app.ui5.getDrawableId
import app.ui3.ViewExtensions.setInvisible as layoutAsInvisible
import app.ui3.ImageViewHelper.setImageOrResourceCompat
import app.ui3.ViewExtensions.setScale
import app.draft.AppServices
import com.jaldavan.madfut.R

class ZenneTecBingoConditionDisplay(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs, 0) {
    /**
     * Resolved once on first use and then cached, so it must not be read before init has inflated
     * the layout into this view.
     */
    val imageTop by lazy { findViewById<ImageView>(R.id.pack_duos_condition_icon_left_top) }
    val imageBottom by lazy { findViewById<ImageView>(R.id.pack_duos_condition_icon_left_bottom) }
    val imageCenter by lazy { findViewById<ImageView>(R.id.pack_duos_condition_icon_center) }
    val separator by lazy { findViewById<View>(R.id.pack_duos_condition_separator) }

    // Simple Condition
    val checkmarkTop by lazy { findViewById<ImageView>(R.id.pack_duos_condition_simple_checkmark_top) }
    val checkmarkBottom by lazy { findViewById<ImageView>(R.id.pack_duos_condition_simple_checkmark_left) }

    // Summary
    val checkmarkSummary by lazy { findViewById<ImageView>(R.id.pack_duos_condition_summary_checkmark_right) }
    val letter by lazy { findViewById<ImageView>(R.id.pack_duos_condition_summary_letter) }
    val explosion by lazy { findViewById<ImageView>(R.id.pack_duos_condition_summary_explotion) }

    init {
        val inflater = LayoutInflater.from(context)
        // Passing this as the root attaches the inflated children to this layout, which is what
        // the lazy findViewById lookups search.
        inflater.inflate(R.layout.pack_duos_utils_busy_display, this)
    }

    fun set(condition: PlayerFilter) {
        // Each call hides both checkmarks first, and nothing later in set shows them again.
        layoutAsInvisible(checkmarkTop, true)
        layoutAsInvisible(checkmarkBottom, true)
        val filterValueLeft = condition.attribute1
        val filterValueRight = condition.attribute2
        val drawableTop = when (condition.type) {
            PlayerFilter.FilterType.leagueAndRating -> getDrawableId("league_small_$filterValueLeft")
            PlayerFilter.FilterType.nationAndRating -> getDrawableId("nation_small_$filterValueLeft")
            PlayerFilter.FilterType.clubAndRating -> getDrawableId("club_small_$filterValueLeft")
            // The position code is lowercased, so attribute1 "ST" maps to "bingo_ic_position_st".
            PlayerFilter.FilterType.positionAndRating -> getDrawableId("bingo_ic_position_" + filterValueLeft.lowercase())
            PlayerFilter.FilterType.leagueAndNation -> getDrawableId("league_small_$filterValueLeft")
            PlayerFilter.FilterType.colorAndRating -> {
                // The service setup call always comes just before getMicroIcon, here and in the
                // center branch.
                AppServices.ensureInitialized()
                getMicroIcon(filterValueLeft)
            }
            // For color, 0 is passed as the drawable for the top and bottom slots, and the icon
            // goes to the center slot instead.
            PlayerFilter.FilterType.color -> 0
        }
        setImageOrResourceCompat(imageTop, drawableTop)
        val drawableBottom = when (condition.type) {
            // For leagueAndRating with attribute1 "13" and attribute2 "85", the top icon is
            // "league_small_13" and the bottom is "bingo_ic_rating_85".
            PlayerFilter.FilterType.leagueAndRating -> getDrawableId("bingo_ic_rating_$filterValueRight")
            PlayerFilter.FilterType.nationAndRating -> getDrawableId("bingo_ic_rating_$filterValueRight")
            PlayerFilter.FilterType.clubAndRating -> getDrawableId("bingo_ic_rating_$filterValueRight")
            PlayerFilter.FilterType.positionAndRating -> getDrawableId("bingo_ic_rating_$filterValueRight")
            // leagueAndNation is the only type with no rating: its bottom slot shows a nation flag
            // from attribute2.
            PlayerFilter.FilterType.leagueAndNation -> getDrawableId("nation_small_$filterValueRight")
            PlayerFilter.FilterType.colorAndRating -> getDrawableId("bingo_ic_rating_$filterValueRight")
            PlayerFilter.FilterType.color -> 0
        }
        setImageOrResourceCompat(imageBottom, drawableBottom)
        val drawableCenter = when (condition.type) {
            PlayerFilter.FilterType.color -> {
                AppServices.ensureInitialized()
                getMicroIcon(filterValueLeft)
            }
            else -> 0
        }
        setImageOrResourceCompat(imageCenter, drawableCenter)
        // Rating icons are enlarged to 1.35, but the nation flag in leagueAndNation stays at 1. On
        // top, only the colorAndRating micro icon is enlarged.
        setScale(
            imageBottom,
            if (condition.type == PlayerFilter.FilterType.leagueAndNation) 1f else 1.35f)
        setScale(
            imageTop,
            if (condition.type == PlayerFilter.FilterType.colorAndRating) 1.35f else 1f)
        // The separator divides the top and bottom icons, so it is hidden when color shows a
        // single center icon.
        layoutAsInvisible(separator, condition.type == PlayerFilter.FilterType.color)
    }

    companion object {
        /**
         * Equals the 0 literal that set passes for an empty icon slot.
         */
        const val UNSET = 0
    }
}
