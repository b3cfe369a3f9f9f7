/*
 * Acts as a function for a card holder's stats controls. Kind 0 steps the held player up one
 * rating. Kind 1 returns the three stat labels, kind 2 the upgrade icon, kind 3 re-enables the
 * upgrade button, and any other kind returns the change-rating image. Stepping up shows the
 * rewards overlay and blocks interaction, replaces holder.player with ltmHelper's next player, and
 * refreshes the adapter's player list. It then writes the new stat values, hides the overlay and
 * re-enables interaction.
 */
package app.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.autoclick.LongPressTouchListener
import app.state.AppState
import app.ui3.labelId
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import com.jaldavan.madfut.R
import com.jaldavan.madfut.realm.Player

class StatsLambda(
    val holder: CardAdapter.CardViewHolder,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val uiTimer = (AppServices.rewardsHelper?.overlayView())
            uiTimer?.setInvisible(false)
            AppState.interactionEnabled = false

            // The player steps up only while rating is below priceValue. At that cap, any
            // long-press timers on both rating buttons are cancelled instead.
            if (holder.player.rating < holder.player.priceValue) {
                if (!AppState.hapticsDisabled) { AppServices.mainActivity.rootView().performHapticFeedback(8) }
                // The stats are read before holder.player changes, using the old rating plus one;
                // rating 80 reads entry 81. Either !! throws if the name or that rating is
                // missing.
                val list = AppServices.ltmHelper.statsByRating[holder.player.name]!![holder.player.rating + 1]!!

                holder.player = AppServices.ltmHelper.nextPlayer(holder.player, holder.player.rating + 1, true)

                val uiTimer = AppServices.rewardsHelper
                uiTimer?.cardAdapter?.value?.players = AppServices.ltmHelper.players.map { it.id }.map { Player.fromId(it) }

                holder.cardView.rating.text = "${holder.player.rating}"
                // The list must hold three values for the labels plus one for each nums entry,
                // matched by index and truncated to whole numbers.
                val nums = holder.cardView.nums
                // The three stat labels come first, then the card's own stat numbers
                (listOf(holder.statValues[0], holder.statValues[1], holder.statValues[2]) + nums)
                    .forEachIndexed { index, view ->
                        view.text = list[index].toInt().toString()
                    }
                holder.updateChangeRatingArea()
                val uiTimer2 = AppServices.rewardsHelper
                uiTimer2?.overlayView()?.setInvisible(true)
                AppState.interactionEnabled = true
            } else {
                val upTouchListener = holder.changeRatingButtonPlus.getTag(R.id.push_up_timer) as? LongPressTouchListener
                upTouchListener?.cancelTimer()
                val downTouchListener = holder.changeRatingButtonMinus.getTag(R.id.push_up_timer) as? LongPressTouchListener
                downTouchListener?.cancelTimer()
                val uiTimer = AppServices.rewardsHelper
                uiTimer?.overlayView()?.setInvisible(true)
                AppState.interactionEnabled = true
            }
            Unit
        }
        // Resolves three labels by name; any entry may be null if no view is found.
        1 -> listOf("fatalStatsLabel1", "fatalStatsLabel2", "fatalStatsLabel3")
            .map { holder.itemView.findViewById<TextView?>(labelId(it)) }
        2 -> holder.itemView.findViewById<View?>(R.id.upgradeIcon)
        3 -> { holder.upgradeButton.setTouchEnabled(true); Unit }
        else -> holder.itemView.findViewById<ImageView?>(R.id.changeRating)
    }
}
