package app.draft

import android.widget.ImageView
import android.widget.TextView
import app.services.showPlayerDetails
import app.ui2.CardListAdapter
import app.ui3.LineupView
import app.ui3.RewardBadgeView
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player

/**
 * Runs one lookup or action on target, chosen by kind: 1 opens a tapped player's details, 8 opens
 * a market card's details with its cell, 16 and 23 look up views.
 */
class DraftViewTask(val target: Any, val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        1 -> showPlayerDetails(target as Player)
        8 -> (target as CardListAdapter.CardViewHolder).let { AppServices.playerCardDialog.show(it.card.player, it) }
        16 -> (target as LineupView).findViewById<TextView>(R.id.readyLeft)
        else /* 23 */ -> (target as RewardBadgeView).findViewById<ImageView>(R.id.backgroundView)
    }
}
