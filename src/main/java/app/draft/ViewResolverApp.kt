package app.draft

import android.widget.ImageView
import android.widget.TextView
import app.ui4.SettingsDialogView
import app.market.OverlayHost
import app.ui3.RewardBadgeView
import app.ltm.LtmRepository
import app.market.FragmentNavigator
import app.ui2.CardAdapter
import app.ui3.animateTextColor
import app.ui5.setInteractive
import app.ui5.getColorCompat
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.realm.Player

/**
 * Runs one lookup or action picked by the action code; each branch casts target to the type it
 * expects, so a target of another type throws ClassCastException. Only the codes app code
 * constructs are here (7, 24, 27, 28); the rest stay in ViewResolverInternals.
 */
class ViewResolver(val target: Any?, val action: Int) : () -> Any? {
    override fun invoke(): Any? = when (action) {
        // The LTM cards screen's upgrade button, second tap: the first (the holder's own press)
        // shows the confirm label and price, this one buys the next rating for the LTM points.
        7 -> (target as CardAdapter.CardViewHolder).let { holder ->
            val price = holder.getRatingValue()
            // Strictly greater, so a player holding exactly the price can still upgrade.
            if (price > LtmRepository.currentPoints()) {
                AppServices.alertDialog.ltmPointsLabel.animateTextColor(getColorCompat(R.color.red200), 300)
                AppServices.loginDialog.show("Not enough LTM Points.")
            } else {
                holder.upgradeButton.setInteractive(false)
                LevelBarView.addLtmPoints(AppServices.alertDialog, -price)
                holder.player = AppServices.ltmHelper.upgradePlayer(holder.player, holder.player.rating + 1, true)
                // The screen's cards are the event's players as stored, so the upgraded card
                // shows its new rating and stats.
                AppServices.toolbarFragment?.adapter?.let { adapter ->
                    adapter.cards = AppServices.ltmHelper.currentPlayers().map { Player.findById(it.id) ?: it }
                    adapter.notifyDataSetChanged()
                }
                FragmentNavigator.logEvent("ltm_cards_upgrade")
                holder.reset()
                holder.upgradeButton.setInteractive(true)
            }
            Unit
        }
        24 -> (target as RewardBadgeView).findViewById<TextView>(R.id.coinsLabel_0291)
        27 -> {
            OverlayHost.OverlayHostUtil.applyEffect(target as OverlayHost)
            Unit
        }
        else /* 28 */ -> (target as SettingsDialogView).findViewById<ImageView>(R.id.hapticIcon)
    }
}
