/*
 * Inflates the one-on-one draft cup dialog and exposes its views through lazy lookups: two rows of
 * cells, two subtitles, the empty-card images, a badge and the left and right small cards. A tap
 * on any cell is passed to galdeRexOneOnOneFragment together with the row it sits in. The current
 * left and right players are read straight from the two cards, so they follow whatever each card
 * holds. The companion's flipCard turns a cell between its black card and its card.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.draft.AppServices
import app.market.FlipAnimation
import app.event.Event
import app.state.ScreenMetrics
import app.ui3.setPressFeedback
import app.ui3.trackView
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne
import com.jaldavan.madfut.realm.Player

// Draft cup one-on-one dialog with top and bottom rows of cells and a card on each side.

class GaldeRexOneOnOneView(act: MainActivity) : ConstraintLayout(act, null, 0) {

    val topSubtitle: TextView by lazy {
        findViewById(R.id.topSubtitle)
    }
    val bottomSubtitle: TextView by lazy {
        findViewById(R.id.bottomSubtitle)
    }

    /**
     * Only children of type CellGaldeRexOneOnOne are kept, in layout order, and any other children
     * are skipped.
     */
    val topCells: List<CellGaldeRexOneOnOne> by lazy {
        // The list is built once, on first access, so cells added to the row later are not
        // included.
        findViewById<ViewGroup>(R.id.topCells).children
            .filterIsInstance<CellGaldeRexOneOnOne>().toList()
    }
    val bottomCells: List<CellGaldeRexOneOnOne> by lazy {
        findViewById<ViewGroup>(R.id.bottomCells).children
            .filterIsInstance<CellGaldeRexOneOnOne>().toList()
    }

    val emptyCardLeft: ImageView by lazy {
        findViewById(R.id.emptyCardLeft)
    }
    val emptyCardRight: ImageView by lazy {
        findViewById(R.id.emptyCardRight)
    }
    val winnerLoser: ImageView by lazy {
        findViewById(R.id.winnerLoserBadge)
    }

    val cardLeft: CardSmall by lazy {
        findViewById(R.id.cardLeft)
    }
    val cardRight: CardSmall by lazy {
        findViewById(R.id.cardRight)
    }
    var event = Event()
    var playersLeft = emptyList<Player>()
    var playersRight = emptyList<Player>()
    /**
     * Bottom cells come first, so index 0 is the first bottom cell, not the first top cell.
     */
    val allCells: List<CellGaldeRexOneOnOne>
        get() = bottomCells + topCells
    /**
     * Null whenever the left card holds no player.
     */
    val playerLeft: Player?
        get() = cardLeft.player
    val playerRight: Player?
        get() = cardRight.player

    init {
        // Inflation must come first, because every lazy property finds its view by id among the
        // inflated children.
        LayoutInflater.from(act).inflate(R.layout.dialog_draft_cup_one_on_one, this)
        // Width is the full screen and height is the screen minus the bottom inset.
        setLayoutParams(LayoutParams(
            ScreenMetrics.screenWidth(), ScreenMetrics.screenHeight() - ScreenMetrics.bottomInset()))
        trackView(
            this, "DialogGaldeRexOneOnOne")
        // The click lambda passes true for top cells and false for bottom cells, so the fragment
        // can tell the rows apart.
        topCells.forEach {
            it.setPressFeedback(
                .9f, onClick = { AppServices.galdeRexOneOnOneFragment.onClickCell(
                    it, true) }) }
        bottomCells.forEach {
            it.setPressFeedback(
                .9f, onClick = { AppServices.galdeRexOneOnOneFragment.onClickCell(
                    it, false) }) }
    }

    companion object {

        // Show flipping animation for cell.
        fun flipCard(cell: CellGaldeRexOneOnOne, hesitate: Boolean) {
            // A hesitating flip has zero duration, so it lands on its end state at once.
            val duration = if (hesitate) 0 else 800
            val animation = FlipAnimation( cell.blackCard, cell.card, duration)
            if (hesitate) {
                // Run the flip backwards: clear the forward flag and swap the views.
                animation.forward = false
                val toView = animation.toView
                animation.toView = animation.fromView
                animation.fromView = toView
            }
            // The animation runs on flippingArea, not on either card view, so both cards move
            // inside that area.
            cell.flippingArea.startAnimation(animation)
        }
    }
}
