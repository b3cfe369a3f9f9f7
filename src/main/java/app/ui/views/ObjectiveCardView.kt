/*
 * Notification bar announcing a completed objective. bindContent takes the first objective in the
 * helper's finished list and fills the card, mode icon, subtitle and two reward slots from it. It
 * then logs an analytics event and removes that objective from the list, so each bind shows the
 * next completed objective. The child views are looked up lazily, after init has inflated the
 * layout.
 */
package app.ui.views

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.RewardCover
import app.ui3.ImageViewHelper
import app.ui5.ResourceUtils
import app.ui3.ViewExtensions
import app.state.RewardCategory as ItemType
import app.state.ScreenMetrics
import app.challenge2.Challenge.ChallengeType
import app.challenge2.SquadChallenge
import app.cards.RewardItem2 as RewardItem
import app.market.FragmentNavigator
import app.ui.views.ViewLookup

class ObjectiveCardView : NotificationBar(AppServices.getMainActivity()) {
    val card: CardSmall by lazy { CardPanelViewProvider(this, 0).invoke() as CardSmall }

    val modeImage: ImageView by lazy { CardPanelImageProvider(this, 0).invoke() as ImageView }

    val subtitle: TextView by lazy { findViewById(R.id.subtitle) }

    val rewardCover: RewardCover by lazy { findViewById(R.id.rewardCover) }

    val rewardAmount: TextView by lazy { ViewLookup(this, 25).invoke() as TextView }

    val coinsImage: ImageView by lazy { CardPanelViewProvider(this, 1).invoke() as ImageView }

    val coinsAmount: TextView by lazy { CardPanelImageProvider(this, 1).invoke() as TextView }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_notification_bar_objective_card, this)
        this.layoutParams = ConstraintLayout.LayoutParams(-1, (ScreenMetrics.width() * 0.2536).toInt())
    }

    override fun bindContent() {
        // With no finished objective the bar is left unchanged and nothing is removed.
        val objective = AppServices.getObjectivesHelper().finishedObjectives.firstOrNull() ?: return
        val challengeType = objective.category
        val rewards = objective.players
        // The displayed player comes from the first group that contains an objective of the same
        // typeIndex, or from a fresh SquadChallenge when no group matches.
        val squadChallenge = AppServices.getObjectivesHelper().groups.firstOrNull { challenge ->
            challenge.objectives.any { it.typeIndex == objective.typeIndex }
        }
        this.card.set((squadChallenge ?: SquadChallenge()).findPlayer())
        this.card.puzzlesLockedBubble?.let { ViewExtensions.setInvisible(it, true) }
        // The when lists every challenge type, and each maps to a drawable suffix. For example,
        // draftEasy gives notification_bar_objectives_draft_easy, and all the fatal and melreNex
        // types share the fatal icon.
        ImageViewHelper.setImageOrResource(this.modeImage, ResourceUtils.getDrawableId("notification_bar_objectives_" + when (challengeType) {
            ChallengeType.melreNexBuilder, ChallengeType.melreNexDuels, ChallengeType.fatalMyClubDuels, ChallengeType.fatalDraftDuels, ChallengeType.fatalMyClubWins, ChallengeType.fatalDraftWins, ChallengeType.fatalMyClubDomination, ChallengeType.fatalDraftDomination -> "fatal"
            ChallengeType.pack, ChallengeType.packAny -> "pack"
            ChallengeType.draft, ChallengeType.draftPoints, ChallengeType.draftGoals, ChallengeType.draftCleanSheets, ChallengeType.draftAssists, ChallengeType.draftBraces, ChallengeType.draftHatTricks, ChallengeType.draftPokers -> "draft"
            ChallengeType.draftEasy -> "draft_easy"
            ChallengeType.sbc -> "sbc"
            ChallengeType.puzzles -> "puzzles"
            ChallengeType.zenneTec -> "pack_duos"
        }))
        this.subtitle.text = if (objective.title.isEmpty()) "COMPLETED" else objective.title
        // Rewards must hold at least two entries: the first fills the cover and its count, and the
        // second sets the coins or points icon and its amount.
        this.rewardCover.bindReward(rewards.get(0))
        this.rewardAmount.text = RewardItem.formatAmount(rewards.get(0), true, "x")
        ImageViewHelper.setImageOrResource(this.coinsImage, ResourceUtils.getDrawableId(if (rewards.get(1).type == ItemType.coins) "ic_coins" else "ic_ltm_points"))
        this.coinsAmount.text = RewardItem.formatAmount(rewards.get(1), true)
        // The event name uses the lower-cased enum name, so packAny becomes
        // objective_completed_packany.
        val objectiveType: String = challengeType.name.lowercase()
        FragmentNavigator.logAnalyticsEvent("objective_completed_$objectiveType")
        val pending = AppServices.getObjectivesHelper().finishedObjectives
        if (pending.isEmpty()) {
            return
        }
        pending.removeAt(0)
    }
}
