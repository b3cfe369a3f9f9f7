/*
 * Holds the super-sub dialog's state and views. SubstitutionAction reads player, cardStat and
 * subPlayers from here, and it writes player and isGreat. Init inflates the layout, sizes the view
 * to the screen, records an impression, and wires each of the seven cards. When a card is pressed
 * and released, a new SubstitutionAction runs for that card.
 */
package app.ui4

import app.ui5.trackImpression
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.match.MatchCommentary
import app.state.PlayerAttribute
import app.state.ScreenMetrics
import app.ui5.setBackgroundSafely
import app.ui5.setPressAnimation
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player

class SuperSubDialogView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * This default Player lasts only until SubstitutionAction replaces it with the pressed card's
     * player.
     */
    var player = Player()
    var event = MatchCommentary()
    var cardStat = PlayerAttribute.pac
    var isGreat = false
    /**
     * SubstitutionAction takes element 0 of these players' stats sorted in descending order,
     * keeping only non-attackers unless the new player is in group E. At least one matching player
     * must be present when a card is pressed, or that lookup throws.
     */
    var subPlayers: List<Player> = emptyList()

    val subtitle: TextView by lazy { findViewById<TextView>(R.id.subtitle) }
    val recommendedStat: TextView by lazy { findViewById<TextView>(R.id.recommended_stat) }
    val boostIcon: ImageView by lazy { findViewById<ImageView>(R.id.boost_icon) }
    val boostLabel: TextView by lazy { findViewById<TextView>(R.id.boost_label) }
    val chanceLabel: TextView by lazy { findViewById<TextView>(R.id.chance_label) }
    /**
     * The seven cards are listed in layout order. SubstitutionAction turns off interaction on all
     * of them and then fades every card except the pressed one.
     */
    val cards: List<CardSmall> by lazy {
        listOf(
            findViewById<CardSmall>(R.id.card1),
            findViewById<CardSmall>(R.id.card2),
            findViewById<CardSmall>(R.id.card3),
            findViewById<CardSmall>(R.id.card4),
            findViewById<CardSmall>(R.id.card5),
            findViewById<CardSmall>(R.id.card6),
            findViewById<CardSmall>(R.id.card7)
        )
    }
    val bigCardIn: CardSmall by lazy { findViewById<CardSmall>(R.id.big_card_in) }
    val bigCardOut: CardSmall by lazy { findViewById<CardSmall>(R.id.big_card_out) }
    val great: ImageView by lazy { findViewById<ImageView>(R.id.great) }
    val arrowGreen: ImageView by lazy { findViewById<ImageView>(R.id.arrow_green) }
    val arrowRed: ImageView by lazy { findViewById<ImageView>(R.id.arrow_red) }

    init {
        LayoutInflater.from(activity).inflate(R.layout.view_dialog_draft_cup_super_sub, this)

        // Width is the full screen width, and height is the screen height minus
        // ScreenMetrics.rowCount.
        layoutParams = ConstraintLayout.LayoutParams(ScreenMetrics.width(), ScreenMetrics.height() - ScreenMetrics.rowCount)
        trackImpression("DialogGaldeRexSuperSub")

        // Each release builds a fresh action bound to that specific card and invokes it
        // immediately.
        cards.forEach { card ->
            card.setPressAnimation(0.98f, onRelease = { SubstitutionAction(this, card)() })
        }
    }

}
