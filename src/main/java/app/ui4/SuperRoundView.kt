/*
 * applyMode stores the mode and pick count, marks the overlay open, swaps artwork for packOpener
 * or melreNex, and resets and hides the five cells, the reward label and the continue button. It
 * then slides the dialog in. Releasing a cell runs RoundUiAction with kind 1, and releasing the
 * continue button runs ViewActionFunction4 with kind 27. addRewardView places a reward marker
 * inside a chosen cell and keeps it in yourRewardImages. The layout must be inflated in init
 * before any lazy view lookup is read.
 */
package app.ui4

import app.draft.AppServices
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.market.ObfuscatedInt
import app.state.AppState
import app.state.GameMode
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.setGone
import app.ui5.setImageOrResource
import app.ui5.setPressFeedback
import app.ui5.setPressScale
import app.ui5.slideIn
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CellSuperRound
import com.jaldavan.madfut.realm.Player

/**
 * Overlay for picking rewards in a super round. Its artwork depends on whether the mode is
 * packOpener or melreNex.
 */
class SuperRoundView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val backgroundView: View by lazy { findViewById(R.id.superRoundBackgroundImage) }
    val dialog: View by lazy { findViewById(R.id.superRoundDialog) }
    val superRoundTitle: ImageView by lazy { findViewById(R.id.superRoundTitle) }
    val picksLeftTitle: ImageView by lazy { findViewById(R.id.superRoundPicksLeftTitle) }
    val picksLeftTitleNumber: ImageView by lazy { findViewById(R.id.superRoundPicksLeftNumber) }
    /**
     * Five cells, indexed 0 to 4 in layout order.
     */
    val cells: List<CellSuperRound> by lazy {
        listOf(
            findViewById(R.id.superRoundCell0),
            findViewById(R.id.superRoundCell1),
            findViewById(R.id.superRoundCell2),
            findViewById(R.id.superRoundCell3),
            findViewById(R.id.superRoundCell4)
        )
    }
    val tapToChooseRewardLabel: TextView by lazy { findViewById(R.id.superRoundSelectRewardLabel) }

    /**
     * Grows by one with each addRewardView call; applyMode never clears it.
     */
    var yourRewardImages = ArrayList<ImageView>()

    val continueButton: ImageView by lazy { findViewById(R.id.superRoundContinueButton) }

    /**
     * picksLeft has no field of its own; reads and writes go through holder1.value.
     */
    var holder1: ObfuscatedInt = ObfuscatedInt()
    var picksLeft: Int
        get() = holder1.value
        set(v) { holder1.value = v }

    /**
     * Stays none until applyMode is called. addRewardView reads it to choose the marker artwork.
     */
    var mode = GameMode.none

    var myPlayer: Player = Player()

    init {
        LayoutInflater.from(activity).inflate(R.layout.super_round, this)

        // On release, the tapped cell and this view are passed to RoundUiAction with kind 1.
        cells.forEach {
            it.setPressFeedback(1f, onRelease = { RoundUiAction(1, it, this)() })
        }

        continueButton.setPressScale(0.98f, onRelease = { ViewActionFunction4(this, 27)() })
    }

    /**
     * Modes other than packOpener and melreNex keep whatever background, titles and button image
     * are already shown. Cells are still reset and hidden for every mode.
     */
    fun applyMode(mode: GameMode, picksLeft: Int) {
        this.mode = mode
        this.picksLeft = picksLeft

        AppState.overlayClosed = false

        when (this.mode) {
            GameMode.packOpener -> {
                val backgroundId = ResourceUtils.getDrawableId("super_round_background")
                // Only Error is caught, so any Exception thrown by setBackgroundResource still
                // propagates.
                try {
                    backgroundView.setBackgroundResource(backgroundId)
                } catch (e: Error) {
                    // a drawable that fails to load leaves the background unchanged
                }

                superRoundTitle.setGone(false)
                picksLeftTitle.setGone(true)
                picksLeftTitleNumber.setGone(true)

                continueButton.setImageResource(ResourceUtils.getDrawableId("super_round_continue"))
            }
            GameMode.melreNex -> {
                val backgroundId = ResourceUtils.getDrawableId("super_round_fatal_rtg_background")
                try {
                    backgroundView.setBackgroundResource(backgroundId)
                } catch (e: Error) {
                    // a drawable that fails to load leaves the background unchanged
                }

                superRoundTitle.setGone(true)
                picksLeftTitle.setGone(false)
                // picksLeft of exactly 1 picks the singular pick_left title; any other value picks
                // the plural picks_left one.
                picksLeftTitle.setImageOrResource(ResourceUtils.getDrawableId(
                    if (this.picksLeft == 1) "super_round_fatal_rtg_pick_left"
                    else "super_round_fatal_rtg_picks_left"
                ))
                picksLeftTitleNumber.setGone(false)
                // The number image is looked up by name; for example, picksLeft 3 gives
                // super_round_fatal_rtg_picks_left_3.
                picksLeftTitleNumber.setImageOrResource(ResourceUtils.getDrawableId("super_round_fatal_rtg_picks_left_${this.picksLeft}"))

                continueButton.setImageResource(ResourceUtils.getDrawableId("super_round_fatal_rtg_continue"))
            }
            else -> {

            }
        }

        // Update cells
        cells.forEach {
            // Every cell is reset the same way in every mode: tag 0, card hidden, layers 1 and 2
            // shown, layers 5 and 6 hidden.
            it.setTag(0)
            var card = it.getCard()
            if (card != null) {
                card.setGone(true)
            }
            it.getLayer1().setGone(false)
            it.getLayer2().setGone(false)
            it.getLayer5().setGone(true)
            it.getLayer6().setGone(true)
            // The fatal_rtg layer set is used only for melreNex; every other mode, including none,
            // gets the plain super_round set.
            it.getLayer1().setImageOrResource(ResourceUtils.getDrawableId(
                if (mode == GameMode.melreNex) "super_round_fatal_rtg_layer_1"
                else "super_round_layer_1"))
            it.getLayer2().setImageOrResource(ResourceUtils.getDrawableId(
                if (mode == GameMode.melreNex) "super_round_fatal_rtg_layer_2"
                else "super_round_layer_2"))
            it.getLayer5().setImageOrResource(ResourceUtils.getDrawableId(
                if (mode == GameMode.melreNex) "super_round_fatal_rtg_layer_5"
                else "super_round_layer_5"))
        }

        // Cells are hidden after the reset, so they are invisible when the dialog slides in.
        cells.forEach {
            it.setGone(true)
        }

        tapToChooseRewardLabel.setGone(true)
        continueButton.setGone(true)

        // The slide-in callback passes this view to PackCellsAction with kind 0.
        slideIn(this, dialog, backgroundView, callback = { app.ui2.PackCellsAction(this, 0)() })
    }

    fun addRewardView(cell: CellSuperRound) {
        val reward = ImageView(AppServices.getMainActivity()).apply {
            setImageOrResource(ResourceUtils.getDrawableId(
                if (mode == GameMode.melreNex) "super_round_fatal_rtg_your_reward"
                else "super_round_your_reward"))
            // The marker takes its size from the cell: height is 93% of the cell height, and width
            // keeps a 361:445 ratio. For a 200 px cell, height is 186 and width is 361*186/445 ≈
            // 150.9, which is truncated to 150 in the layout params.
            val height = 0.93f*cell.height
            val width = 361*height/445
            layoutParams = ConstraintLayout.LayoutParams(width.toInt(), height.toInt())
            // The marker is centred horizontally, with its centre at 55% of the cell height. For
            // the 200 px cell, x = 100 - 75.4 ≈ 24.6 and y = 110 - 93 = 17.
            x = cell.width/2f - width/2
            y = 0.55f*cell.height - height/2
        }
        // Index 0 draws the marker behind the cell's other children.
        cell.addView(reward, 0)
        reward.fadeTo(500)
        yourRewardImages.add(reward)
    }
}
