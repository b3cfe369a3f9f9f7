/*
 * Shows a strip of five recent results: set takes a five-letter string and paints one cell per
 * letter with its color as border and translucent fill, plus the letter itself.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.ui5.AppUtils
import com.jaldavan.madfut.R

class LastFiveGames(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    /**
     * Cells in the order cell1 to cell5; set writes character i into cells[i].
     */
    val cells: List<RoundedView> by lazy {
        listOf(R.id.cell1, R.id.cell2, R.id.cell3, R.id.cell4, R.id.cell5)
            .map { findViewById<RoundedView>(it) }
    }

    init { LayoutInflater.from(context).inflate(R.layout.last_five_games, this) }

    fun set(lastFiveGames: String) {
        // A string of any length other than 5 shows five dashes, which take the default color.
        val chars = if (lastFiveGames.length == 5) lastFiveGames else "-----"
        for ((index, value) in chars.withIndex()) {
            // W, D and L each pick their own color resource, and any other character picks a
            // fourth.
            val colorRes = when (value.toString()) {
                "W" -> 2131034198
                "D" -> 2131034195
                "L" -> 2131034196
                else -> 2131034197
            }
            val color = AppUtils.getColorCompat(colorRes)
            // The fill is that color at 0.3 alpha, while the border gets the full color.
            cells[index].setCustomBackgroundColor(
                AppUtils.colorWithAlpha(0.3f, color))
            cells[index].setBorderColor(color)
            // Requires the cell's first child to be a TextView; first() throws on a cell with no
            // children.
            val label = (cells[index] as ViewGroup)
                .children
                .first() as TextView
            label.text = value.toString()
        }
    }
}
