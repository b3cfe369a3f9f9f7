/*
 * A full-screen overlay for picking a player from a set of cells. showCells resets every cell to
 * hidden and untouchable, adds the view to the activity's top frame if it is not attached, slides
 * it in from the right and posts the fill step 250 ms later. highlightCell reveals one cell and
 * queues its next step through the shared runnable. Both highlightCell and hideCells remove the
 * pending runnable before going on. hideCells slides the view out and clears the AppState choosing
 * flags once the animation ends.
 */
package app.ui2

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices.draftFragment
import app.draft.AppServices.mainActivity
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.ScreenMetrics
import app.ui.views.FatalTopBarTicker
import app.ui2.LazyViewLookup
import app.ui.views.ViewFinder
import app.ui.views.ViewLookupFunction
import app.ui3.HandlerUtils
import app.ui3.ViewExtensions
import app.ui3.fadeAlpha
import app.ui3.Animations
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ChoosePlayerCell

class ChoosePlayerDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    private val titleLazy = lazy { findViewById<TextView>(R.id.tv_position) }
    val title get() = titleLazy.value as TextView

    /**
     * Each lookup object is built here but runs only on the first read of its getter, after init
     * has inflated the layout.
     */
    private val fatalButtonLazy = lazy(PlayerCellsFill(this, 0)::invoke)
    val fatalButton get() = fatalButtonLazy.value as ImageView

    private val backgroundImageLazy = lazy(ViewFinder(this, 8)::invoke)
    val backgroundImage get() = backgroundImageLazy.value as ImageView

    private val cellsLazy = lazy(ViewLookupFunction(this, 5)::invoke)
    /**
     * The order of this list defines the index that highlightCell takes and the tag that init
     * writes.
     */
    val cells get() = cellsLazy.value as List<ChoosePlayerCell>

    /**
     * Holds the pending delayed step, so it can be removed before a new step is queued or the
     * dialog hides.
     */
    var runnable: Runnable = FatalTopBarTicker(1)
    /**
     * In milliseconds, used both for the label fades in highlightCell and as the delay before the
     * queued step.
     */
    val duration: Long = 200
    /**
     * Chemistry snapshot taken in showCells, and only when AppState.lastValue is "Draft".
     */
    var chemBefore = 0
    init {
        LayoutInflater.from(activity).inflate(R.layout.choose_player_dialog, this)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        (backgroundImage.layoutParams as LayoutParams).setMargins(0, 0, 0, ScreenMetrics.navBarHeight())
        // Each cell carries its position as its tag, for example the third cell gets 2.
        for ((index, cell) in cells.withIndex()) {
            cell.tag = index
        }
        ViewExtensions.setPressScaleAndAlpha(fatalButton, 0.95f, onRelease = CellRefreshAction(this, 1))
        ViewExtensions.trackView(this, "DialogChoosePlayer")
    }

    /**
     * Slides the dialog out and ends the player choice.
     */
    fun hideCells() {

        for (cell in cells) {
            // Cells lock first, so no pick can land during the 200 ms slide-out.
            ViewExtensions.setTouchEnabled(cell, false)
        }
        // Drops any queued highlight step so it cannot run after the dialog is hidden.
        HandlerUtils.removeCallbacks(runnable)
        // Slid out, the dialog hides and the player choice is over.
        Animations.translateX(this, 0, ScreenMetrics.width(), 200, onEnd = {
            AppState.isChoosingPlayer = false
            AppState.choosingPlayer = false
            ViewExtensions.setInvisible(this, true)
        })
    }

    /** A player was picked since the dialog opened (AppState.playerChosen, cleared when the cells are shown). */
    val playerChosen: Boolean get() = AppState.playerChosen

    /** Opens the dialog with blank cells (the name the pick screens call it by). */
    fun show() = showCells()

    /**
     * Opens the dialog with blank cells and slides it in.
     */
    fun showCells() {

        AppState.choosingPlayer = true
        // Cleared here, so playerChosen reports only picks made since this opening.
        AppState.playerChosen = false
        // Added only when detached: Android throws if a view that already has a parent is added
        // again.
        if (parent == null) {
            mainActivity.topFrame.addView(this)
        }
        for (cell in cells) {
            ViewExtensions.setTouchEnabled(cell, false)
            cell.lottie.cancelAnimation()
            // Rewinds the cell's Lottie animation to its first frame, so the next highlight plays
            // it from the start.
            cell.lottie.progress = 0.0f
            ViewExtensions.setInvisible(cell.card, true)
            for (label in cell.card.altLabels) {
                label.alpha = 0.0f
            }
            for (view in cell.imagesAndLabels) {
                view.clearAnimation()
                view.alpha = 0.0f
                ViewExtensions.setInvisible(view, true)
            }
        }
        ViewExtensions.setInvisible(this, false)
        // In draftPuzzles the fatal button is hidden and fatalUsed is reset for this round.
        if (AppState.mode == GameMode.draftPuzzles) {
            ViewExtensions.setInvisible(fatalButton, true)
            AppState.fatalUsed = false
        } else {
            ViewExtensions.setInvisible(fatalButton, false)
        }
        if (AppState.lastValue == "Draft") {
            chemBefore = draftFragment.getRatingChemistry().chemistryValue
        }
        // Slides in from one screen width to 0 over 200 ms.
        Animations.translateX(this, ScreenMetrics.width(), 0, 200)
        // 250 ms puts the fill step 50 ms after the 200 ms slide ends.
        FragmentNavigator.postDelayedOnMain(250, PlayerCellsFill(this, 1))
    }

    /**
     * index must be a valid position in cells, or the list access throws.
     */
    fun highlightCell(index: Int) {

        ViewExtensions.setInvisible(cells[index].card, false)
        // The asset folder is set only when it differs from the current one.
        if (cells[index].lottie.imageAssetsFolder != "lottie_choose_player") {
            cells[index].lottie.setImageAssetsFolder("lottie_choose_player")
        }
        cells[index].lottie.playAnimation()
        var pos = 0
        for (label in cells[index].card.altLabels) {
            // Only the first labels animate, one per position the player has: with 2 positions,
            // labels 0 and 1 are animated. None are animated while the card's position view is
            // shown.
            if (pos < cells[index].card.player.positions().size && ViewExtensions.isHidden(
                    cells[index].card.position
                )
            ) {
                app.ui3.fadeAlpha(label, duration, null, null, 0.0f, false, false, null, 126)
            }
            ++pos
        }

        for (text in cells[index].imagesAndLabels) {
            app.ui3.fadeAlpha(text, duration, null, null, 0.0f, false, false, null, 126)
        }
        // Replaces the pending step and posts the new one after duration, 200 ms.
        HandlerUtils.removeCallbacks(runnable)
        runnable = ChoosePlayerHighlight(this, index, 2)
        HandlerUtils.postDelayed(runnable, duration.toLong())
    }

    companion object {
        const val DEFAULT_INDEX = 0

        @JvmStatic
        fun pickColor(tier: String): Int = colorForTier(tier)

        @JvmStatic
        fun colorForTier(tier: String): Int {
            // Unknown tiers fall back to the same colour as "good".
            return when (tier) {
                "normal" -> Color.parseColor("#001138")
                "bad" -> Color.parseColor("#B3B3B3")
                "good" -> Color.parseColor("#FFFFFF")
                else -> Color.parseColor("#FFFFFF")
            }
        }
    }

    // ---- menu: the forms the choose-player cells and the Duos room call ----
    /** Set by the Duos room when the opponent's choose dialog is shown or closed. */
    var zalbeDorOpponentDialogShown = false
    var zalbeDorOpponentDialogClosed = false
    /** The opponent's dialog is open, so a Duos pick can go ahead. */
    val ready: Boolean get() = zalbeDorOpponentDialogShown && !zalbeDorOpponentDialogClosed
    /** The background behind the cells: made touchable, it takes the touches while the other side picks. */
    val blockingView: android.view.View get() = findViewById(R.id.blurBackground)
    /**
     * Same as hideCells.
     */
    fun dismiss() = hideCells()
    // ---- end menu ----
    // ---- views ----
    /** Set once the last cell has been revealed (CellRevealTask, past the fifth cell). */
    var finishedAnimating = false
    // ---- end views ----
}
