package app.ui4

import android.view.ViewGroup
import app.core.players.cardsToPlayers
import app.core.players.filterNonAttackers
import app.core.players.sortByDefaultOrder
import app.draft.AppServices
import app.model.Location
import app.state.Side
import app.ui5.fadeAlpha
import app.ui5.getDrawableId
import app.ui5.pluralize
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.util.runDelayed
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.realm.Player

/**
 * Runs when one of the dialog's sub cards is pressed. Swaps that card's player into the team and
 * animates the result.
 */
class SubstitutionAction(private val dialog: SuperSubDialogView, private val card: CardSmall) : () -> Unit {

    override fun invoke() {
        val duration = 500
        dialog.player = card.player
        // Every card is disabled first, so no further card press can start a second substitution
        // during the animation.
        dialog.cards.forEach { it.setInteractive(false) }

        //Set big card in
        dialog.bigCardIn.set(dialog.player)
        val groupE = dialog.player.isGroupEPosition()
        //Great if the new player's stat is at least the best one among the sub players
        dialog.isGreat = dialog.player.getStat(dialog.cardStat) >= (
            if (groupE) {
                dialog.subPlayers.map { it.getStat(dialog.cardStat) }
            } else {
                dialog.subPlayers.filterNonAttackers().map { it.getStat(dialog.cardStat) }
            }
        ).sortedDescending()[0]
        //Right boost
        dialog.boostIcon.setImageOrResource(getDrawableId(if (groupE) "draft_cup_dialog_super_sub_ic_attack" else "draft_cup_dialog_super_sub_ic_defense"))
        dialog.boostLabel.text = if (groupE) "ATTACK BOOST" else "DEFENSE BOOST"
        //Right text
        if (dialog.isGreat) {
            dialog.great.setImageOrResource(getDrawableId("draft_cup_dialog_super_sub_great"))
            dialog.chanceLabel.text = if (groupE) "+10%" else "+15%"
        } else {
            dialog.great.setImageOrResource(getDrawableId("draft_cup_dialog_super_sub_good"))
            dialog.chanceLabel.text = if (groupE) "+5%" else "+8%"
        }
        //Decrease subs
        AppServices.galdeRexMatchFragment.subsRemaining--

        //Get player to substitute out
        var playerSubbedOut: Player? = null
        //Candidates: players outside group D, in default order
        val starters = AppServices.teamLineup.leftPlayers.filter { !it.isGroupDPosition() }.sortByDefaultOrder()
        //First, the last candidate whose id is locked
        playerSubbedOut = starters.findLast { it.id in AppServices.teamLineup.leftInjuredIds }
        if (playerSubbedOut == null) {
            //Second, the last candidate whose position relates to the new player's position
            playerSubbedOut = starters.findLast { AppServices.positionsHelper.relatedPositions[dialog.player.position]!!.contains(it.position) }
        }
        if (playerSubbedOut == null) {
            //Third, look for a player in same group position
            playerSubbedOut = if (dialog.player.isGroupAPosition()) {
                starters.findLast { it.isGroupAPosition() }
            } else if (dialog.player.isGroupBPosition()) {
                starters.findLast { it.isGroupBPosition() }
            } else {
                starters.findLast { it.isGroupCPosition() }
            }
        }
        //Last, pick a random player
        if (playerSubbedOut == null) {
            // Unlike the earlier steps, this draws from all players, group D included. It throws
            // if the list is empty.
            playerSubbedOut = AppServices.teamLineup.leftPlayers.random()
        }

        //Set big card out
        dialog.bigCardOut.set(playerSubbedOut)
        //Replace players/cards, falling back to the first slot when the player is not found
        AppServices.teamLineup.leftPlayers[AppServices.teamLineup.leftPlayers.indexOfFirst { it.id == playerSubbedOut.id }.takeIf { it != -1 } ?: 0] = dialog.player
        val index = AppServices.teamLineup.leftReserves.indexOfFirst { it.id == dialog.player.id }
        if (index != -1) {
            AppServices.teamLineup.leftReserves.removeAt(index)
        }
        // The outgoing player leaves the selected ids and goes back to the left side, so it can be
        // picked again.
        AppServices.teamLineup.leftPickedIds.remove(playerSubbedOut.id)
        AppServices.teamLineup.clearInjury(playerSubbedOut, Location.left)
        //Disable sub button
        if (AppServices.galdeRexMatchFragment.subsRemaining <= 0) {
            AppServices.galdeRexMatchFragment.subsButton.alpha = .3f
            AppServices.galdeRexMatchFragment.subsButton.setInteractive(false)
        }
        //Update subs left
        AppServices.galdeRexMatchFragment.subsButton?.text = "${AppServices.galdeRexMatchFragment.subsRemaining} ${AppServices.galdeRexMatchFragment.subsRemaining.pluralize("SUB").uppercase()}"
        //Fade stuff
        dialog.recommendedStat.fadeAlpha(duration)
        dialog.cards.filter { it != card }.forEach { fadeAlpha(it, duration, ending = .3f) }
        fadeAlpha(dialog.subtitle, duration, ending = .3f)
        // Labels fade in 700 ms after the card fades start, and the arrows at 1400 ms.
        runDelayed(700) {
            fadeAlpha(dialog.great, duration, ending = 1f)
            fadeAlpha(dialog.chanceLabel, duration, ending = 1f)
        }
        runDelayed(1400) {
            fadeAlpha(dialog.arrowGreen, duration, ending = 1f)
            fadeAlpha(dialog.arrowRed, duration, ending = 1f)
        }
        // The dialog removes itself after 6 s, whether or not the user acts.
        runDelayed(6000) { (dialog.parent as? ViewGroup)?.removeView(dialog) }
    }

}
