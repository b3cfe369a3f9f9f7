/*
 * Fills a notification bar's small cards with the latest players. refresh dims every card's shadow
 * to 0.7 alpha, then sets one card per player from loadThreeLatestPlayers and hides the locked
 * bubble and alt labels on that card.
 */
package app.ui3

import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.squad.PlayerRepository
import app.state.ScreenMetrics
import app.ui.callbacks.ThemeFactory
import app.ui5.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

class PlayerCardsBar : NotificationBar(AppServices.mainActivity) {
    /**
     * The list is built on first access, after init has inflated the layout it reads from.
     */
    private val cardsLazy: Lazy<List<CardSmall>> = lazy { ThemeFactory(this, 23)() as List<CardSmall> }

    val cards: List<CardSmall>
        get() = cardsLazy.value

    override fun refresh() {
        for (cardSmall in cards) {
            cardSmall.shadow?.alpha = 0.7f
        }
        // Players are matched to cards by position, so the list of cards must be at least as long
        // as the list of players, or the index throws.
        for ((index, playerObject) in PlayerRepository.loadThreeLatestPlayers().withIndex()) {
            cards[index].set(playerObject)
            cards[index].puzzlesLockedBubble?.setInvisible(true)
            for (view in cards[index].altLabels) {
                view.setInvisible(true)
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.notification_bar_cards, this)
        layoutParams = ConstraintLayout.LayoutParams(-1, (ScreenMetrics.viewWidth * 0.2536).toInt())
    }
}
