/*
 * Builds the one-on-one dialog. It inflates its layout at screen width and at screen height minus
 * the bottom inset, and gives each top and bottom cell press feedback with its own release action.
 * The cells, the cards and both player lists are exposed for callers to fill. flipCard turns a
 * cell between its black card and its card, animated over 800 or, when reversed, at once.
 */
package app.ui4

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.match.MatchCommentary
import app.state.ScreenMetrics
import app.ui2.CardActionFunction
import app.ui3.ViewAnimationAction
import app.ui5.setPressFeedback
import app.ui5.trackImpression
import app.market.FlipAnimation
import android.view.ViewGroup
import androidx.core.view.children
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne
import com.jaldavan.madfut.realm.Player

class GaldeRexOneOnOneDialog(
    activity: MainActivity

) : ConstraintLayout(activity, null, 0) {

    /**
     * Each view is looked up on first use, so a view of the wrong type fails only then.
     */
    val winnerLoser: ImageView by lazy { findViewById(R.id.winnerLoserBadge) }
    val bottomSubtitle: TextView by lazy { findViewById(R.id.bottomSubtitle) }
    val topSubtitle: TextView by lazy { findViewById(R.id.topSubtitle) }
    /**
     * Only direct children of the container that are CellGaldeRexOneOnOne are kept, in layout
     * order; any other child is skipped.
     */
    val topCells: List<CellGaldeRexOneOnOne> by lazy { findViewById<ViewGroup>(R.id.topCells).children.filterIsInstance<CellGaldeRexOneOnOne>().toList() }
    val emptyCardLeft: ImageView by lazy { findViewById(R.id.emptyCardLeft) }
    val emptyCardRight: ImageView by lazy { findViewById(R.id.emptyCardRight) }
    val bottomCells: List<CellGaldeRexOneOnOne> by lazy { findViewById<ViewGroup>(R.id.bottomCells).children.filterIsInstance<CellGaldeRexOneOnOne>().toList() }
    val cardLeft: CardSmall by lazy { findViewById(R.id.cardLeft) }
    val cardRight: CardSmall by lazy { findViewById(R.id.cardRight) }
    /**
     * Builds a new list on each read, with the bottom cells first, so index 0 is the first bottom
     * cell.
     */
    val allCells: List<CellGaldeRexOneOnOne> get() = bottomCells + topCells

    var event: MatchCommentary = MatchCommentary()
    /**
     * Read from the card on each access rather than stored, so it follows whatever player the card
     * currently holds.
     */
    val playerLeft: Player? get() = cardLeft.player
    val playerRight: Player? get() = cardRight.player
    var playersLeft: List<Player> = emptyList()
    var playersRight: List<Player> = emptyList()

    companion object {
        fun CellGaldeRexOneOnOne.flipCard(reversed: Boolean) {
            // A reversed flip uses duration 0, so it jumps straight to the end state with no
            // visible animation.
            val flipAnimation = FlipAnimation(
                fromView = getBlackCard(),
                toView = getCard(),
                duration = if (reversed) 0 else 800
            )

            // Run the flip the other way round: swap both sides
            if (reversed) {
                // The animation is built from blackCard to card; swapping the views and clearing
                // reverse makes it run from card to blackCard.
                flipAnimation.reverse = false
                val toView = flipAnimation.toView
                flipAnimation.toView = flipAnimation.fromView
                flipAnimation.fromView = toView
            }

            getFlippingArea().startAnimation(
                flipAnimation
            )
        }
    }

    init {
        LayoutInflater.from(activity).inflate(R.layout.dialog_draft_cup_one_on_one, this)
        // For example, a screen height of 2400 with a bottom inset of 100 gives a dialog height of
        // 2300.
        layoutParams = ConstraintLayout.LayoutParams(
            ScreenMetrics.screenWidth(),
            ScreenMetrics.screenHeight() - ScreenMetrics.bottomInset()
        )
        trackImpression("DialogGaldeRexOneOnOne")

        // Top cells release into ViewAnimationAction and bottom cells into CardActionFunction.
        // Both receive 1, this dialog and the tapped cell, and both use 0.9f as the press value.
        topCells.forEach { cell ->
            cell.setPressFeedback(0.9f, onRelease = { ViewAnimationAction(1, this, cell)() })
        }

        bottomCells.forEach { cell ->
            cell.setPressFeedback(0.9f, onRelease = { CardActionFunction(1, this, cell)() })
        }
    }

}
