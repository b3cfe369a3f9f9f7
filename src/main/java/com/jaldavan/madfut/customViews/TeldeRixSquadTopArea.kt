/*
 * Shows a season's progress and the current squad's chemistry, as the club squad header does, but
 * for a SeasonProgress and the squad in AppServices.teldeRixSquadFragment. setup fills the rating
 * image, the record labels and a points bar on a 0–1000 scale, then places the thumb once the view
 * has a width. A zero rating swaps the rating image for the auto-build image. Reaching the points
 * target, not season completion, decides whether the thumb or the completed image shows.
 * resetChemistry zeros the chemistry display without reading the squad; updateChemistry, which
 * showChemistryInfo and refresh call, computes the score from the fragment's cards and formation.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.players.calculateFormationScore
import app.core.players.cardPositionsToPlayers
import app.draft.AppServices
import app.lineup.SeasonProgress
import app.ui5.ResourceUtils
import app.ui5.animateProgressDefault
import app.ui5.runOnNextLayout
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import kotlin.math.max

class TeldeRixSquadTopArea(context : Context, attrs : AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    val autoBuildImage                          by lazy {
        findViewById<ImageView>(R.id.autoBuildImage)
    }

    val progressBar                             by lazy {
        findViewById<ProgressBar>(R.id.progressBar)
    }
    val progressBarThumb                        by lazy {
        findViewById<ImageView>(R.id.progressBarThumb)
    }
    val progressBarCompleted                    by lazy {
        findViewById<ImageView>(R.id.progressBarCompleted)
    }

    val pointsLabel                             by lazy {
        findViewById<TextView>(R.id.pointsLabel)
    }
    val pointsNeededLabel                       by lazy {
        findViewById<TextView>(R.id.pointsNeededLabel)
    }
    val ptsLabel                                by lazy {
        findViewById<TextView>(R.id.ptsLabel)
    }

    val seasonWins                              by lazy {
        findViewById<TextView>(R.id.seasonWins)
    }
    val seasonDraws                             by lazy {
        findViewById<TextView>(R.id.seasonDraws)
    }
    val seasonLosses                            by lazy {
        findViewById<TextView>(R.id.seasonLosses)
    }
    val seriesImage                             by lazy {
        findViewById<ImageView>(R.id.seriesImage)
    }

    /**
     * Holds the last SeasonProgress given to setup; it is a fresh default instance until then.
     */
    var series = SeasonProgress()

    val chemistryProgressBar                    by lazy {
        findViewById<ProgressBar>(R.id.chemistryProgressBar)
    }

    val chemistryLabel                          by lazy {
        findViewById<TextView>(R.id.chemistryLabel)
    }


    init {

        LayoutInflater.from(context).inflate(R.layout.fatal_sim_squad_top_area, this)
    }

    /**
     * Sets both the bar and the animation target to 0 so the bar does not animate back to an
     * earlier score.
     */
    fun resetChemistry() {

        chemistryProgressBar.progress = 0
        chemistryProgressBar.animateProgressDefault( 0, 0, 1 )
        chemistryLabel.text = 0.toString()
    }

    /** The chemistry button shows the squad's current chemistry, as the other squad screens do. */
    fun showChemistryInfo() = updateChemistry()
    /** The card picker shows the new chemistry after a card is placed. */
    fun refresh() = updateChemistry()

    /**
     * Rebuilds players from the fragment's card positions on every call; the score is used
     * unchanged as both the label text and the bar progress.
     */
    fun updateChemistry() {

        val players = cardPositionsToPlayers(AppServices.teldeRixSquadFragment.cards)

        val currentChem = calculateFormationScore(AppServices.teldeRixSquadFragment.formation, players)
        chemistryLabel.text = currentChem.toString()
        chemistryProgressBar.progress = currentChem
        progressBar@ chemistryProgressBar.animateProgressDefault(0, currentChem, 1)
    }


    fun setup( series : SeasonProgress ) {

        // simQualification is the same pointsNeeded object, used below for both the cap and the
        // divisor.
        val simQualification = series.pointsNeeded
        this.series = series

        val drawableId = ResourceUtils.getDrawableId("fatal_sim_squad_rating_${series.rating.value}")
        seriesImage@seriesImage.setImageOrResource(drawableId)

        // The rating image is assigned before this check, so a zero rating still sets a drawable
        // but hides it and shows the auto-build image instead.
        if( series.isRatingZero() ) {

            seriesImage@ seriesImage.setInvisible( true )
            autoBuildImage@ autoBuildImage.setInvisible( false )
        }
        else {

            seriesImage@ seriesImage.setInvisible( false )
            autoBuildImage@ autoBuildImage.setInvisible( true )
        }


        // Points are capped at the target; for example, 30 points with 21 needed shows 21.
        val pts = Math.min(series.points.value, simQualification.value)

        pointsLabel.text = pts.toString()
        pointsNeededLabel.text = simQualification.value.toString()

        seasonWins.text = series.wins.value.toString()
        seasonDraws.text = series.draws.value.toString()
        seasonLosses.text = series.losses.value.toString()

        // Dividing by at least 1 keeps a zero target from dividing by zero. For example, 7 of 21
        // points gives about 0.333, and the bar is animated to 333.
        val fractionOfDisplay = (pts.toFloat() / max( simQualification.value, 1 ).toFloat())

        progressBar@ progressBar.animateProgressDefault( 0, (1000 * fractionOfDisplay).toInt(), 0 )

        // Unlike the club header, the three point labels keep their colour here; only the thumb
        // and the completed image swap.
        progressBarThumb@ progressBarThumb.setInvisible( series.hasReachedPointsNeeded() )

        progressBarCompleted@ progressBarCompleted.setInvisible( !series.hasReachedPointsNeeded() )


        fun setThumbPosition() {

           // Puts the thumb's right edge at the end of the fill, measured from the bar's left
           // edge, with a half-pixel shift.
           progressBarThumb.x = progressBar.x + (progressBar.width * fractionOfDisplay) + 0.5f - progressBarThumb.width

        }

        // Not laid out yet: place the thumb once the layout pass has run
        if( width == 0 ) {
            runOnNextLayout { setThumbPosition() }
        }
        else {

            setThumbPosition()
        }
    }


    companion object {
        const val INITIAL_VALUE                 = 0
    }
}
