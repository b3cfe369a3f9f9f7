/*
 * Shows the rewards dialog for a finished mode. It picks or rolls a list of rewards, applies them,
 * and styles the title, background and header for that mode. It then fills three reward slots and
 * slides the dialog in. Every child view comes from the layout inflated in init, which must run
 * before any lazy lookup is read. showMode is the entry point, called directly or through
 * showRewards and showDefault, both of which pass the mode stored in AppState. Each branch writes
 * the shared fields rewards and headerView, and the slot loop and slideIn then read them.
 */
package app.ui4

import app.util.selectWeighted
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.backup2.MatchRewards
import app.cards.RewardItem2
import app.cards.RewardUtils
import app.draft.AppServices
import app.state.AppState
import app.state.GameMode
import app.state.MatchResult
import app.state.ScreenMetrics
import app.text.ImageLoader
import app.ui5.OkioUtil
import app.ui5.ResourceUtils
import app.ui3.invisible
import app.ui5.isInteractive
import app.ui5.setClickAction
import app.ui5.setImageOrResource
import app.ui5.slideIn
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.OutlineTextView
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.SBCBadge
import java.util.Locale

/**
 * Built in code, so the view gets no attribute set and the default style 0.
 */
class RewardsView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    /**
     * Each lookup resolves on first read against the inflated layout and keeps that result; a read
     * before inflation would keep null.
     */
    val background by lazy { findViewById<View>(R.id.background) }
    val backgroundTitle by lazy { findViewById<TextView>(R.id.title_text) }
    val backgroundTitleShifted by lazy { findViewById<OutlineTextView>(R.id.title_shadow) }

    val sbcBadge by lazy { findViewById<SBCBadge>(R.id.sbc_badge) }

    val dialog by lazy { findViewById<View>(R.id.dialog) }
    val dialogGuideline by lazy { findViewById<Guideline>(R.id.dialog_guideline) }
    val dialogBackground by lazy { findViewById<ImageView>(R.id.dialog_background) }
    val headerFatal by lazy { findViewById<ImageView>(R.id.header_fatal) }
    /**
     * Optional header that slideIn animates with the dialog. The fatalDraft, fatalMyClub and
     * teldeRix branches set it to headerFatal. The other listed modes set it to null, and none or
     * unlisted modes keep the previous value.
     */
    var headerView: View? = null;

    /**
     * The amount, name and image lists are parallel slots indexed 0 to 2, matched to rewards[0..2]
     * by the fill loop at the end of showMode.
     */
    val rewardAmounts by lazy {
        listOf(
            findViewById<TextView>(R.id.reward_0_amount),
            findViewById<TextView>(R.id.reward_1_amount),
            findViewById<TextView>(R.id.reward_2_amount)
        )
    }
    val rewardNames by lazy {
        listOf(
            findViewById<TextView>(R.id.reward_0_name),
            findViewById<TextView>(R.id.reward_1_name),
            findViewById<TextView>(R.id.reward_2_name)
        )
    }
    val rewardImages by lazy {
        listOf(
            findViewById<RewardCover>(R.id.reward_0_image),
            findViewById<RewardCover>(R.id.reward_1_image),
            findViewById<RewardCover>(R.id.reward_2_image)
        )
    }

    val lottie by lazy { findViewById<LottieAnimationView>(R.id.lottie) }

    /**
     * Holds the rewards last shown. It starts empty and only a mode branch replaces it, so none
     * and unlisted modes reuse the previous list.
     */
    var rewards: List<RewardItem2> = emptyList()
    var mode: GameMode = GameMode.none

    init {
        LayoutInflater.from(activity).inflate(R.layout.rewards_dialog, this)
        layoutParams = LayoutParams(ScreenMetrics.viewWidth, ScreenMetrics.viewHeight - ScreenMetrics.rowCount)

        // Tapping the background runs panelTaskRepository; showMode switches this off at its start
        // through isInteractive.
        background.setClickAction { panelTaskRepository.execute() }
    }

    companion object {
        /**
         * Shows the given view with the mode currently held in AppState, the same as calling its
         * showRewards.
         */
        fun showDefault(view: RewardsView) {
            view.showMode(mode = AppState.mode)
        }
    }

    /** Shows the rewards of the current mode (the form the fatal match calls on leaving). */
    fun showRewards() = showMode(AppState.mode)

    /**
     * Before any branch runs, this clears the pending flag, disables background taps and sets the
     * alpha of all nine reward views to zero.
     */
    fun showMode(mode: GameMode) {
        AppState.rewardsPending = false;

        this.mode = mode

        background.isInteractive = false
        (rewardImages + (rewardNames + rewardAmounts)).forEach {
            it.alpha = 0f
        }

        // The Lottie view is hidden, stopped and rewound to progress 0, so each showing starts
        // from the first frame.
        lottie.invisible = true
        lottie.cancelAnimation()
        lottie.setProgress(0f)

        when (this.mode) {
            GameMode.none -> {
            }

            GameMode.draft -> {
                // Draft mode shows the DOTD rewards and applies them, taking the past DOTD or the
                // current one depending on AppState.showPastDotd.
                val dotd = if (AppState.showPastDotd) {
                    AppState.currentPastDotd
                } else {
                    AppState.currentDotd
                }
                rewards = dotd.rewards
                RewardUtils.applyRewards(rewards)

                backgroundTitleShifted.setOutlineColor(ResourceUtils.parseColorOrDefault("#2AA2D9"))
                backgroundTitle.setText("DOTD Completed")
                backgroundTitleShifted.setText("DOTD Completed")
                sbcBadge.showAllViews()

                ImageLoader.load("rewards_background_dotd", dialogBackground)
                headerView = null;
                headerFatal.setImageOrResource(0)
            }

            GameMode.sbc -> {

                // SBC takes its rewards, its title and the badge contents from the draft
                // controller.
                rewards = AppState.draftController.rewards
                backgroundTitleShifted.setOutlineColor(ResourceUtils.parseColorOrDefault("#B220F9"))
                backgroundTitle.setText(AppState.draftController.name)
                backgroundTitleShifted.setText(AppState.draftController.name)
                sbcBadge.set(AppState.draftController)

                ImageLoader.load("rewards_background_sbc", dialogBackground)
                headerView = null;
                headerFatal.setImageOrResource(0)
            }

            GameMode.galdeRex -> {
                // Match modes notify AppServices and then roll a fresh reward set, so each call of
                // showMode in this mode rolls and applies new rewards.
                AppServices.onMatchRewards()
                rewards = MatchRewards.rollMatchRewards()
                RewardUtils.applyRewards(rewards)

                backgroundTitleShifted.setOutlineColor(ResourceUtils.parseColorOrDefault("#02B351"))
                backgroundTitle.setText("Match Rewards")
                backgroundTitleShifted.setText("Match Rewards")
                sbcBadge.showAllViews()

                ImageLoader.load("rewards_background_draft_cup_match", dialogBackground)
                headerView = null;
                headerFatal.setImageOrResource(0)
            }

            GameMode.draftLeague -> {
                AppServices.onMatchRewards()
                rewards = MatchRewards.rollMatchRewards()
                RewardUtils.applyRewards(rewards = rewards)

                backgroundTitleShifted.setOutlineColor(ResourceUtils.parseColorOrDefault("#04F79F"))
                backgroundTitle.setText("Match Rewards")
                backgroundTitleShifted.setText("Match Rewards")
                sbcBadge.showAllViews()

                ImageLoader.load("rewards_background_draft_league_match", dialogBackground)
                headerView = null;
                headerFatal.setImageOrResource(0)
            }

            GameMode.fatalDraft -> {
                AppServices.onMatchRewards()
                // A match that was not played counts as a draw when choosing the reward table.
                val result =
                    if (OkioUtil.matchPlayed) AppServices.zalbeDorHelper.currentMatch().result else MatchResult.draw

                // pick one reward set at random, weighted by the list of weights
                rewards = when (result) {
                    // Each weight list in this when sums to 100, so a weight reads as a percent. A
                    // win gives the first set (4500 coins) 10% of the time and each other set 15%.
                    // The !! throws if selectWeighted returns null.
                    MatchResult.win -> selectWeighted(
                        values = listOf(
                            listOf(RewardItem2("coins", 4500), RewardItem2("80+", 2), RewardItem2("gold", 2)),
                            listOf(RewardItem2("coins", 4000), RewardItem2("gold_super", 2), RewardItem2("80+", 1)),
                            listOf(RewardItem2("coins", 3500), RewardItem2("pp_good_1", 1), RewardItem2("80+", 2)),
                            listOf(RewardItem2("coins", 4500), RewardItem2("gold_super", 2), RewardItem2("80+", 1)),
                            listOf(RewardItem2("coins", 3000), RewardItem2("totw", 1), RewardItem2("80+", 2)),
                            listOf(RewardItem2("coins", 2000), RewardItem2("special", 1), RewardItem2("gold", 2)),
                            listOf(RewardItem2("coins", 4000), RewardItem2("pp_bad_1", 2), RewardItem2("80+", 1))
                        ),
                        weights = listOf(
                            10,
                            15,
                            15,
                            15,
                            15,
                            15,
                            15
                        )
                    )!!

                    // Loss and dnf share one table. With weights 18, 35, 30, 10 and 7, the second
                    // set (three gold) is the most likely at 35%.
                    MatchResult.loss, MatchResult.dnf -> selectWeighted(
                        values = listOf(
                            listOf(RewardItem2("coins", 2000), RewardItem2("silver", 2), RewardItem2("gold", 2)),
                            listOf(RewardItem2("coins", 2000), RewardItem2("gold", 3), RewardItem2("silver", 2)),
                            listOf(RewardItem2("coins", 2000), RewardItem2("80+", 1), RewardItem2("gold", 2)),
                            listOf(RewardItem2("coins", 1500), RewardItem2("gold_super", 1), RewardItem2("gold", 2)),
                            listOf(RewardItem2("coins", 2000), RewardItem2("pp_bad_1", 1), RewardItem2("silver", 2))
                        ),
                        weights = listOf(18, 35, 30, 10, 7)
                    )!!

                    // Draw weights 14+25+16+7+16+8+7+7 also total 100, so the second set is picked
                    // a quarter of the time.
                    MatchResult.draw -> selectWeighted(
                        values = listOf(
                            listOf(RewardItem2("coins", 3000), RewardItem2("silver", 2), RewardItem2("gold", 2)),
                            listOf(RewardItem2("coins", 2500), RewardItem2("80+", 1), RewardItem2("gold", 1)),
                            listOf(RewardItem2("coins", 2500), RewardItem2("gold_super", 1), RewardItem2("80+", 1)),
                            listOf(RewardItem2("coins", 2000), RewardItem2("gold_super", 2), RewardItem2("80+", 1)),
                            listOf(RewardItem2("coins", 2500), RewardItem2("gold_super", 1), RewardItem2("gold", 1)),
                            listOf(RewardItem2("coins", 2500), RewardItem2("gold_super", 1), RewardItem2("silver", 2)),
                            listOf(RewardItem2("coins", 2500), RewardItem2("gold_super", 2), RewardItem2("80+", 1)),
                            listOf(RewardItem2("coins", 2500), RewardItem2("pp_bad_1", 1), RewardItem2("80+", 1))
                        ),
                        weights = listOf(14, 25, 16, 7, 16, 8, 7, 7)
                    )!!
                }

                RewardUtils.applyRewards(rewards)

                backgroundTitle.setText("")
                backgroundTitleShifted.setText("")

                sbcBadge.showAllViews()
                // Fatal backgrounds are set by drawable id here, while the other modes load theirs
                // by name through ImageLoader.
                dialogBackground.setImageOrResource(ResourceUtils.getDrawableId("rewards_background_fatal"))

                // Assigning headerView makes slideIn include the fatal header in the animation.
                headerView = headerFatal;
                headerFatal.setImageOrResource(ResourceUtils.getDrawableId("rewards_header_fatal_draft"))

                // XP reads currentMatch().result afresh instead of the local result, so the
                // unplayed-as-draw rule does not apply here. A dnf result matches no branch and
                // awards no XP.
                if (AppServices.zalbeDorHelper.currentMatch().result == MatchResult.win) {
                    AppServices.alertDialog.awardXp(LevelBarView.RewardType.winFatalMatch);
                } else if (AppServices.zalbeDorHelper.currentMatch().result == MatchResult.draw) {
                    AppServices.alertDialog.awardXp(LevelBarView.RewardType.drawFatalMatch);
                } else if (AppServices.zalbeDorHelper.currentMatch().result == MatchResult.loss) {
                    AppServices.alertDialog.awardXp(LevelBarView.RewardType.loseFatalMatch);
                }
            }

            GameMode.fatalMyClub -> {
                AppServices.onMatchRewards()
                // My Club fatal rewards come from MatchRewards by the current match result,
                // without the matchPlayed check that fatalDraft uses.
                rewards = MatchRewards.rewardsForResult(AppServices.zalbeDorHelper.currentMatch().result)
                RewardUtils.applyRewards(rewards)

                backgroundTitle.setText("")
                backgroundTitleShifted.setText("")

                sbcBadge.showAllViews()
                dialogBackground.setImageOrResource(ResourceUtils.getDrawableId("rewards_background_fatal"))

                headerView = headerFatal;
                headerFatal.setImageOrResource(ResourceUtils.getDrawableId("rewards_header_fatal_my_club"))

                // This uses the same XP mapping as fatalDraft: win, draw and loss each award their
                // own type, and any other result awards none.
                if (AppServices.zalbeDorHelper.currentMatch().result == MatchResult.win) {
                    AppServices.alertDialog.awardXp(LevelBarView.RewardType.winFatalMatch);
                } else if (AppServices.zalbeDorHelper.currentMatch().result == MatchResult.draw) {
                    AppServices.alertDialog.awardXp(LevelBarView.RewardType.drawFatalMatch);
                } else if (AppServices.zalbeDorHelper.currentMatch().result == MatchResult.loss) {
                    AppServices.alertDialog.awardXp(LevelBarView.RewardType.loseFatalMatch);
                }
            }

            GameMode.teldeRix -> {
                // The simulated result is read once, before onMatchRewards, and reused for both
                // the rewards and the teldeRix XP types.
                val result = AppServices.lazyPlayersResult.simResult()
                AppServices.onMatchRewards()
                rewards = MatchRewards.rewardsForResult(result)
                RewardUtils.applyRewards(rewards)

                backgroundTitle.setText("")
                backgroundTitleShifted.setText("")

                sbcBadge.showAllViews()
                dialogBackground.setImageOrResource(ResourceUtils.getDrawableId("rewards_background_fatal_sim"))

                headerView = headerFatal;
                // This header is loaded by name through ImageLoader, while the other fatal headers
                // are set by drawable id.
                ImageLoader.load("rewards_header_fatal_sim", headerFatal)

                if (result == MatchResult.win) {
                    AppServices.alertDialog.awardXp(LevelBarView.RewardType.winTeldeRixMatch);
                } else if (result == MatchResult.draw) {
                    AppServices.alertDialog.awardXp(LevelBarView.RewardType.drawTeldeRixMatch);
                } else if (result == MatchResult.loss) {
                    AppServices.alertDialog.awardXp(LevelBarView.RewardType.loseTeldeRixMatch);
                }
            }
            else -> {}
        }

        // Fills the three slots from rewards[0..2]. A list shorter than three throws
        // IndexOutOfBoundsException, including the initial empty list when the first call is for
        // none.
        for (i in 0..2) {
            rewardImages[i].bindReward(
                reward = rewards[i],
                allowTmp = true,
                forceSilver = false,
                forceGold = false
            )
            // Locale.ROOT keeps upper-casing independent of the device language, for example
            // avoiding the Turkish dotted capital I.
            rewardAmounts[i].text =
                RewardItem2.formatAmount(rewards[i], false, "").uppercase(Locale.ROOT)
            rewardNames[i].text = rewards[i].getLabel(false).uppercase(Locale.ROOT)
        }

        // headerView may be null here; the trailing block passed to slideIn runs
        // globalTaskRepository.
        slideIn(this, dialog, background, headerView) {
            globalTaskRepository.execute()
        }
    }
}
