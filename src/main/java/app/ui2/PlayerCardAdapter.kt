/*
 * Shows players as a three-column grid of small cards sized from the player list host's dialog
 * width. Each bind fills the card, shows a duplicate count from PlayerCache, and dims and disables
 * the card when the player fails isOwnedAndEligible.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.squad.PlayerCache
import app.draft.AppServices
import app.ui5.AppUtils
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setSize
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player

class PlayerCardAdapter : RecyclerView.Adapter<PlayerCardAdapter.PlayerCardHolder>() {

    class PlayerCardHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val card by lazy { view.findViewById<CardSmall>(R.id.card) }

        init {
            // Reading card here forces the view lookup when the holder is built, and the press
            // handler is attached once per holder.
            card.bottomCard.setPressFeedback(0.9f, onRelease = ViewLookupTask(this, 13))
        }
    }

    var players = listOf<Player>()

    override fun getItemCount() = players.size

    override fun getItemViewType(position: Int) = 1


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayerCardHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recycler_view_player_card, parent, false)
        // Three columns with four 7dp gaps; e.g. a 900px dialog at 3x density gives (900 − 84)/3 =
        // 272px wide and 272/0.853 ≈ 319px high.
        view.setSize(
                (AppServices.getPlayerListHost().dialog.width - AppUtils.dpToPx(7).toInt() * 4) / 3,
                ((AppServices.getPlayerListHost().dialog.width - AppUtils.dpToPx(7).toInt() * 4) / 3) / 0.853
        )
        return PlayerCardHolder(view)
    }

    override fun onBindViewHolder(holder: PlayerCardHolder, position: Int) {
        val player = players[position]

        holder.card.set(player)

        // For players not marked isUncached, the count is read with !!, so PlayerCache.counts must
        // hold an entry for the id.
        if (!player.isUncached && PlayerCache.counts[player.id]!!.get() > 0) {
            holder.card.dupCounter?.setInvisible(false)
            holder.card.dupCounter?.text = PlayerCache.counts[player.id]!!.get().toString()
        } else {
            holder.card.dupCounter?.setInvisible(true)
            holder.card.dupCounter?.text = null
        }

        // Ineligible cards drop to 30% opacity, stop taking presses and hide the counter even if
        // it was shown above.
        if (player.isOwnedAndEligible()) {
            holder.card.alpha = 1f
            holder.card.bottomCard.setInteractive(true)
        } else {
            holder.card.alpha = 0.3f
            holder.card.bottomCard.setInteractive(false)
            holder.card.dupCounter?.setInvisible(true)
        }
    }
}
