/*
 * Runs one of many small actions on an untyped receiver, picked by an integer kind. Most branches
 * cast the receiver to a specific view, holder or dialog and return one of its child views found
 * by id. Branches 1, 5, 6, 22 and 26 to 28 act on the receiver or app state instead and return
 * Unit. Receiver and kind are fixed at construction, so every call of invoke repeats the same
 * branch. A receiver whose type does not match its kind makes the cast throw ClassCastException.
 */
package app.ui2

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.cards.RewardItem2
import app.cards.RewardUtils
import challenge.SbcCondition
import app.draft.AppServices
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.state.PackSource
import app.state.StorageKey
import androidx.recyclerview.widget.RecyclerView
import app.ui3.MatchStatusBar
import app.ui3.RankProgressView
import app.ui3.TrophyBar
import app.ui4.BonusDialogView
import app.ui4.ChooseDirectionView
import app.ui2.ChoosePlayerDialog
import app.ui4.DispatchedViewAction
import app.ui4.GaldeRexOneOnOneDialog
import app.ui4.GiftCodeDialog
import app.ui4.PenaltyShootoutDialog
import app.ui4.PlayerCardDialog
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.fadeAlpha
import app.ui5.fadeTo
import app.ui5.removeFromParent
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setScale
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.ChoosePlayerCell
import com.jaldavan.madfut.customViews.GaldeRexKnockoutCell
import com.jaldavan.madfut.customViews.FatalMyClubSquadTopArea
import com.jaldavan.madfut.customViews.FatalTopBar
import com.jaldavan.madfut.customViews.LeagueButton
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.PotdConditionView
import com.jaldavan.madfut.customViews.ProgressRing
import com.jaldavan.madfut.customViews.RatingChemistryBarSmall
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.TradingCard
import java.util.Locale
import pack.PackManager

/**
 * Wraps a receiver and a branch selector so the pair can be passed around as a no-argument
 * function; any kind outside 0 to 28 falls into the last branch, which expects a
 * PenaltyShootoutDialog.
 */
class ViewLookupAction3(
    val receiver: Any?,
    val kind: Int,
) : Function0<Any?> {
    /**
     * Callers must know which result type their kind yields, because the return type is Any?;
     * lookup branches can return null when the id is not in the view's hierarchy.
     */
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val holder = receiver as RecyclerView.ViewHolder
                return holder.itemView.findViewById<ProgressRing>(R.id.ring)
            }

            // Sends the user to where the holder's condition can be progressed, chosen by its
            // category; a category not listed here does nothing and still returns Unit.
            1 -> {
                val controller = receiver as EvoConditionAdapter.EvoConditionHolder
                when (controller.condition.category) {
                    SbcCondition.Category.pack -> {
                        // Sets the purchase flags, plan type and selected pack in AppState before
                        // logOrShowError runs; the !! throws NullPointerException if the pack
                        // manager has no entry keyed "free".
                        AppState.buyTokenModel = false
                        AppState.planType = PackSource.free
                        val packManager = AppServices.packManager
                        AppState.dotdModel = packManager.packsById["free"]!!
                        PackManager.logOrShowError()
                    }

                    // All five draft categories start the draft mode, but moa is true only for the
                    // plain draft category, so a draftGoal condition passes false.
                    SbcCondition.Category.draft, SbcCondition.Category.draftGoal,
                    SbcCondition.Category.draftCleanSheet, SbcCondition.Category.draftAssist,
                    SbcCondition.Category.draftTackle ->
                        ClickerGuard.startMode(
                            GameMode.draft,
                            false,
                            moa = (controller.condition.category == SbcCondition.Category.draft)
                        )

                    // Both menu branches go through the same showFragment call with first argument
                    // 6 and differ only in the fragment name.
                    SbcCondition.Category.sbc -> FragmentNavigator.showFragment(6, "SBCMenu")

                    SbcCondition.Category.fatalDuel -> FragmentNavigator.showFragment(6, "FatalMenu")
                }
                return Unit
            }

            2 -> {
                val holder = receiver as RecyclerView.ViewHolder
                // Builds the names requirementConditionIcon1 to requirementConditionIcon4 and
                // resolves each to an id at run time rather than through generated R constants.
                val icons = Array(4) { index -> "requirementConditionIcon${index + 1}" }
                // The list keeps the order of the names and holds one entry per name, possibly
                // null, so index 0 is icon 1.
                val result = ArrayList<ImageView?>(icons.size)
                for (name in icons) {
                    val id = ResourceUtils.getViewId(name)
                    result.add(holder.itemView.findViewById<ImageView>(id))
                }
                return result
            }

            3 -> {
                val holder = receiver as RecyclerView.ViewHolder
                return holder.itemView.findViewById<TextView>(R.id.playerImage)
            }

            4 -> {
                val holder = receiver as View
                return holder.findViewById<TextView>(R.id.titleLabel)
            }

            5 -> {
                val holder = receiver as CardQueryAdapter.CardQueryHolder
                // Makes the holder's confirm button respond to touches again.
                holder.confirmButton.setInteractive(true)
                return Unit
            }

            6 -> {
                val controller = receiver as ObjectivesGroupAdapter.ObjectivesGroupViewHolder
                // The !! throws if the holder has no group bound; the group is stored in AppState
                // before any checks, so every later step reads it from there.
                val group = controller.group!!
                AppState.currentObjectivesGroup = group
                // Rewards of a completed group are claimed only once, then shown in the reward panel
                if (AppState.currentObjectivesGroup.isComplete && !AppServices.objectivesHelper.claimedIds.contains(AppState.currentObjectivesGroup.id)) {
                    // Marks the group claimed first, then applies its rewards, writes the claimed
                    // set under objectivesGroupsRewardsClaimed and saves the groups.
                    AppServices.objectivesHelper.claimedIds.add(AppState.currentObjectivesGroup.id)
                    RewardUtils.applyRewards(
                        AppState.currentObjectivesGroup.rewards,
                        "objectives"
                    )
                    PreferenceStore.putDefault(
                        AppServices.objectivesHelper.claimedIds,
                        StorageKey.objectivesGroupsRewardsClaimed
                    )
                    AppServices.objectivesHelper.saveGroups()
                    val rewardPanelLazy = AppServices.rewardPanelLazy
                    // Reading value builds the panel on first use and returns the same instance
                    // afterwards, so it may still hold values from an earlier display, which the
                    // next steps overwrite.
                    val panel = rewardPanelLazy.value
                    AppState.flagSmallS = false
                    panel.rewards = AppState.currentObjectivesGroup.rewards
                    panel.player =
                        AppState.currentObjectivesGroup.representativePlayer
                    // The main reward, the continue button and every one of the three reward slots
                    // start fully transparent, and the continue button cannot be tapped until
                    // later code makes it interactive again.
                    panel.mainReward.alpha = 0.0f
                    panel.continueButton.alpha = 0.0f
                    panel.continueButton.setInteractive(false)
                    var index = 0
                    repeat(3) {
                        panel.rewardImages[index].alpha = 0.0f
                        panel.rewardAmounts[index].alpha = 0.0f
                        panel.rewardNames[index].alpha = 0.0f
                        panel.rewardShadows[index].alpha = 0.0f
                        index++
                    }
                    panel.headerLabelShifted.text = AppState.currentObjectivesGroup.name
                    panel.headerLabel.text = AppState.currentObjectivesGroup.name
                    // rewards[0] fills the main reward and rewards[1] to rewards[3] fill slots 0
                    // to 2, so the list needs at least four entries; for example slot i = 2 reads
                    // rewards[3], and a shorter list throws IndexOutOfBoundsException.
                    panel.mainReward.bindReward(panel.rewards[0], false)
                    var i = 0
                    while (i < 3) {
                        panel.rewardImages[i].bindReward(
                            panel.rewards[i + 1],
                            true,
                            true,
                            true
                        )
                        // Uppercasing with Locale.ROOT keeps the amount text the same whatever the
                        // device language is, avoiding locale rules such as the Turkish dotted i.
                        panel.rewardAmounts[i].text = panel.rewards[i + 1].formatAmount(true, "")
                            .uppercase(Locale.ROOT)
                        panel.rewardNames[i].text = panel.rewards[i + 1].getLabel(false)
                        i++
                    }
                    // Only the third slot's image is reset to scale 1, and only when it has a
                    // justImage.
                    panel.rewardImages[2].justImage?.let { it.setScale(1.0f) }
                    // The panel is attached to the activity's content view only when it has no
                    // parent, since adding a view that already has a parent throws
                    // IllegalStateException.
                    if (panel.parent == null) {
                        AppServices.mainActivity.contentView().addView(panel)
                    }
                    // Fades the panel with duration argument 300 and, when the fade ends, runs
                    // DispatchedViewAction kind 16 on the panel.
                    fadeTo(panel,
                        300,
                        initialize = true,
                        callback = { DispatchedViewAction(panel, 16)() }
                    )
                    AppServices.alertDialog.showRewardType(LevelBarView.RewardType.completeObjectivesGroup)
                    // Rebinds the holder to the same group so the cell reflects the claim it just
                    // made.
                    controller.bind(group)
                } else {
                    // An incomplete group, or one whose rewards were already claimed, opens the
                    // Objectives fragment instead.
                    FragmentNavigator.showFragment(6, "Objectives")
                }

                // Runs on both paths: when the opened group's id equals the stored newest-group
                // id, that stored value is reset to 0.
                if (AppState.currentObjectivesGroup.id == PreferenceStore.getInt(StorageKey.objectivesGroupNewestId, null, 6)) {
                    PreferenceStore.putDefault(0, StorageKey.objectivesGroupNewestId)
                }

                return Unit
            }

            7 -> {
                val container = receiver as View
                return container.findViewById<ImageView>(R.id.iconImage)
            }

            8 -> {
                val holder = receiver as SbcCellAdapter.SbcCellHolder
                return holder.view.findViewById<RewardCover>(R.id.cover)
            }

            9 -> {
                val holder = receiver as RecyclerView.ViewHolder
                return holder.itemView.findViewById<TextView>(R.id.label)
            }

            10 -> {
                val holder = receiver as RecyclerView.ViewHolder
                return holder.itemView.findViewById<ImageView>(R.id.chevron)
            }

            11 -> {
                val holder = receiver as ChoosePlayerCell
                return holder.findViewById<TextView>(R.id.playerLabel)
            }

            12 -> {
                val holder = receiver as RankProgressView
                return holder.findViewById<ImageView>(R.id.rankImage)
            }

            13 -> {
                val holder = receiver as GaldeRexKnockoutCell
                return holder.findViewById<ImageView>(R.id.badge)
            }

            14 -> {
                val holder = receiver as MatchStatusBar
                return holder.findViewById<ImageView>(R.id.statusBarImage)
            }

            15 -> {
                val holder = receiver as FatalMyClubSquadTopArea
                return holder.findViewById<ImageView>(R.id.scrollView)
            }

            16 -> {
                val holder = receiver as FatalTopBar
                return holder.findViewById<ImageView>(R.id.avatar)
            }

            17 -> {
                val holder = receiver as LeagueButton
                return holder.findViewById<ImageView>(R.id.crest)
            }

            18 -> {
                val holder = receiver as TrophyBar
                return holder.findViewById<ImageView>(R.id.barImage)
            }

            19 -> {
                val holder = receiver as View
                return holder.findViewById<ImageView>(R.id.barImage)
            }

            20 -> {
                val holder = receiver as PotdConditionView
                return holder.findViewById<ImageView>(R.id.icon)
            }

            21 -> {
                val holder = receiver as RatingChemistryBarSmall
                return holder.findViewById<TextView>(R.id.ratingChem)
            }

            22 -> {
                val holder = receiver as TradingCard
                // Calls the card's add handler directly, passing its own addCardButton as the
                // clicked view.
                holder.onAddClicked(holder.addCardButton)
                return Unit
            }

            23 -> {
                val holder = receiver as BonusDialogView
                return holder.findViewById<TextView>(R.id.heading)
            }

            24 -> {
                val holder = receiver as PlayerCardDialog
                return holder.findViewById<ImageView>(R.id.cardImage)
            }

            25 -> {
                val holder = receiver as ChoosePlayerDialog
                return holder.findViewById<ImageView>(R.id.imageView)
            }

            26 -> {
                val holder = receiver as GiftCodeDialog
                // Hides the blocking view and fades in the saved-gift area with duration argument
                // 200.
                holder.blockingView.setInvisible(true)
                holder.giftSavedArea.fadeAlpha(200)
                return Unit
            }

            27 -> {
                val holder = receiver as ChooseDirectionView
                // Fades the pitch background and each direction button with the same duration
                // argument 500.
                holder.pitchBackground.fadeAlpha(500)
                for (button in holder.buttons) {
                    // The buttons collection holds nullable entries, and the !! throws
                    // NullPointerException if any of them is null.
                    button!!.fadeAlpha(500)
                }
                return Unit
            }

            28 -> {
                val holder = receiver as GaldeRexOneOnOneDialog
                // Detaches the dialog from its parent view and returns Unit.
                holder.removeFromParent()
                return Unit
            }

            else -> {
                // Covers every kind other than 0 to 28 and returns the away label of a penalty
                // shootout dialog.
                val holder = receiver as PenaltyShootoutDialog
                return holder.findViewById<TextView>(R.id.awayLabel)
            }
        }
    }
}
