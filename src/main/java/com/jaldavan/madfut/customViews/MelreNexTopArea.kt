/*
 * Shows the draft-league rating ladder: six stage icons or one final-stage image, an upgrade count
 * with a bar, a token count, the season number and the win, draw and loss record. Every value is
 * read fresh from draftLeaguesHelperInstance() on each call, and the view stores no state of its
 * own. updateStages chooses which stage to highlight, calls updateLabels, and then sets the
 * upgrade text and bar, so one call to updateStages refreshes the whole area.
 */
package com.jaldavan.madfut.customViews

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices.draftLeaguesHelperInstance
import app.state.RatingStage
import app.state.StorageKey
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.animateProgressDefault
import app.ui5.formatWithCommas
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.setScale
import com.jaldavan.madfut.R

class MelreNexTopArea( context : Context, attrs : AttributeSet? ) : ConstraintLayout( context, attrs, 0 ) {

    val stageImages by lazy {
        listOf(
            findViewById<ImageView>(R.id.stage0),
            findViewById<ImageView>(R.id.stage1),
            findViewById<ImageView>(R.id.stage2),
            findViewById<ImageView>(R.id.stage3),
            findViewById<ImageView>(R.id.stage4),
            findViewById<ImageView>(R.id.stage5)
        )
    }
    val finalStage              by lazy {
        findViewById<ImageView>(R.id.finalStage)
    }

    val progressLabel           by lazy {
        findViewById<TextView>(R.id.progressLabel)
    }

    val progressBar             by lazy {
        findViewById<ProgressBar>(R.id.progressBar)
    }

    val tokensLabel             by lazy {
        findViewById<TextView>(R.id.tokensLabel)
    }

    val seasonLabel             by lazy {
        findViewById<TextView>(R.id.seasonLabel)
    }

    val wins                    by lazy {
        findViewById<TextView>(R.id.wins)
    }
    val draws                   by lazy {
        findViewById<TextView>(R.id.draws)
    }
    val losses                  by lazy {
        findViewById<TextView>(R.id.losses)
    }


    init {

        LayoutInflater.from(context).inflate(R.layout.fatal_rtg_top_area, this)
    }


    fun updateLabels() {

        val prefs = PreferenceStore.prefsLazy

        // The token count comes from the preference store and is shown with thousands separators.
        tokensLabel.text = formatWithCommas(PreferenceStore.getInt(StorageKey.melreNexUpgrades, null, 6))

        seasonLabel.text = draftLeaguesHelperInstance().season.toString()

        wins.text = draftLeaguesHelperInstance().wins.value.toString()
        draws.text = draftLeaguesHelperInstance().draws.value.toString()
        losses.text = draftLeaguesHelperInstance().losses.value.toString()

    }

    fun updateStages() {

        // Once every upgrade is done, the highlighted stage is completedStage() rather than the
        // current stage.
        val startingStage = if( draftLeaguesHelperInstance().allUpgraded ) draftLeaguesHelperInstance().completedStage() else draftLeaguesHelperInstance().stage

        // At stage99 the six icons are hidden and only the final image shows. It uses the
        // final-team art only when a final team exists and "stage99" is among the unlocked stages.
        if( startingStage == RatingStage.stage99 ) {

            finalStage@ finalStage.setImageOrResource(
                ResourceUtils.getDrawableId(
                    if( draftLeaguesHelperInstance().hasFinalTeam() && draftLeaguesHelperInstance().unlockedStages.contains( "stage99" ) )
                        "fatal_rtg_top_area_final_team"
                    else
                        "fatal_rtg_top_area_99"
                ))

            finalStage@ finalStage.setInvisible(false)

            for( stageImageView in stageImages ) {

                stageImageView.setInvisible( true )
            }
        }
        else {

            finalStage@ finalStage.setInvisible(true)

            for( stageImageView in stageImages ) {

                stageImageView.setInvisible( false )
            }

            // The index range matches the six views in stageImages. The icon whose index equals
            // the stage's raw value is fully opaque and scaled to 1.4; the others are half
            // transparent at normal size.
            for( i in 0 until 6 ) {

                stageImages[i].alpha   = if( i == startingStage.raw ) 1.0f else 0.5f
                stageImages[i].setScale( if( i == startingStage.raw ) 1.4f else 1.0f )
            }
        }

        updateLabels()

        // When all upgrades are done the text reads 10/10 whatever the counter holds. Otherwise, 4
        // upgrades gives "4/10 UPGRADED" and a bar at 400 of 1000, 100 per upgrade.
        progressLabel.text = "${if( draftLeaguesHelperInstance().allUpgraded ) 10 else ( draftLeaguesHelperInstance().upgrades.value )}/10 UPGRADED"

        progressBar@ progressBar.animateProgressDefault(0, if( draftLeaguesHelperInstance().allUpgraded ) 1000 else ( 100 * ( draftLeaguesHelperInstance().upgrades.value ) ), 0 )


    }


    companion object {
        const val INITIAL_VALUE         = 0
    }
}
