/*
 * Announces a newly added group, which is either an SbcGroup or a SquadChallenge. bind() blocks
 * other popups, detects the group kind by safe casts and saves 0 under that kind's newest-id key.
 * It then loads that kind's images, name and featured player, totals packs, player picks and
 * coins, and slides the dialog in. Each of the three buttons calls dismiss(), which logs whether
 * go-to was pressed and slides the dialog out. Popups are allowed again only when that slide ends.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.market.FragmentNavigator
import app.challenge2.SquadChallenge
import app.challenge3.SbcGroup
import app.format.addSuffix
import app.state.AppState
import app.model.ItemType
import app.model.StorageKey
import app.reward.RewardItem
import app.ui3.PrefsStore
import app.ui5.getDrawableId
import app.ui5.setImageOrResource
import app.ui3.setPressScaleAndAlpha
import app.ui3.showWithSlide
import app.ui3.slideTransition
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardBig

class NewGroupDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    val backgroundView by lazy { findViewById<View>(R.id.newGroupDialogBackground) }
    val dialog by lazy { findViewById<View>(R.id.newGroupDialog) }
    val dialogBackground by lazy { findViewById<ImageView>(R.id.newGroupDialogImage) }
    val name by lazy { findViewById<TextView>(R.id.newGroupDialogGroupName) }
    val packs by lazy { findViewById<TextView>(R.id.newGroupDialogPacks) }
    val playerPicks by lazy { findViewById<TextView>(R.id.newGroupDialogPlayerPicks) }
    val coins by lazy { findViewById<TextView>(R.id.newGroupDialogCoins) }
    val card by lazy { findViewById<CardBig>(R.id.newGroupDialogCard) }
    val goToButton by lazy { findViewById<ImageView>(R.id.newGroupDialogGoTo) }
    val okButton by lazy { findViewById<ImageView>(R.id.ok) }
    val closeButton by lazy { findViewById<ImageView>(R.id.newGroupDialogClose) }

    /**
     * Both fields are set by bind() from the same argument through safe casts, so a group of one
     * type leaves the other field null.
     */
    var sbcGroup: SbcGroup? = null
    var objectivesGroup: SquadChallenge? = null

    init {
        LayoutInflater.from(activity).inflate(R.layout.new_group_dialog, this)
        closeButton.setPressScaleAndAlpha(0.9f, onClick = { dismiss(false) })
        okButton.setPressScaleAndAlpha(0.95f, onClick = { dismiss(false) })
        goToButton.setPressScaleAndAlpha(0.95f, onClick = { dismiss(true) })
    }

    /**
     * The resume flag only chooses which analytics event is logged; the slide-out and the popup
     * reset are the same either way.
     */
    fun dismiss(resume: Boolean) {
        if (resume) {
            FragmentNavigator.logAnalyticsEvent("dialog_new_group_go_to")
        }
        else {
            FragmentNavigator.logAnalyticsEvent("dialog_new_group_closed")
        }
        slideTransition(dialog, backgroundView, hide = true, onEnd = {
            AppState.canShowPopup = true
        })
    }

    fun bind(group: Any?) {
        AppState.canShowPopup = false
        sbcGroup = group as? SbcGroup
        objectivesGroup = group as? SquadChallenge
        // Any group that is not an SbcGroup takes the objectives path, which dereferences
        // objectivesGroup with !!.
        if (sbcGroup != null) {
            PrefsStore.save(0, StorageKey.sbcGroupNewestId)
        }
        else {
            PrefsStore.save(0, StorageKey.objectivesGroupNewestId)
        }
        // Challenge rewards plus the first three rewards of the group itself
        val rewards: Iterable<RewardItem> = if (sbcGroup != null) {
            dialogBackground.setImageOrResource(getDrawableId("new_group_dialog_sbc"))
            goToButton.setImageOrResource(getDrawableId("new_group_dialog_go_to_sbc"))
            okButton.setImageOrResource(getDrawableId("new_group_dialog_ok_button_sbc"))
            name.text = sbcGroup!!.name
            card.bindPlayer(sbcGroup!!.findPlayer(), animate = false)
            // For example, two challenges with rewards [a] and [b, c] plus group rewards [d, e, f,
            // g] give the list a, b, c, d, e, f.
            sbcGroup!!.challenges.map { it.rewards }.flatten() + sbcGroup!!.rewards.take(3)
        }
        else {
            dialogBackground.setImageOrResource(getDrawableId("new_group_dialog_objectives"))
            goToButton.setImageOrResource(getDrawableId("new_group_dialog_go_to_objectives"))
            okButton.setImageOrResource(getDrawableId("new_group_dialog_ok_button_objectives"))
            name.text = objectivesGroup!!.name
            card.bindPlayer(objectivesGroup!!.findPlayer(), animate = false)
            // Here the list holds each objective's players followed by the group's first three
            // rewards.
            objectivesGroup!!.objectives.map { it.players }.flatten() + objectivesGroup!!.rewards.take(3)
        }
        // Packs count both standardPack and rewardQuery items. For example, two packs of amount 1
        // and one rewardQuery of amount 2 show as "X3".
        packs.text = "X" + rewards.filter { it.type == ItemType.standardPack || it.type == ItemType.rewardQuery }.map { it.amount.value() }.sum()
        playerPicks.text = "X" + rewards.filter { it.type == ItemType.standardPlayerPick }.map { it.amount.value() }.sum()
        // Coins get no "X" prefix; their sum is formatted with addSuffix instead.
        coins.text = rewards.filter { it.type == ItemType.coins }.map { it.amount.value() }.sum().addSuffix()
        // The shimmer frame is optional on the card, so it is cleared only when present.
        card.shimmerFrame?.alpha = 0f
        showWithSlide(dialog, backgroundView, onEnd = {
        })
    }
}
