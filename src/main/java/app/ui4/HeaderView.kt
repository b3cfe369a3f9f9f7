/*
 * Shows a slide-in dialog announcing a new group, either an SBC group or an objectives group, with
 * its name, a player card and summed reward counts. setGroup is the entry point. It blocks other
 * dialogs through AppState.canShowDialog, writes the newest-id key for the group kind, fills the
 * views and slides the dialog in. Each of the three buttons calls dismiss, which logs an event,
 * slides the dialog out and re-enables dialogs once that animation ends.
 */
package app.ui4

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.market.FragmentNavigator
import app.challenge2.SquadChallenge as SbcChallenge
import app.sbc.SbcChallenge2
import app.state.AppState
import app.state.RewardCategory
import app.state.StorageKey
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.setImageOrResource
import app.ui5.setPressScale
import app.ui5.slideIn
import app.ui5.slideOut
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig

@SuppressLint("ViewConstructor")
class HeaderView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * These lazy lookups must not be read before the inflate call in init, because a lookup made
     * earlier would find no view and the lazy value would keep that result.
     */
    val backdrop by lazy { findViewById<View>(R.id.backdrop) }
    val dialog by lazy { findViewById<View>(R.id.dialog) }
    val dialogBackground by lazy { findViewById<ImageView>(R.id.dialog_background) }
    val name by lazy { findViewById<TextView>(R.id.name) }

    // rewards
    val packs by lazy { findViewById<TextView>(R.id.packs) }
    val playerPicks by lazy { findViewById<TextView>(R.id.player_picks) }
    val coins by lazy { findViewById<TextView>(R.id.coins) }

    // card
    val card by lazy { findViewById<CardBig>(R.id.card) }

    // data
    var sbcGroup: SbcChallenge2? = null
    /**
     * Both fields are set together in setGroup, and whether sbcGroup is null chooses the SBC or
     * objectives branch there and in the go-to navigation.
     */
    var objectivesGroup: SbcChallenge? = null

    // buttons
    val goToButton by lazy { findViewById<ImageView>(R.id.go_to_button) }
    val okButton by lazy { findViewById<ImageView>(R.id.ok_button) }
    val closeButton by lazy { findViewById<ImageView>(R.id.close_button) }

    init {
        // new group dialog layout
        LayoutInflater.from(activity).inflate(R.layout.header_view, this)
        // Close and OK both dismiss without navigating; only their press scale differs.
        closeButton.setPressScale(0.9f) { dismiss(false) }
        okButton.setPressScale(0.95f) { dismiss(false) }
        goToButton.setPressScale(0.95f) {
            // The slide-out starts before navigation, which happens only when the last state value
            // is "MainMenu".
            dismiss(true)
            // From the main menu, go to the new group's list: the SBC menu or the objectives groups.
            if (AppState.lastValue == "MainMenu") FragmentNavigator.showFragment(6, if (sbcGroup == null) "ObjectivesGroups" else "SBCMenu")
        }
    }

    /**
     * goTo only picks which event name is logged. Dialogs are re-enabled in the slide-out
     * callback, so no other dialog can appear while this one is still leaving.
     */
    fun dismiss(goTo: Boolean) {
        if (goTo) {
            FragmentNavigator.logEvent("dialog_new_group_go_to")
        } else {
            FragmentNavigator.logEvent("dialog_new_group_closed")
        }
        slideOut(this, dialog, backdrop,
            showHeader = true,
            callback = {
                AppState.canShowDialog = true
            }
        )
    }

    /**
     * group must be an SbcChallenge2 or an SbcChallenge. Any other value, null included, reaches the
     * else branch, where objectivesGroup!! throws.
     */
    fun setGroup(group: Any?) {
        // Cleared first so that no other dialog shows while this one is set up and visible;
        // dismiss sets it back.
        AppState.canShowDialog = false
        sbcGroup = group as? SbcChallenge2
        objectivesGroup = group as? SbcChallenge
        if (sbcGroup != null) {
            // Passes 0 to putDefault under the newest-id key that matches the group kind being
            // shown.
            PreferenceStore.putDefault(0, StorageKey.sbcGroupNewestId)
        } else {
            PreferenceStore.putDefault(0, StorageKey.objectivesGroupNewestId)
        }
        val rewards = if (sbcGroup != null) {
            dialogBackground.setImageOrResource(ResourceUtils.getDrawableId("new_group_dialog_sbc"))
            goToButton.setImageOrResource(ResourceUtils.getDrawableId("new_group_dialog_go_to_sbc"))
            okButton.setImageOrResource(ResourceUtils.getDrawableId("new_group_dialog_ok_button_sbc"))
            name.text = sbcGroup!!.name
            card.bindPlayer(sbcGroup!!.resolvePlayer())
            // Every reward of each SBC in the group plus at most the first three group rewards.
            // For example, two SBCs with two rewards each and five group rewards give 4 + 3 = 7
            // entries.
            sbcGroup!!.sbcs.map { it.rewards }.flatten() + sbcGroup!!.rewards.take(3)
        } else {
            dialogBackground.setImageOrResource(ResourceUtils.getDrawableId("new_group_dialog_objectives"))
            goToButton.setImageOrResource(ResourceUtils.getDrawableId("new_group_dialog_go_to_objectives"))
            okButton.setImageOrResource(ResourceUtils.getDrawableId("new_group_dialog_ok_button_objectives"))
            name.text = objectivesGroup!!.name
            card.bindPlayer(objectivesGroup!!.representativePlayer)
            objectivesGroup!!.objectives.map { it.rewards }.flatten() + objectivesGroup!!.rewards.take(3)
        }
        val newStackedRewards = listOf(RewardCategory.standardPack, RewardCategory.rewardQuery)
        // Standard packs and reward queries are summed together, so a pack with counter 2 and a
        // query with counter 1 show "X3", and no matching rewards show "X0".
        packs.text = StringBuilder("X").append(rewards.filter { it.type in newStackedRewards }.sumOf { it.counter.value }).toString()
        playerPicks.text = StringBuilder("X").append(rewards.filter { it.type == RewardCategory.standardPlayerPick }.sumOf { it.counter.value }).toString()
        coins.text = AppUtils.formatShortNumber(rewards.filter { it.type == RewardCategory.coins }.sumOf { it.counter.value })
        // The ?. skips this when the card has no shimmer frame.
        card.shimmerFrame?.alpha = 0f
        // The view is made visible only in the slide-in callback.
        slideIn(this, dialog, backdrop,
            callback = {
                visibility = View.VISIBLE
            }
        )
    }
}
