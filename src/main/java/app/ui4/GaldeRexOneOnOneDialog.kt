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
import app.util.SuperRoundLookup
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CellGaldeRexOneOnOne
import com.jaldavan.madfut.realm.Player

class GaldeRexOneOnOneDialog(
    activity: MainActivity

) : ConstraintLayout(activity, null, 0) {

    /**
     * lazy returns Lazy<Any?>, and the cast is unchecked, so a supplier returning the wrong view
     * type fails only when the property is first used.
     */
    val winnerLoser: ImageView by lazy(ViewFetcher(this, 5)) as Lazy<ImageView>
    val bottomSubtitle: TextView by lazy(ViewInitializer(this, 3)) as Lazy<TextView>
    val topSubtitle: TextView by  lazy(LazyViewLoader(this, 3)) as Lazy<TextView>
    val topCells: List<CellGaldeRexOneOnOne> by  lazy(ViewActionFunction4(this, 5)) as Lazy<List<CellGaldeRexOneOnOne>>
    val emptyCardLeft: ImageView by lazy(SuperRoundLookup(this, 7)) as Lazy<ImageView>
    val emptyCardRight: ImageView by  lazy(DispatchedViewAction(this, 3)) as Lazy<ImageView>
    val bottomCells: List<CellGaldeRexOneOnOne> by  lazy(UiActionRunner(this, 3)) as Lazy<List<CellGaldeRexOneOnOne>>
    val cardLeft: CardSmall by  lazy(DraftViewLambda(this, 4)) as Lazy<CardSmall>
    val cardRight: CardSmall by  lazy(ViewLoaderFunction(this, 1)) as Lazy<CardSmall>
    /**
     * A new list is built on every read, with bottom cells before top cells.
     */
    val allCells: List<CellGaldeRexOneOnOne> get() = bottomCells + topCells

    var event: MatchCommentary = MatchCommentary()
    /**
     * Read from the card each time, not stored separately.
     */
    val playerLeft: Player? get() = cardLeft.player
    val playerRight: Player? get() = cardRight.player
    var playersLeft: List<Player> = emptyList()
    var playersRight: List<Player> = emptyList()

    companion object {
        // With reversed set, duration is 0, so the flip back happens at once.
        fun CellGaldeRexOneOnOne.flipCard(reversed: Boolean) {
            val flipAnimation = FlipAnimation(
                fromView = blackCard,
                toView = card,
                duration = if (reversed) 0 else 800
            )

            // Run the flip the other way round: swap both sides
            if (reversed) {
                // The animation is built from blackCard to card; swapping the views and clearing
                // forward makes it run from card to blackCard.
                flipAnimation.forward = false
                val toView = flipAnimation.toView
                flipAnimation.toView = flipAnimation.fromView
                flipAnimation.fromView = toView
            }

            flippingArea.startAnimation(
                flipAnimation
            )
        }
    }

    init {
        // Must run before any lazy view property is read, since init touches topCells and
        // bottomCells below.
        LayoutInflater.from(activity).inflate(R.layout.dialog_draft_cup_one_on_one, this)
        // Height is screen height minus bars, e.g. 2000 px - 150 px = 1850 px.
        layoutParams = ConstraintLayout.LayoutParams(
            ScreenMetrics.defaultWidth,
            ScreenMetrics.getScreenHeightPx() - ScreenMetrics.actionBarNavBarHeightPx
        )
        trackImpression("DialogGaldeRexOneOnOne")

        // Reading topCells here forces its lazy lookup during construction.
        topCells.forEach { cell ->
            cell.setPressFeedback(0.9f, onRelease = { ViewAnimationAction(1, this, cell)() })
        }

        // Bottom cells use a different action type from top cells, both with kind 1.
        bottomCells.forEach { cell ->
            cell.setPressFeedback(0.9f, onRelease = { CardActionFunction(1, this, cell)() })
        }
    }

}
