/*
 * Drives a super round picking screen: applyMode stores the mode and pick count, clears the D20
 * flag in AppState, restyles the dialog, resets every cell, hides the cells, label and button,
 * then slides in with SuperRoundDialogSupplier kind 0 as the callback. Cell taps go to
 * ScreenActionLambda kind 4, and the continue button goes to SuperRoundViewSupplier kind 3.
 * addYourRewardImage overlays a marker inside a picked cell and records it in yourRewardImages.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.autoclick.XorMaskedInt
import app.state.AppState
import app.state.GameMode
import app.ui.views.ScreenActionLambda
import app.ui3.ImageViewHelper
import app.ui3.StringUtils
import app.ui3.ViewExtensions
import app.ui3.fadeAlpha
import app.ui3.showWithSlide
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CellSuperRound
import com.jaldavan.madfut.realm.Player

/**
 * Super round dialog. applyMode resets every cell and slides the dialog in; only packOpener and
 * melreNex change the background, titles and continue image.
 */
class SuperRoundView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * picksLeft reads and writes through this holder rather than through a plain Int field.
     */
    var holder1 = XorMaskedInt()

    var myPlayer = Player()

    companion object {
        const val DEFAULT_VALUE = 0
    }

    // ── Layout 1: dialog_super_round ────────────────────────────────────

    val backgroundView by lazy {
        findViewById<View>(R.id.super_round_background)
    }

    val dialog by lazy {
        findViewById<View>(R.id.super_round_dialog)
    }

    val superRoundTitle by lazy {
        findViewById<ImageView>(R.id.super_round_title)
    }

    val picksLeftTitle by lazy {
        findViewById<ImageView>(R.id.picks_left_title)
    }

    val picksLeftTitleNumber by lazy {
        findViewById<ImageView>(R.id.picks_left_title_number)
    }

    /**
     * Ten ids in all, six pick cells and four drop slots; mapNotNull drops any id the inflated
     * layout lacks, so the list can hold fewer than ten and an index need not match a fixed id.
     */
    val cells by lazy {
        listOf(
            R.id.super_round_pick_cell_left,
            R.id.super_round_pick_cell_left_middle,
            R.id.super_round_pick_cell_center_left,
            R.id.super_round_pick_cell_center_right,
            R.id.super_round_pick_cell_right_middle,
            R.id.super_round_pick_cell_right,
            R.id.super_round_drop_slot_top_left,
            R.id.super_round_drop_slot_top_right,
            R.id.super_round_drop_slot_right,
            R.id.super_round_drop_slot_left
        ).mapNotNull { id -> findViewById<CellSuperRound>(id) }
    }

    val tapToChooseRewardLabel by lazy {
        findViewById<TextView>(R.id.tap_to_choose_reward_label)
    }

    val continueButton by lazy {
        findViewById<ImageView>(R.id.super_round_continue_button)
    }

    /**
     * Grows by one on each addYourRewardImage call; nothing in this class clears it, applyMode
     * included.
     */
    var yourRewardImages = ArrayList<ImageView>()

    var mode: GameMode = GameMode.none

    var picksLeft: Int
        get() = holder1.get()
        set(value) {
            holder1.set(value)
        }

    init {
        LayoutInflater.from(activity).inflate(R.layout.activity_super_round, this)
        // This runs in init, so cells is resolved right after inflation; each handler captures its
        // own cell and passes it to ScreenActionLambda.
        cells.forEach { cell ->
            ViewExtensions.setPressFeedback(cell, 1.0f) {
                ScreenActionLambda(4, this, cell).invoke()
            }
        }
        ViewExtensions.setPressScaleAndAlpha(continueButton, 0.98f, onClick = {
            SuperRoundViewSupplier(this, 3).invoke()
        })
    }

    /**
     * In melreNex mode the number image name is built from newPicksLeft: 2 gives
     * super_round_fatal_rtg_picks_left_2 with the plural title, while 1 gives the singular
     * pick_left title. Any other mode keeps the current background and titles but still resets the
     * cells with the non-fatal layer art.
     */
    fun applyMode(newMode: GameMode, newPicksLeft: Int) {
        mode = newMode
        picksLeft = newPicksLeft
        AppState.superRoundD20Flipped = false
        if (mode == GameMode.packOpener) {
            val backgroundId = StringUtils.getDrawableId("super_round_background")
            // Only Error subclasses are caught, such as an OutOfMemoryError from a large
            // background; an Exception still propagates.
            try {
                backgroundView.setBackgroundResource(backgroundId)
            } catch (e: Error) {
                // Ошибки загрузки фона игнорируются
            }
            ViewExtensions.setInvisible(superRoundTitle, false)
            ViewExtensions.setInvisible(picksLeftTitle, true)
            ViewExtensions.setInvisible(picksLeftTitleNumber, true)
            ImageViewHelper.setImageOrResource(continueButton, StringUtils.getDrawableId("super_round_continue"))
        } else if (mode == GameMode.melreNex) {
            val backgroundId = StringUtils.getDrawableId("super_round_fatal_rtg_background")
            try {
                backgroundView.setBackgroundResource(backgroundId)
            } catch (e: Error) {
                // Ошибки загрузки фона игнорируются
            }
            ViewExtensions.setInvisible(superRoundTitle, true)
            ViewExtensions.setInvisible(picksLeftTitle, false)
            ImageViewHelper.setImageOrResource(picksLeftTitle, StringUtils.getDrawableId(if (picksLeft == 1) "super_round_fatal_rtg_pick_left" else "super_round_fatal_rtg_picks_left"))
            ViewExtensions.setInvisible(picksLeftTitleNumber, false)
            ImageViewHelper.setImageOrResource(picksLeftTitleNumber, StringUtils.getDrawableId("super_round_fatal_rtg_picks_left_$picksLeft"))
            ImageViewHelper.setImageOrResource(continueButton, StringUtils.getDrawableId("super_round_fatal_rtg_continue"))
        }

        // Per-round reset: the tag goes back to 0 and the card is hidden. Layer 6 is hidden, but
        // unlike layers 1, 2 and 5 it gets no mode-specific image here.
        cells.forEach {
            it.tag = 0
            it.card?.let { card -> ViewExtensions.setInvisible(card, true) }
            ViewExtensions.setInvisible(it.layer1, false)
            ViewExtensions.setInvisible(it.layer2, false)
            ViewExtensions.setInvisible(it.layer5, true)
            ViewExtensions.setInvisible(it.layer6, true)
            ImageViewHelper.setImageOrResource(it.layer1, StringUtils.getDrawableId(if (mode == GameMode.melreNex) "super_round_fatal_rtg_layer_1" else "super_round_layer_1"))
            ImageViewHelper.setImageOrResource(it.layer2, StringUtils.getDrawableId(if (mode == GameMode.melreNex) "super_round_fatal_rtg_layer_2" else "super_round_layer_2"))
            ImageViewHelper.setImageOrResource(it.layer5, StringUtils.getDrawableId(if (mode == GameMode.melreNex) "super_round_fatal_rtg_layer_5" else "super_round_layer_5"))
        }

        // Cells, label and continue button start hidden, and nothing in applyMode shows them again
        // after this point.
        cells.forEach { ViewExtensions.setInvisible(it, true) }
        ViewExtensions.setInvisible(tapToChooseRewardLabel, true)
        ViewExtensions.setInvisible(continueButton, true)

        showWithSlide(60, 0L, null, this, dialog, backgroundView, null) {
            SuperRoundDialogSupplier(this, 0).invoke()
        }
    }

    /**
     * The marker keeps a 361:445 aspect ratio at 93% of the cell height; for example, a 445 px
     * cell gives h 413.85 and w about 335.7. It is centred horizontally, with its centre at 55% of
     * the cell height, so the cell must already be laid out or both sizes are 0.
     */
    fun addYourRewardImage(cell: CellSuperRound) {
        val image = ImageView(AppServices.mainActivity)
        ImageViewHelper.setImageOrResource(image, StringUtils.getDrawableId(if (mode == GameMode.melreNex) "super_round_fatal_rtg_your_reward" else "super_round_your_reward"))
        val h = cell.height * 0.93f
        val w = 361 * h / 445
        image.layoutParams = ConstraintLayout.LayoutParams(w.toInt(), h.toInt())
        image.x = cell.width / 2F - w / 2F
        image.y = cell.height * 0.55f - h / 2F
        // Index 0 places the image beneath the cell's existing children.
        cell.addView(image, 0)
        image.fadeAlpha(500, show = true)
        yourRewardImages.add(image)
    }
}
