/*
 * Shows a club season's progress and the current squad's chemistry in one header. The view
 * inflates its layout into itself, and each child is then looked up on first use. setup copies a
 * ClubProgress into the labels, the rating image and a points bar on a 0–1000 scale, then places
 * the thumb image at the end of the filled part. updateChemistry, which showChemistryDetails,
 * refresh and reset all call, reads the cards and formation name from
 * AppServices.fatalMyClubSquadFragment and shows their formation score as a number and a bar.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.players.calculateFormationScore
import app.core.players.cardPositionsToPlayers
import app.draft.AppServices
import app.lineup.ClubProgress
import app.ui5.ResourceUtils
import app.ui5.animateProgressDefault
import app.ui5.runOnNextLayout
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import kotlin.math.max

class FatalMyClubSquadTopArea(context : Context, attrs : AttributeSet?) : ConstraintLayout(context, attrs, 0) {

    /**
     * Each lookup runs once, on first access, and searches the children that init inflated into
     * this view.
     */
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
     * Holds the last ClubProgress given to setup; it is a fresh default instance until then.
     */
    var series = ClubProgress()

    val chemistryProgressBar                    by lazy {
        findViewById<ProgressBar>(R.id.chemistryProgressBar)
    }
    val chemistryLabel                          by lazy {
        findViewById<TextView>(R.id.chemistryLabel)
    }


    init {

        // Passing this as the root attaches the layout's children directly to this view, which is
        // where the lazy findViewById calls search.
        LayoutInflater.from(context).inflate(R.layout.fatal_my_club_squad_top_area, this)
    }


    /** The chemistry button and the squad reload show the squad's current chemistry. */
    fun showChemistryDetails() = updateChemistry()
    fun refresh() = updateChemistry()
    /** The card picker recomputes the chemistry after a card is placed. */
    fun reset() = updateChemistry()

    /**
     * Rebuilds players from the fragment's card positions on every call, so the result always
     * reflects the squad as it is now. The score is used unchanged as both the label text and the
     * bar progress.
     */
    fun updateChemistry() {
        val players = cardPositionsToPlayers(AppServices.fatalMyClubSquadFragment.cards)

        val currentChem = calculateFormationScore(AppServices.fatalMyClubSquadFragment.formationName, players)
        chemistryLabel.text = currentChem.toString()
        chemistryProgressBar.progress = currentChem
        progressBar@ chemistryProgressBar.animateProgressDefault(0, currentChem, 1)
    }


    fun setup( series : ClubProgress ) {
        this.series = series

        val drawableId = ResourceUtils.getDrawableId("fatal_my_club_squad_rating_${series.rating.value}")
        seriesImage@seriesImage.setImageOrResource(drawableId)

        // Points are capped at the target, so neither the label nor the bar goes past it; for
        // example, 27 points with 24 needed shows 24.
        val pts = Math.min(series.points.value, series.pointsNeeded.value)

        pointsLabel.text = pts.toString()
        pointsNeededLabel.text = series.pointsNeeded.value.toString()

        seasonWins.text = series.wins.value.toString()
        seasonDraws.text = series.draws.value.toString()
        seasonLosses.text = series.losses.value.toString()

        // Dividing by at least 1 keeps a zero target from dividing by zero. For example, 12 of 24
        // points gives 0.5, and the bar is animated to 500 of 1000.
        val fractionOfDisplay = (pts.toFloat() / max( series.pointsNeeded.value, 1 ).toFloat())

        progressBar@ progressBar.animateProgressDefault( 0, (1000 * fractionOfDisplay).toInt(), 0 )

        // Once the season is complete, the completed image replaces the thumb and the three point
        // labels turn black; otherwise they are white.
        progressBarCompleted@ progressBarCompleted.setInvisible( !series.isSeasonComplete() )

        progressBarThumb@ progressBarThumb.setInvisible( series.isSeasonComplete() )

        for( label in listOf( pointsLabel, pointsNeededLabel, ptsLabel ) ) {
            label.setTextColor(if( series.isSeasonComplete() ) Color.BLACK else Color.WHITE )
        }

        fun setThumbPosition() {

            // Puts the thumb's right edge at the end of the fill. For example, a bar at x 20 with
            // width 400, fraction 0.5 and a thumb 30 wide gives 20 + 200 + 0.5 − 30 = 190.5.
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
