/*
 * Shows one knockout fixture as a compact cell. setup() fills team abbreviations, badges, up to
 * two score rows and a corner marker from a MatchSlot, and clear() returns the cell to a blank
 * background. Both methods store a key in fixtureId and return early when it already matches, so a
 * caller can re-apply the same fixture to every cell on each refresh without redoing the work.
 * Child views are looked up lazily after the constructor inflates the layout.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.core.view.updateLayoutParams
import app.draft.AppServices
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.match.MatchSlot
import com.jaldavan.madfut.R

class GaldeRexKnockoutCell : ConstraintLayout {

    /**
     * Only the XML-inflation constructor exists, so the cell must be declared in a layout.
     * Inflating into this makes the layout's views children of the cell, which the lazy lookups
     * below rely on.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs, 0) {
        LayoutInflater.from(context).inflate(R.layout.view_draft_cup_knockout_cell, this)
    }

    val backgroundImage: ImageView by lazy { findViewById(R.id.background) }
    val highlight: ImageView by lazy { findViewById(R.id.highlight) }

    val corner: ImageView by lazy { findViewById(R.id.corner) }

    val badgeLeft: ImageView by lazy { findViewById(R.id.badgeLeft) }
    val badgeRight: ImageView by lazy { findViewById(R.id.badgeRight) }

    val nameLeft: TextView by lazy { findViewById(R.id.nameLeft) }
    val nameRight: TextView by lazy { findViewById(R.id.nameRight) }

    val scoreTopLeft: TextView by lazy { findViewById(R.id.scoreTopLeft) }
    val scoreTopRight: TextView by lazy { findViewById(R.id.scoreTopRight) }
    val scoreTopDash: TextView by lazy { findViewById(R.id.scoreTopDash) }

    val scoreBottomLeft: TextView by lazy { findViewById(R.id.scoreBottomLeft) }
    val scoreBottomRight: TextView by lazy { findViewById(R.id.scoreBottomRight) }
    val scoreBottomDash: TextView by lazy { findViewById(R.id.scoreBottomDash)}

    /**
     * These three guidelines position the badge, name and score columns, and setup() moves them by
     * percentage depending on the cup type.
     */
    val guidelineBadge: Guideline by lazy { findViewById(R.id.guidelineBadge) }
    val guidelineName: Guideline by lazy { findViewById(R.id.guidelineName) }
    val guidelineScore: Guideline by lazy { findViewById(R.id.guidelineScore) }

    /**
     * Key of what the cell currently shows: null before anything runs, the clear() sentinel after
     * clear(), and otherwise the fixture's describe() text. It is only compared for equality, so a
     * fixture whose describe() is unchanged is not redrawn.
     */
    var fixtureId: String? = null

    /** Resets the cell to its empty state. */
    fun clear() {
        // Because fixtureId starts as null, the first clear() always runs, and repeated calls
        // after that return at once.
        if (fixtureId == "") return
        fixtureId = ""

        listOf(corner, highlight, badgeLeft, badgeRight).forEach { it.setImageOrResource(0) }
        listOf(nameLeft, nameRight, scoreTopLeft, scoreTopRight, scoreTopDash, scoreBottomLeft, scoreBottomRight, scoreBottomDash)
            .forEach { it.text = null }

        // Labels are blanked with null text and images with 0, and the background switches to the
        // empty variant.
        backgroundImage.setImageOrResource("draft_cup_knockout_cell_background_empty".getDrawableId())
    }

    fun setup(fixture: MatchSlot) {
        if (fixtureId == fixture.describe()) return
        fixtureId = fixture.describe()

        // Daily cups use their own background and shift every guideline 0.10 to the right: badge
        // 0.23 to 0.33, name 0.43 to 0.53, and score 0.615 to 0.715.
        if (AppServices.currentCup().isDaily) {
            backgroundImage.setImageOrResource("draft_cup_knockout_cell_background_daily".getDrawableId())
            guidelineBadge.updateLayoutParams<ConstraintLayout.LayoutParams> { guidePercent = .33f }
            guidelineName.updateLayoutParams<ConstraintLayout.LayoutParams> { guidePercent = .53f }
            guidelineScore.updateLayoutParams<ConstraintLayout.LayoutParams> { guidePercent = .715f }
        } else {
            backgroundImage.setImageOrResource("draft_cup_knockout_cell_background".getDrawableId())
            guidelineBadge.updateLayoutParams<ConstraintLayout.LayoutParams> { guidePercent = .23f }
            guidelineName.updateLayoutParams<ConstraintLayout.LayoutParams> { guidePercent = .43f }
            guidelineScore.updateLayoutParams<ConstraintLayout.LayoutParams> { guidePercent = .615f }
        }

        // The corner image appears only when hasUnset() is true. Otherwise 0 blanks it, as clear()
        // does.
        val currentCorner = if (fixture.hasUnset()) "draft_cup_knockout_cell_corner".getDrawableId() else 0
        currentCorner.let{ corner.setImageOrResource(it)  }

        val teams = fixture.findEntries()
        // Names are cut to their first three characters and upper-cased, so "Rovers" becomes
        // "ROV". A shorter name is kept whole.
        nameLeft.text = teams.first.name.take(3).uppercase()
        badgeLeft.setImageOrResource(teams.first.getBadge())
        nameRight.text = teams.second.name.take(3).uppercase()
        badgeRight.setImageOrResource(teams.second.getBadge())

        // Each score row shows only when its base value is not -1. The base goes on the left, the
        // offset on the right and the dash between them, so a base of -1 blanks all three views
        // even if the offset is set.
        scoreTopLeft.text = if (fixture.firstBase == -1) null else fixture.firstBase.toString()
        scoreTopRight.text = if (fixture.firstBase == -1) null else fixture.firstOffset.toString()
        scoreTopDash.text = if (fixture.firstBase == -1) null else "-"

        scoreBottomLeft.text = if (fixture.secondBase == -1) null else fixture.secondBase.toString()
        scoreBottomRight.text = if (fixture.secondBase == -1) null else fixture.secondOffset.toString()
        scoreBottomDash.text = if (fixture.secondBase == -1) null else "-"

        // Alpha depends on the second row alone. While that row is blank, both sides show fully.
        // Once it is set, the side equal to getDirection() stays at 1.0 and the other fades to
        // 0.3, and if getDirection() matches neither side, both fade.
        if (fixture.secondBase == -1) {
            nameLeft.alpha = 1.0f
            nameRight.alpha = 1.0f
            scoreTopLeft.alpha = 1.0f
            scoreTopRight.alpha = 1.0f
            scoreBottomLeft.alpha = 1.0f
            scoreBottomRight.alpha = 1.0f
        } else {
            nameLeft.alpha = if(fixture.getDirection() == fixture.first) 1.0f else 0.3f
            scoreTopLeft.alpha = if(fixture.getDirection() == fixture.first) 1.0f else 0.3f
            scoreBottomLeft.alpha = if(fixture.getDirection() == fixture.first) 1.0f else 0.3f
            nameRight.alpha = if(fixture.getDirection() == fixture.second) 1.0f else 0.3f
            scoreTopRight.alpha = if(fixture.getDirection() == fixture.second) 1.0f else 0.3f
            scoreBottomRight.alpha = if(fixture.getDirection() == fixture.second) 1.0f else 0.3f
        }
    }
}
