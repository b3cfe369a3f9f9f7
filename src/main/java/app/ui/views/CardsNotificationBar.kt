/*
 * Notification bar that fills three small card cells with the three latest players from
 * PlayerRepository, hiding their puzzle bubbles and alt labels.
 */
package app.ui.views

import android.annotation.SuppressLint
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.state.ScreenMetrics
import app.squad.PlayerRepository
import app.ui3.setInvisible
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall

@SuppressLint("ViewConstructor")
class CardsNotificationBar : NotificationBar(AppServices.mainActivity) {

    val cards: List<CardSmall> by lazy {
        listOf(
            findViewById(R.id.cell1),
            findViewById(R.id.cell2),
            findViewById(R.id.cell3)
        )
    }

    override fun bindContent() {
        cards.forEach {
            // shadow is nullable, so cells without one are skipped.
            it.shadow?.alpha = 0.7f
        }
        AppServices.refreshRealm()
        var i = 0
        // Cells are filled in order from index 0; fewer than three players leave the remaining
        // cells with their previous content, and more than three would overrun cards.
        for (playerCard in PlayerRepository.loadThreeLatestPlayers()) {
            cards[i].set(playerCard)

            cards[i].puzzlesLockedBubble?.setInvisible(true)
            for (altLabel in cards[i].altLabels) {
                altLabel.setInvisible(true)
            }

            i++
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_notification_bar_cards, this)
        layoutParams = ConstraintLayout.LayoutParams(-1, (0.2536 * ScreenMetrics.screenWidth()).toInt())
    }
}
