/*
 * Builds and shows a full-screen rewards dialog whose three reward slots, title and header art
 * depend on the GameMode passed to showMode. For the draft, galdeRex, fatal and teldeRix modes,
 * showMode picks a reward list and hands it to ActionUtils.scheduleRewards. That list comes from
 * AppState, from random tables driven by match result and squad score, or from MatchRewards; sbc
 * takes its list from AppState.draftController without scheduling it. In each case showMode then
 * binds the first three items into the slots and slides the dialog in. showMode sets
 * AppState.navigationAllowed to false, and only the background tap's slide-out sets it back to
 * true, so the two stay paired. resetMode replays showMode with the current AppState.mode.
 */
package app.ui2

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import app.draft.AppServices
import app.heartbeat.Flags
import app.state.AppState
import app.state.GameMode
import app.state.MatchResult
import app.state.ScreenMetrics
import app.reward.RewardItem
import app.scheduling.ActionUtils
import app.squad.MatchRewards
import app.ui3.closeDialogWithSlide
import app.ui5.getDrawableId
import app.ui3.setClickCallback
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import app.util.RandomUtils
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.OutlineTextView
import com.jaldavan.madfut.customViews.RewardCover
import com.jaldavan.madfut.customViews.SBCBadge
import java.util.Locale

/**
 * Inflates its own layout in init, so an instance has its child views as soon as it is
 * constructed; the caller chooses the content by calling showMode.
 */
class RewardsDialogView(
    activity: MainActivity
) : ConstraintLayout(activity, null, 0) {
    /**
     * Last mode passed to showMode; starts as GameMode.none and is read by the when in showMode.
     */
    var mode = GameMode.none
    /**
     * Reward list shown in the three slots. showMode reads indices 0, 1 and 2, so every handled
     * mode must leave at least three items here.
     */
    var rewards = emptyList<RewardItem>()

    /**
     * Each view is looked up lazily on first access, which only finds it once the layout has been
     * inflated into this view in init.
     */
    val backgroundView           by lazy { findViewById<View>(R.id.rewards_dialog_background) }
    val backgroundTitle          by lazy { findViewById<TextView>(R.id.rewards_dialog_title) }
    val backgroundTitleShifted   by lazy { findViewById<OutlineTextView>(R.id.rewards_dialog_title_shifted) }
    val sbcBadge                 by lazy { findViewById<SBCBadge>(R.id.rewards_dialog_header_sbc_badge) }
    val dialog                   by lazy { findViewById<View>(R.id.rewards_dialog) }
    val dialogGuideline          by lazy { findViewById<Guideline>(R.id.rewards_dialog_guideline) }
    val dialogBackground         by lazy { findViewById<ImageView>(R.id.rewards_dialog_header_background) }
    val headerFatal              by lazy { findViewById<ImageView>(R.id.rewards_dialog_header_img_fatal) }
    /**
     * The slot lists are index-aligned: position 0 in rewardImages, rewardAmounts and rewardNames
     * all belongs to the same reward. Only the first findViewById names a type; the other two are
     * inferred from it.
     */
    val rewardImages             by lazy { listOf(
        findViewById<RewardCover>(R.id.rewards_dialog_reward_img_0),
        findViewById(R.id.rewards_dialog_reward_img_1),
        findViewById(R.id.rewards_dialog_reward_img_2)
    ) }
    val rewardAmounts            by lazy { listOf(
        findViewById<TextView>(R.id.rewards_dialog_reward_amount_0),
        findViewById(R.id.rewards_dialog_reward_amount_1),
        findViewById(R.id.rewards_dialog_reward_amount_2)
    ) }
    val rewardNames              by lazy { listOf(
        findViewById<TextView>(R.id.rewards_dialog_reward_name_0),
        findViewById(R.id.rewards_dialog_reward_name_1),
        findViewById(R.id.rewards_dialog_reward_name_2)
    ) }
    val lottie                   by lazy { findViewById<LottieAnimationView>(R.id.rewards_dialog_lottie_background) }

    /**
     * View handed to showWithSlide as the header: headerFatal in the fatal and teldeRix branches,
     * null in the draft, galdeRex and sbc branches.
     */
    var headerView: View? = null

    init {
        // Attaches the inflated layout with this ConstraintLayout as root, which must happen
        // before any lazy view field is read below.
        LayoutInflater.from(activity).inflate(R.layout.view_rewards_dialog, this)
        // Full screen width, and the screen height less the top inset.
        layoutParams = LayoutParams(
            ScreenMetrics.screenWidth(),
            ScreenMetrics.screenHeight() - ScreenMetrics.topInset()
        )

        // Tapping backgroundView is the only close path in this file; showMode disables touch on
        // it before new content is shown.
        backgroundView.setClickCallback {
            // After the slide-out, navigation is allowed again.
            closeDialogWithSlide(56, 0) {
                AppState.navigationAllowed = true
            }
        }
    }

    /**
     * Resets the slots, fills rewards, title, badge and header for the given mode, then slides the
     * dialog in. Navigation is blocked from the first line and only re-enabled by the background
     * tap's close callback.
     */
    fun showMode(mode: GameMode) {
        AppState.navigationAllowed = false
        this.mode = mode

        // Disables the close tap and hides the name, amount and image in all three slots, so a
        // reused dialog starts from the same hidden state; nothing further in showMode sets these
        // back.
        backgroundView.setTouchEnabled(false)
        (rewardNames + rewardAmounts + rewardImages).forEach { it.alpha = 0f }
        // Hides the Lottie background and rewinds its progress to the start.
        lottie.setInvisible(true)
        lottie.c()
        lottie.progress = 0f

        // Modes not listed fall to else and change nothing, so rewards, titles and headerView from
        // the previous showing stay and are shown again.
        when (this.mode) {
            GameMode.draft -> {
                // Uses the past DOTD's rewards when AppState.viewingPastDotd is set, otherwise the
                // current one's.
                rewards = if (AppState.viewingPastDotd)
                    AppState.currentPastDotd.rewards
                else
                    AppState.currentDotd.rewards
                // Each branch that builds its own list calls ActionUtils.scheduleRewards right
                // after choosing it, so the scheduled list is the same one bound to the slots
                // below.
                ActionUtils.scheduleRewards(rewards)

                // Each titled mode sets its own outline color on the shifted title before writing
                // the text.
                backgroundTitleShifted.setOutlineColor(Color.parseColor("#2AA2D9"))
                backgroundTitle.text = "DOTD Completed"
                backgroundTitleShifted.text = "DOTD Completed"
                // The non-sbc branches clear the SBC badge, and the non-fatal ones blank
                // headerFatal with resource 0, so art from an earlier showing does not remain.
                sbcBadge.clearImages()
                dialogBackground.setImageOrResource(getDrawableId("rewards_background_dotd"))
                headerView = null
                headerFatal.setImageOrResource(0)
            }
            GameMode.galdeRex -> {
                // One roll per showing, shared by every table below. Each when takes its first
                // matching range, so overlapping ranges act as bands: in a table with 0..500 then
                // 0..800, a roll of 650 skips the first and lands in the second.
                val roll = RandomUtils.nextInt(0, 1000)
                // Rating and chemistry come from AppState.draftPair when the galdeRex squad
                // builder is available, otherwise from the draft fragment's squad.
                val (rating, chemistry) = if (AppServices.galdeRex.isSquadBuilderAvailable) {
                    AppState.draftPair.first.value() to AppState.draftPair.second.value()
                } else {
                    AppServices.draftFragment.squad.ratingValue to AppServices.draftFragment.squad.chemistryValue
                }
                // Combined score compared against offsets from AppState.getLimit(); e.g. if
                // getLimit() returned 100, rating 85 plus chemistry 100 gives 185, below the top
                // tier at 191.
                val score = rating + chemistry
                // Result is derived from the galdeRex match fragment's home and away scores.
                val result = MatchResult.fromScores(
                    AppServices.galdeRexMatchFragment.homeScore,
                    AppServices.galdeRexMatchFragment.awayScore
                )
                // The top-tier check comes first, so a score of at least getLimit() + 91 gets the
                // same fixed list whatever the result. Otherwise the result picks a table, and
                // within it the first score range containing the score wins. The ranges start at
                // 0, so a negative score skips them and takes that result's else tier. Results
                // other than loss, draw and win get the fixed list at the end.
                rewards = when {
                    (score >= AppState.getLimit() + 91) -> {
                        listOf(
                            RewardItem("special", 1),
                            RewardItem("gold_super", 1),
                            RewardItem("coins", 4000)
                        )
                    }
                    (result == MatchResult.loss) -> {
                        // Loss tiers: up to getLimit() + 76, up to getLimit() + 84, then above.
                        // With getLimit() at 100, a score of 180 fails the first range and falls
                        // in the second.
                        when {
                            (score in 0..AppState.getLimit() + 76) -> {
                                // Rolls 0 to 700 give the first list; higher rolls give the
                                // second.
                                when (roll) {
                                    in 0..700 -> listOf(
                                        RewardItem("gold", 2),
                                        RewardItem("silver", 1),
                                        RewardItem("coins", 1000)
                                    )
                                    else -> listOf(
                                        RewardItem("rare", 1),
                                        RewardItem("gold", 2),
                                        RewardItem("coins", 1000)
                                    )
                                }
                            }
                            (score in 0..AppState.getLimit() + 84) -> {
                                // Bands: roll 0 to 500, 501 to 800, then above 800.
                                when (roll) {
                                    in 0..500 -> listOf(
                                        RewardItem("rare", 1),
                                        RewardItem("gold", 2),
                                        RewardItem("coins", 1200),
                                    )
                                    in 0..800 -> listOf(
                                        RewardItem("rare", 2),
                                        RewardItem("gold", 1),
                                        RewardItem("coins", 1500),
                                    )
                                    else -> listOf(
                                        RewardItem("80+", 1),
                                        RewardItem("gold", 1),
                                        RewardItem("coins", 1500),
                                    )
                                }
                            }
                            else -> {
                                // Same banding as the middle tier, with larger coin amounts in
                                // every band.
                                when (roll) {
                                    in 0..500 -> listOf(
                                        RewardItem("80+", 1),
                                        RewardItem("rare", 1),
                                        RewardItem("coins", 2500),
                                    )
                                    in 0..800 -> listOf(
                                        RewardItem("80+", 2),
                                        RewardItem("gold", 1),
                                        RewardItem("coins", 2500),
                                    )
                                    else -> listOf(
                                        RewardItem("80+", 2),
                                        RewardItem("rare", 1),
                                        RewardItem("coins", 2000),
                                    )
                                }
                            }
                        }
                    }
                    (result == MatchResult.draw) -> {
                        // Draw cut-offs sit at getLimit() + 78 and + 85, each slightly above the
                        // matching loss cut-off.
                        when {
                            (score in 0..AppState.getLimit() + 78) -> {
                                // Same three bands as the loss middle tier, with 2500 coins in
                                // each.
                                when (roll) {
                                    in 0..500 -> listOf(
                                        RewardItem("rare", 1),
                                        RewardItem("gold", 2),
                                        RewardItem("coins", 2500),
                                    )
                                    in 0..800 -> listOf(
                                        RewardItem("rare", 2),
                                        RewardItem("gold", 1),
                                        RewardItem("coins", 2500),
                                    )
                                    else -> listOf(
                                        RewardItem("80+", 1),
                                        RewardItem("gold", 1),
                                        RewardItem("coins", 2500),
                                    )
                                }
                            }
                            (score in 0..AppState.getLimit() + 85) -> {
                                // Same bands as the tier above, with 80+ in every list.
                                when (roll) {
                                    in 0..500 -> listOf(
                                        RewardItem("80+", 1),
                                        RewardItem("rare", 1),
                                        RewardItem("coins", 3500),
                                    )
                                    in 0..800 -> listOf(
                                        RewardItem("80+", 2),
                                        RewardItem("gold", 1),
                                        RewardItem("coins", 3500),
                                    )
                                    else -> listOf(
                                        RewardItem("80+", 2),
                                        RewardItem("rare", 1),
                                        RewardItem("coins", 3000),
                                    )
                                }
                            }
                            else -> {
                                // Five bands: 0 to 200, 201 to 500, 501 to 700, 701 to 800, and
                                // above; e.g. a roll of 750 gives gold_super, gold and 2500 coins.
                                when (roll) {
                                    in 0..200 -> listOf(
                                        RewardItem("80+", 2),
                                        RewardItem("rare", 1),
                                        RewardItem("coins", 3500),
                                    )
                                    in 0..500 -> listOf(
                                        RewardItem("80+", 2),
                                        RewardItem("rare", 2),
                                        RewardItem("coins", 3500),
                                    )
                                    in 0..700 -> listOf(
                                        RewardItem("gold_super", 1),
                                        RewardItem("rare", 1),
                                        RewardItem("coins", 3000),
                                    )
                                    in 0..800 -> listOf(
                                        RewardItem("gold_super", 1),
                                        RewardItem("gold", 1),
                                        RewardItem("coins", 2500),
                                    )
                                    else -> listOf(
                                        RewardItem("gold_super", 1),
                                        RewardItem("rare", 1),
                                        RewardItem("coins", 2500),
                                    )
                                }
                            }
                        }
                    }
                    (result == MatchResult.win) -> {
                        // Win has a single cut-off at getLimit() + 80; anything above it, up to
                        // the top tier at + 91, uses the second table.
                        when {
                            (score in 0..AppState.getLimit() + 80) -> {
                                // Bands: 0 to 400, 401 to 600, 601 to 800, then above.
                                when (roll) {
                                    in 0..400 -> listOf(
                                        RewardItem("80+", 1),
                                        RewardItem("rare", 2),
                                        RewardItem("coins", 3500),
                                    )
                                    in 0..600 -> listOf(
                                        RewardItem("80+", 2),
                                        RewardItem("gold", 1),
                                        RewardItem("coins", 3500),
                                    )
                                    in 0..800 -> listOf(
                                        RewardItem("80+", 2),
                                        RewardItem("rare", 1),
                                        RewardItem("coins", 3500),
                                    )
                                    else -> listOf(
                                        RewardItem("80+", 2),
                                        RewardItem("rare", 2),
                                        RewardItem("coins", 3500),
                                    )
                                }
                            }
                            else -> {
                                // Bands: 0 to 200, 201 to 400, 401 to 800, 801 to 900, then above;
                                // the 401 to 800 band is the widest.
                                when (roll) {
                                    in 0..200 -> listOf(
                                        RewardItem("80+", 2),
                                        RewardItem("rare", 2),
                                        RewardItem("coins", 3500),
                                    )
                                    in 0..400 -> listOf(
                                        RewardItem("80+", 2),
                                        RewardItem("rare", 1),
                                        RewardItem("coins", 4500),
                                    )
                                    in 0..800 -> listOf(
                                        RewardItem("gold_super", 1),
                                        RewardItem("gold", 1),
                                        RewardItem("coins", 4000),
                                    )
                                    in 0..900 -> listOf(
                                        RewardItem("gold_super", 1),
                                        RewardItem("rare", 1),
                                        RewardItem("coins", 4500),
                                    )
                                    else -> listOf(
                                        RewardItem("gold_super", 1),
                                        RewardItem("80+", 1),
                                        RewardItem("coins", 4500),
                                    )
                                }
                            }
                        }
                    }
                    else -> {
                        // Reached for any result other than loss, draw or win when the score is
                        // below the top tier.
                        listOf(
                            RewardItem("80+", 1),
                            RewardItem("rare", 1),
                            RewardItem("coins", 2000)
                        )
                    }
                }
                ActionUtils.scheduleRewards(rewards)

                backgroundTitleShifted.setOutlineColor(Color.parseColor("#02B351"))
                backgroundTitle.text = "Match Rewards"
                backgroundTitleShifted.text = "Match Rewards"
                sbcBadge.clearImages()
                dialogBackground.setImageOrResource(getDrawableId("rewards_background_draft_cup_match"))
                headerView = null
                headerFatal.setImageOrResource(0)
            }
            GameMode.fatalDraft -> {
                // When Flags.alive is false the reward table is chosen as if the match were a
                // draw; the XP step further down still reads the match's own result.
                val result = if (Flags.alive)
                    AppServices.fatalFragment.match.result
                else
                    MatchResult.draw
                // This when has no else branch, so as an assignment it must cover every
                // MatchResult value.
                rewards = when (result) {
                    MatchResult.win -> {
                        // Each pickWeighted call takes candidate lists and a weight list lined up
                        // by position; here the weights are 10 then six 15s, adding up to 100. The
                        // !! turns a null pick into a NullPointerException.
                        RandomUtils.pickWeighted(
                            listOf(
                                listOf(RewardItem("coins", 4500), RewardItem("80+", 2), RewardItem("rare", 2)),
                                listOf(RewardItem("coins", 4000), RewardItem("gold_super", 2), RewardItem("80+", 1)),
                                listOf(RewardItem("coins", 3500), RewardItem("pp_good_1", 1), RewardItem("80+", 2)),
                                listOf(RewardItem("coins", 4500), RewardItem("gold_super", 2), RewardItem("80+", 1)),
                                listOf(RewardItem("coins", 3000), RewardItem("totw", 1), RewardItem("80+", 2)),
                                listOf(RewardItem("coins", 2000), RewardItem("special", 1), RewardItem("rare", 2)),
                                listOf(RewardItem("coins", 4000), RewardItem("pp_bad_1", 2), RewardItem("80+", 1))
                            ),
                            listOf(10,                            15,                            15,
                                   15,                            15,                            15,
                                   15)
                        )!!
                    }
                    MatchResult.draw -> {
                        // Draw weights also add up to 100, with the second candidate, 80+ and rare
                        // with 2500 coins, weighted highest at 25.
                        RandomUtils.pickWeighted(
                            listOf(
                                listOf(RewardItem("coins", 3000), RewardItem("rare", 2), RewardItem("gold", 2)),
                                listOf(RewardItem("coins", 2500), RewardItem("80+", 1), RewardItem("rare", 1)),
                                listOf(RewardItem("coins", 2500), RewardItem("gold_super", 1), RewardItem("80+", 1)),
                                listOf(RewardItem("coins", 2000), RewardItem("gold_super", 2), RewardItem("80+", 1)),
                                listOf(RewardItem("coins", 2500), RewardItem("gold_super", 1), RewardItem("rare", 1)),
                                listOf(RewardItem("coins", 2500), RewardItem("gold_super", 1), RewardItem("silver", 2)),
                                listOf(RewardItem("coins", 2500), RewardItem("gold_super", 2), RewardItem("80+", 1)),
                                listOf(RewardItem("coins", 2500), RewardItem("pp_bad_1", 1), RewardItem("80+", 1))
                            ),
                            listOf(14,                            25,                            16,
                                   7,                             16,                            8,
                                   7,                             7)
                        )!!
                    }

                    // Loss and dnf share this table; its weights 18, 35, 30, 10 and 7 add up to
                    // 100, with the three-rare list weighted highest.
                    MatchResult.loss,
                    MatchResult.dnf -> {
                        RandomUtils.pickWeighted(
                            listOf(
                                listOf(RewardItem("coins", 2000), RewardItem("silver", 2), RewardItem("rare", 2)),
                                listOf(RewardItem("coins", 2000), RewardItem("rare", 3), RewardItem("silver", 2)),
                                listOf(RewardItem("coins", 2000), RewardItem("80+", 1), RewardItem("rare", 2)),
                                listOf(RewardItem("coins", 1500), RewardItem("gold_super", 1), RewardItem("rare", 2)),
                                listOf(RewardItem("coins", 2000), RewardItem("pp_bad_1", 1), RewardItem("silver", 2))
                            ),
                            listOf(18,                            35,                            30,
                                   10,                            7)
                        )!!
                    }
                }
                ActionUtils.scheduleRewards(rewards)

                // Fatal modes blank both titles and instead pass headerFatal, set to a
                // mode-specific drawable, to showWithSlide.
                backgroundTitle.text = ""
                backgroundTitleShifted.text = ""
                sbcBadge.clearImages()
                dialogBackground.setImageOrResource(getDrawableId("rewards_background_fatal"))
                headerView = headerFatal
                headerFatal.setImageOrResource(getDrawableId("rewards_header_fatal_draft"))
                // XP follows the match result; dnf and any other value fall to else and award
                // none.
                when (AppServices.fatalFragment.match.result) {
                    MatchResult.win -> AppServices.customViews.awardActionXp(LevelProgressBar.XpAction.winFatalMatch)
                    MatchResult.draw -> AppServices.customViews.awardActionXp(LevelProgressBar.XpAction.drawFatalMatch)
                    MatchResult.loss -> AppServices.customViews.awardActionXp(LevelProgressBar.XpAction.loseFatalMatch)
                    else -> {}
                }
            }
            GameMode.fatalMyClub -> {
                // Takes the list from MatchRewards by result instead of local tables; the same
                // result also selects the XP award below.
                rewards = MatchRewards.rewardsFor(AppServices.fatalFragment.match.result)
                ActionUtils.scheduleRewards(rewards)

                backgroundTitle.text = ""
                backgroundTitleShifted.text = ""
                sbcBadge.clearImages()
                dialogBackground.setImageOrResource(getDrawableId("rewards_background_fatal"))
                headerView = headerFatal
                headerFatal.setImageOrResource(getDrawableId("rewards_header_fatal_my_club"))
                when (AppServices.fatalFragment.match.result) {
                    MatchResult.win -> AppServices.customViews.awardActionXp(LevelProgressBar.XpAction.winFatalMatch)
                    MatchResult.draw -> AppServices.customViews.awardActionXp(LevelProgressBar.XpAction.drawFatalMatch)
                    MatchResult.loss -> AppServices.customViews.awardActionXp(LevelProgressBar.XpAction.loseFatalMatch)
                    else -> {}
                }
            }
            GameMode.teldeRix -> {
                // Read once, so the rewards and the XP award use the same value.
                val result = AppServices.teldeRixFragment.result
                rewards = MatchRewards.rewardsFor(result)
                ActionUtils.scheduleRewards(rewards)

                backgroundTitle.text = ""
                backgroundTitleShifted.text = ""
                sbcBadge.clearImages()
                dialogBackground.setImageOrResource(getDrawableId("rewards_background_fatal_sim"))
                headerView = headerFatal
                headerFatal.setImageOrResource(getDrawableId("rewards_header_fatal_sim"))
                when (result) {
                    MatchResult.win -> AppServices.customViews.awardActionXp(LevelProgressBar.XpAction.winTeldeRixMatch)
                    MatchResult.draw -> AppServices.customViews.awardActionXp(LevelProgressBar.XpAction.drawTeldeRixMatch)
                    MatchResult.loss -> AppServices.customViews.awardActionXp(LevelProgressBar.XpAction.loseTeldeRixMatch)
                    else -> {}
                }
            }
            // SBC rewards, title and badge all come from AppState.draftController.
            GameMode.sbc -> {
                // Unlike the other handled branches, sbc does not call ActionUtils.scheduleRewards
                // here.
                rewards = AppState.draftController.rewards
                backgroundTitleShifted.setOutlineColor(Color.parseColor("#B220F9"))
                backgroundTitle.text = AppState.draftController.title
                backgroundTitleShifted.text = AppState.draftController.title
                sbcBadge.set(AppState.draftController)
                dialogBackground.setImageOrResource(getDrawableId("rewards_background_sbc"))
                headerView = null
                headerFatal.setImageOrResource(0)
            }
            else -> {}
        }
        (0..2).forEach {
            // Binds each slot to the reward at the same index with its amount; a list shorter than
            // three throws IndexOutOfBoundsException here, and items past the third are not shown.
            rewardImages[it].bindReward(
                rewards[it],
                withAmount = true
            )
            // Locale.ROOT keeps upper-casing independent of the device locale, avoiding cases such
            // as the Turkish dotted capital I.
            rewardAmounts[it].text = rewards[it].formatAmount(separator = "").uppercase(Locale.ROOT)
            rewardNames[it].text = rewards[it].getDisplayName(false).uppercase(Locale.ROOT)
        }
        // Slides in dialog, backgroundView and headerView, which is null for modes without a fatal
        // header; the trailing lambda is empty.
        showWithSlide(56, 0L, null, this, dialog, backgroundView, headerView) {
        }
    }

    companion object {
        @JvmStatic fun resetMode(me: RewardsDialogView) {
            me.showMode(AppState.mode)
        }
    }
}
