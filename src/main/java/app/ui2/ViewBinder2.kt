/*
 * Groups deferred view lookups and one-off view actions into a single function object.
 * ViewBinder2Internals holds a receiver ref and a selector which, and invoke casts ref to the type
 * each branch expects. It then either returns a child view or performs an action and returns Unit.
 * Lookup branches repeat findViewById on each call, so they fit use as lazy initializers. Branch 0
 * fills and shows a badge dialog from a special-badge holder, and other branches animate, rescale
 * or reset views. Any which not listed, such as 2 or 9, falls to the final branch as a
 * GiftCodeDialog, so a ref of the wrong type throws ClassCastException.
 */
package app.ui2

import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.draft.AppServices
import app.state.AppState
import app.state.ScreenMetrics
import app.state.StorageKey
import app.ui4.CardRevealView
import app.ui3.DotdView
import app.ui3.LabelView
import app.ui3.ObjectivesCardView
import app.ui3.RankProgressView
import app.ui3.RewardsBar
import app.ui3.TutorialHintView
import app.ui4.BadgeCompletedDialog
import app.ui4.BadgeDialog
import app.ui4.BonusDialogView
import app.ui4.GiftCodeDialog
import app.ui4.PlayerCardDialog
import app.ui4.SettingsDialogView
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui3.translateY
import app.ui5.getIntTag
import app.ui5.scaleWithPreset
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui3.showWithSlide
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell
import com.jaldavan.madfut.customViews.FatalPickScreen
import com.jaldavan.madfut.customViews.TeldeRixDuelScreen
import com.jaldavan.madfut.customViews.FatalTopBar
import com.jaldavan.madfut.customViews.RatingChemistryBar
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.TradingCard
import java.util.Locale

class ViewBinder2Internals(
    val ref: Any,
    val which: Int,
) : () -> Any? {
    public override operator fun invoke(): Any? = when(which) {
        0 -> {
            val holder = ref as SpecialBadgesAdapter.PlayerHolderA
            // A completed badge opens the separate completed dialog; the stage-by-stage dialog is
            // built only for badges still in progress. The tutorial handling further down runs in
            // both cases.
            if (holder.getBadge().isCompleted()) {
                (AppServices.badgeCompletedDialog.value as BadgeCompletedDialog)
                    .show(holder.getBadge().name, holder.getBadge().getDetails(), holder.getBadge())
            } else {
                val badgeDialog = AppServices.badgeDialog.value as BadgeDialog
                val badge = holder.getBadge()
                val rewards = badge.rewards
                AppState.dialogClosed = false
                badgeDialog.name.text = badge.name.uppercase(Locale.ROOT)
                badgeDialog.badge.setImageOrResource(badge.getImageRes())
                val stage = badge.stage
                // The image name uses level + 1, so level 0 selects the drawable ending in _1.
                badgeDialog.stagesImage.setImageOrResource(
                    ResourceUtils.getDrawableId("badges_special_badge_dialog_stages_" + (stage.getLevel() + 1))
                )
                // Each of the three stages is classed against stage.getLevel(): below it is
                // finished, equal is in progress, above is locked. Index i displays threshold
                // getThreshold(i + 1).
                for (index in 0 until 3) {
                    val next = index + 1
                    badgeDialog.descriptions[index].text = when (next) {
                        1 -> badge.stageOneDescription
                        2 -> badge.stageTwoDescription
                        else -> badge.stageThreeDescription
                    }
                    // Only the current stage's description is white (-1 as ARGB); all others share
                    // one fixed colour.
                    badgeDialog.descriptions[index].setTextColor(
                        if (index == stage.getLevel()) -1 else ResourceUtils.parseColor("#4D4D4D")
                    )
                    // Finished stages show a full ring, no label text and a visible checkmark.
                    if (index < stage.getLevel()) {
                        badgeDialog.progressRings[index].setProgress(1.0f)
                        badgeDialog.progressLabels[index].text = null
                        badgeDialog.progressCheckmarks[index].setInvisible(false)
                    } else if (index == stage.getLevel()) {
                        // The first stage measures from zero, and later stages measure progress
                        // only within their own band. With getThreshold(2)=25, getThreshold(3)=50
                        // and progress 30 at level 2, the ring is (30 − 25) / (50 − 25) = 0.2,
                        // while the label still reads 30/50 as a running total.
                        if (index == 0) {
                            badgeDialog.progressRings[index]
                                .setProgress(badge.getProgress().toFloat() / badge.getThreshold(next))
                        } else {
                            badgeDialog.progressRings[index]
                                .setProgress((badge.getProgress() - badge.getThreshold(index)).toFloat() / (badge.getThreshold(next) - badge.getThreshold(index)))
                        }
                        badgeDialog.progressLabels[index].text = "${badge.getProgress()}/${badge.getThreshold(next)}"
                        badgeDialog.progressLabels[index].setTextColor(-1)
                        badgeDialog.progressCheckmarks[index].setInvisible(true)
                    } else {
                        // Locked stages show an empty ring but still list overall progress against
                        // their own threshold.
                        badgeDialog.progressRings[index].setProgress(0.0f)
                        badgeDialog.progressLabels[index].text = "${badge.getProgress()}/${badge.getThreshold(next)}"
                        badgeDialog.progressLabels[index].setTextColor(ResourceUtils.parseColor("#808080"))
                        badgeDialog.progressCheckmarks[index].setInvisible(true)
                    }
                }
                // rewards and rewardAmounts are indexed directly, so each needs at least three
                // entries; rewardCovers is read with getOrNull, so a missing cover is skipped.
                for (index in 0 until 3) {
                    badgeDialog.rewardCovers.getOrNull(index)?.bindReward(rewards[index], false, false, false)
                    badgeDialog.rewardAmounts[index].text = rewards[index].formatAmount(true, "x")
                }
                showWithSlide(92, 0L, null, badgeDialog, badgeDialog.dialog, badgeDialog.backgroundView, null, null)
            }
            // Steps 0 and 2 each store their own flag, then dismiss the finger hint and drop the
            // reference; any other step leaves the hint in place.
            val step = holder.tutorialStep
            if (step == 0) {
                PreferenceStore.put(true, StorageKey.fingerSpecialBadge)
                holder.fingerHint?.dismiss()
                holder.fingerHint = null
            } else if (step == 2) {
                PreferenceStore.put(true, StorageKey.fingerSpecialBadgeLocked)
                holder.fingerHint?.dismiss()
                holder.fingerHint = null
            }
            Unit
        }
        // Lookup branches return whatever findViewById yields, which is null if the ID is absent
        // from that view; branches 5 and 10 look up the same ID on a view holder.
        1 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<TextView>(2131297787)
        3 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<ImageView>(2131298312)
        4 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<ImageView>(2131297361)
        5 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<TextView>(2131298017)
        6 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<View>(2131296969)
        7 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<TextView>(2131297132)
        8 -> (ref as View).findViewById<TextView>(2131297317)
        10 -> (ref as RecyclerView.ViewHolder).itemView.findViewById<TextView>(2131298017)
        12 -> (ref as DotdView).findViewById<ImageView>(2131298646)
        13 -> {
            val view = ref as RankProgressView
            // Slides the view up from the screen height until its bottom edge rests above the
            // bottom inset: on a 2000-pixel screen with a 300-pixel view and an 80-pixel inset it
            // ends at 1620.
            translateY(view,
                ScreenMetrics.getScreenHeight(),
                ScreenMetrics.getScreenHeight() - view.height - ScreenMetrics.getBottomInset(),
                200, null, null, 120
            )
            Unit
        }
        14 -> (ref as GaldeRexKnockoutCell).findViewById<TextView>(2131298580)
        15 -> (ref as LabelView).findViewById<TextView>(2131297757)
        16 -> (ref as FatalPickScreen).findViewById<TextView>(2131296857)
        17 -> (ref as TeldeRixDuelScreen).findViewById<ImageView>(2131298902)
        18 -> (ref as FatalTopBar).findViewById<TextView>(2131297834)
        19 -> {
            (ref as TutorialHintView).hand.scaleWithPreset(1.0f, 0.8f, 10L)
            Unit
        }
        // This branch and the final branch look up the same ID, once in an ObjectivesCardView and
        // once in a GiftCodeDialog.
        21 -> (ref as ObjectivesCardView).findViewById<RewardCover>(2131298478)
        22 -> (ref as RatingChemistryBar).findViewById<TextView>(2131296871)
        23 -> (ref as CardRevealView).findViewById<ImageView>(2131296880)
        24 -> {
            val card = ref as TradingCard
            card.outline.alpha = 1.0f
            // Every control is made fully opaque except deleteButton, which is opaque only while
            // the card's integer tag is below 3; a tag of 3 or more sets alpha 0.
            card.deleteButton.alpha = if (card.getIntTag() < 3) 1.0f else 0.0f
            card.thumbsLeft.alpha = 1.0f
            card.thumbsRight.alpha = 1.0f
            card.thumbsButton.alpha = 1.0f
            card.addCardButton.alpha = 1.0f
            card.addPackButton.alpha = 1.0f
            Unit
        }
        26 -> (ref as BonusDialogView).findViewById<ImageView>(2131298090)
        27 -> (ref as PlayerCardDialog).findViewById<TextView>(2131297828)
        else -> (ref as GiftCodeDialog).findViewById<RewardCover>(2131298478)
    }

}
