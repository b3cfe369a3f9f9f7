/*
 * Hosts the knockout bracket layout and exposes its views so calling code can fill them. It holds
 * no state and does no drawing of its own. The fifteen fixture cells are gathered into one list
 * for iteration, while the final is reached through separate named views. Every lookup is lazy and
 * happens on first access, after the constructor has inflated the layout.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.R

class GaldeRexKnockoutScreen : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.view_draft_cup_knockout_screen, this)
    }

    /**
     * The list order is fixed by the ids, from fixture1 at index 0 to fixture15 at index 14, so
     * callers that pair cells with fixtures by index depend on this order. Each id must be a
     * GaldeRexKnockoutCell in the layout, or the first access fails with a cast error.
     */
    val cells: List<GaldeRexKnockoutCell> by lazy {
        listOf(
            findViewById(R.id.fixture1), findViewById(R.id.fixture2), findViewById(R.id.fixture3), findViewById(R.id.fixture4),
            findViewById(R.id.fixture5), findViewById(R.id.fixture6), findViewById(R.id.fixture7), findViewById(R.id.fixture8),
            findViewById(R.id.fixture9), findViewById(R.id.fixture10), findViewById(R.id.fixture11), findViewById(R.id.fixture12),
            findViewById(R.id.fixture13), findViewById(R.id.fixture14), findViewById(R.id.fixture15)
        )
    }
    /**
     * The final is built from individual views rather than a GaldeRexKnockoutCell, so it is not
     * updated through setup().
     */
    val finalCornerLeft: ImageView by lazy { findViewById(R.id.finalCornerLeft) }
    val finalCornerRight: ImageView by lazy { findViewById(R.id.finalCornerRight) }
    val finalBadgeLeft: ImageView by lazy { findViewById(R.id.finalBadgeLeft) }
    val finalBadgeRight: ImageView by lazy { findViewById(R.id.finalBadgeRight) }
    val finalNameLeft: TextView by lazy { findViewById(R.id.finalNameLeft) }
    val finalNameRight: TextView by lazy { findViewById(R.id.finalNameRight) }
    val finalScoreLeft: TextView by lazy { findViewById(R.id.finalScoreLeft) }
    val finalScoreRight: TextView by lazy { findViewById(R.id.finalScoreRight) }
    /**
     * The champion banners and the vs label carry no logic here, and what they show is set
     * entirely by the caller.
     */
    val championBannerLeft: ImageView by lazy { findViewById(R.id.championBannerLeft) }
    val championBannerRight: ImageView by lazy { findViewById(R.id.championBannerRight) }
    val vs: TextView by lazy { findViewById(R.id.vs) }
}
