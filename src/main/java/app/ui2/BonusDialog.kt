/*
 * A ConstraintLayout dialog that offers two bonus rewards after a bonus is completed in draft,
 * draft puzzles or pack opener, with one choice on the normal side and one on the rewarded side.
 * It inflates dialog_bonus into itself and looks its views up lazily. applyMode must run first: it
 * builds both reward lists, updates stored bonus counters, hides every part of the dialog and
 * slides it in. showSavedRewards can then mark a side as saved. dismiss slides the dialog out and
 * hands control back to the draft or puzzles screen, using didWatchRewarded and
 * shouldRestartDraft, which persist between these calls.
 */
package app.ui2

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.autoclick.XorMaskedInt
import app.state.RewardTrigger
import app.state.AppState
import app.state.GameMode
import app.model.Location
import app.model.StorageKey
import app.reward.RewardItem
import app.ui3.PrefsStore
import app.ui3.fadeAlpha
import app.ui5.getDrawableId
import app.ui5.getRawId
import app.ui5.setImageOrResource
import app.ui3.setInvisible
import app.ui3.setIsTouchEnabled
import app.ui3.setPressFeedback
import app.ui3.showWithSlide
import app.ui3.slideTransition
import app.util.RandomUtils
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.RewardCover
import kotlin.random.Random

class BonusDialog(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    /**
     * Each view is looked up lazily, so the first lookup happens after init has inflated the
     * layout into this view.
     */
    val background by lazy { findViewById<View>(R.id.dialogBonusR) }
    val dialog by lazy { findViewById<View>(R.id.dialogBonusDialog) }
    val lottie by lazy { findViewById<LottieAnimationView>(R.id.dialogBonusLottie) }
    val title by lazy { findViewById<TextView>(R.id.dialogBonusTitle) }

    val normalButton by lazy { findViewById<View>(R.id.dialogBonusNormalButton) }
    val normalButtonBackground by lazy { findViewById<ImageView>(R.id.dialogBonusNormalButtonBackground) }
    val normalPointsImage by lazy { findViewById<ImageView>(R.id.dialogBonusNormalPointsImage) }
    val normalPointsLabel by lazy { findViewById<TextView>(R.id.dialogBonusNormalPointsLabel) }

    val normalRewardCover by lazy { findViewById<RewardCover>(R.id.dialogBonusNormalRewardCover) }
    val normalRewardAmountLabel by lazy { findViewById<TextView>(R.id.dialogBonusNormalRewardAmountLabel) }
    val normalRewardsSavedBorder by lazy { findViewById<ImageView>(R.id.dialogBonusNormalRewardSavedBorder) }
    val normalRewardsSavedWord by lazy { findViewById<ImageView>(R.id.dialogBonusNormalRewardSavedWord) }

    val rewardedButton by lazy { findViewById<View>(R.id.dialogBonusRewardedButton) }
    val rewardedButtonBackground by lazy { findViewById<ImageView>(R.id.dialogBonusRewardedButtonBackground) }
    val rewardedPointsImage by lazy { findViewById<ImageView>(R.id.dialogBonusRewardedPointsImage) }
    val rewardedPointsLabel by lazy { findViewById<TextView>(R.id.dialogBonusRewardedPointsLabel) }

    val rewardedRewardCover by lazy { findViewById<RewardCover>(R.id.dialogBonusRewardedRewardCover) }
    val rewardedRewardAmountLabel by lazy { findViewById<TextView>(R.id.dialogBonusRewardedRewardAmountLabel) }
    val rewardedRewardsSavedBorder by lazy { findViewById<ImageView>(R.id.dialogBonusRewardedRewardSavedBorder) }
    val rewardedRewardsSavedWord by lazy { findViewById<ImageView>(R.id.dialogBonusRewardedRewardsSavedWord) }

    /**
     * Mode of the current showing; dismiss reads it to decide which screen gets control back.
     */
    var mode = GameMode.none
    /**
     * Mode of the previous showing; the Lottie animation is reloaded only when the mode differs
     * from it.
     */
    var lastSeenMode = GameMode.none
    /**
     * Each list holds two items: index 0 is the points reward and index 1 is the item shown on the
     * reward cover.
     */
    var rewardsNormal = listOf<RewardItem>()
    var rewardsRewarded = listOf<RewardItem>()
    var didWatchRewarded = false
    var shouldRestartDraft = false

    init {
        LayoutInflater.from(activity).inflate(R.layout.dialog_bonus, this)

        normalButton.setPressFeedback(0.8f, triggerClick = {
        })
        rewardedButton.setPressFeedback(0.8f, triggerClick = {
        })
    }

    fun dismiss() {
        // Touch is disabled before the slide-out so neither button can be tapped again while the
        // dialog leaves.
        normalButton.setIsTouchEnabled(false)
        rewardedButton.setIsTouchEnabled(false)
        // removeOnEnd = false keeps this view attached, so the same instance can be shown again by
        // a later applyMode.
        slideTransition(dialog, background, removeOnEnd = false, onCompleted = {
        })
        when (mode) {
            GameMode.draft -> {
                // The draft is paused in both cases, and it is resumed only when no restart is
                // pending; a pending restart is instead tracked as a restartDraft event, with the
                // flag saying whether the rewarded option was watched.
                AppServices.getDraftFragment().pauseDraft()
                if (shouldRestartDraft) {
                    AppServices.getPackTimerHelper().trackEvent(RewardTrigger.restartDraft, didWatchRewarded)
                } else {
                    AppServices.getDraftFragment().resumeDraft()
                }
            }
            GameMode.draftPuzzles -> {
                // Puzzle input is switched back on once the dialog is gone.
                AppServices.getDraftPuzzlesFragment().setPuzzlesEnabled(true)
            }
            else -> {
            }
        }
    }

    fun showSavedRewards(side: Location) {
        // Location.left marks the normal side; any other location marks the rewarded side. Both
        // pieces fade in over 300 ms.
        if (side == Location.left) {
            normalRewardsSavedBorder.fadeAlpha(300, visible = true)
            normalRewardsSavedWord.fadeAlpha(300, visible = true)
        } else {
            rewardedRewardsSavedBorder.fadeAlpha(300, visible = true)
            rewardedRewardsSavedWord.fadeAlpha(300, visible = true)
        }
    }

    fun applyMode(mode: GameMode) {
        AppState.bonusFlag = false
        this.mode = mode

        when (this.mode) {
            GameMode.draft -> {
                // Draft rewards pair the fixed reward from the current bonus with one pack drawn
                // at random from its list, on both sides.
                val currentBonus = AppServices.getZallaLinHelper().currentBonus
                rewardsNormal = listOf(
                    currentBonus.normalReward,
                    currentBonus.normalPacks.random(Random)
                )
                rewardsRewarded = listOf(
                    currentBonus.rewardedReward,
                    currentBonus.rewardedPacks.random(Random)
                )

                // Loading the animation and its image folder is skipped when the last showing used
                // the same mode, so the already loaded animation is reused.
                if (lastSeenMode != this.mode) {
                    lottie.setAnimation(getRawId("lottie_bonus_dialog_draft"))
                    lottie.imageAssetsFolder = "bonus_dialog_draft_images"
                }

                normalButtonBackground.setImageOrResource(getDrawableId("dialog_bonus_button_left_draft"))
                rewardedButtonBackground.setImageOrResource(getDrawableId("dialog_bonus_button_right_draft"))

                AppServices.getDraftFragment().bonusShown = false

                // This bonus is done, so the collected points are zeroed, the completed counter
                // goes up by one, and a random bonus index from 0 to bonusUsed.size - 1 is stored
                // for the next bonus.
                PrefsStore.put(0, StorageKey.zallaLinBonusPointsCurrent)
                PrefsStore.increment(1, StorageKey.draftBonusesCompleted)
                PrefsStore.put(
                    RandomUtils.randomInRange(
                        0,
                        AppServices.getZallaLinHelper().bonusUsed.size - 1
                    ), StorageKey.draftCurrentBonusIndex
                )
            }

            GameMode.draftPuzzles -> {
                AppState.currentDraftPuzzle
                AppState.currentDraftPuzzle
                // Draft puzzle rewards are fixed lists: the normal side gives 100 ltm_points plus
                // one of six items, and the rewarded side gives 300 ltm_points plus one of nine
                // items, each drawn at random.
                rewardsNormal = listOf(
                    RewardItem("ltm_points", 100),
                    listOf(
                        RewardItem("special", 1),
                        RewardItem("totw", 1),
                        RewardItem("pp_good_1", 1),
                        RewardItem("pp_new_81_84", 1),
                        RewardItem("token_81", 1),
                        RewardItem("pp_special", 1)
                    ).random(Random)
                )
                AppState.currentDraftPuzzle
                AppState.currentDraftPuzzle
                rewardsRewarded = listOf(
                    RewardItem("ltm_points", 300),
                    listOf(
                        RewardItem("pp_new_85_88", 1),
                        RewardItem("random_special_3", 1),
                        RewardItem("88_special", 1),
                        RewardItem("89_special", 1),
                        RewardItem("pp_special_86_89", 1),
                        RewardItem("pp_new_special", 1),
                        RewardItem("pp_mega", 1),
                        RewardItem("token_89", 1),
                        RewardItem("token_90", 1)
                    ).random(Random)
                )

                if (lastSeenMode != this.mode) {
                    lottie.setAnimation(getRawId("lottie_bonus_dialog_puzzles"))
                    lottie.imageAssetsFolder = "bonus_dialog_puzzles_images"
                }

                normalButtonBackground.setImageOrResource(getDrawableId("dialog_bonus_button_left_draft_puzzles"))
                rewardedButtonBackground.setImageOrResource(getDrawableId("dialog_bonus_button_right_draft_puzzles"))

                (AppState.currentDraftPuzzle.progress as XorMaskedInt).set(0)
                AppState.currentDraftPuzzle.reset()

                AppServices.getCustomViews()
                    .awardActionXp(LevelProgressBar.XpAction.completeDraftPuzzlesBonus)
            }

            GameMode.packOpener -> {
                val currentBonus = AppServices.getPackOpenerHelperNamed().currentBonus
                rewardsNormal = listOf(
                    currentBonus.normalReward,
                    currentBonus.normalPacks.random(Random)
                )
                rewardsRewarded = listOf(
                    currentBonus.rewardedReward,
                    currentBonus.rewardedPacks.random(Random)
                )

                if (lastSeenMode != this.mode) {
                    lottie.setAnimation(getRawId("lottie_bonus_dialog_pack"))
                    lottie.imageAssetsFolder = "bonus_dialog_pack_images"
                }

                normalButtonBackground.setImageOrResource(getDrawableId("dialog_bonus_button_left_pack_opener"))
                rewardedButtonBackground.setImageOrResource(getDrawableId("dialog_bonus_button_right_pack_opener"))

                PrefsStore.put(0, StorageKey.packOpenerBonusPointsCurrent)
                PrefsStore.increment(1, StorageKey.packOpenerBonusesCompleted)

                val packOpener = AppServices.getPackOpenerHelperNamed()

                // The completed count read here already includes this bonus, because it was
                // incremented above. The fixed order applies only while that count is below 7 and
                // the bonus point table equals the listed values. For example, count 1 stores
                // index 2, count 2 stores index 1 and count 6 stores index 6. Since the count
                // stays below 7, the index always falls within the seven entries.
                if (PrefsStore.getInt(
                        6,
                        StorageKey.packOpenerBonusesCompleted
                    ) < 7 &&
                    packOpener.bonuses.map { it.points } == listOf(250, 500, 700, 950, 1200, 1600, 2400)
                ) {
                    PrefsStore.put(
                        listOf(0, 2, 1, 3, 5, 4, 6)[PrefsStore.getInt(6, StorageKey.packOpenerBonusesCompleted)],
                        StorageKey.packOpenerCurrentBonusIndex
                    )
                } else {
                    // Once the fixed order no longer applies, any bonus index from 0 to
                    // bonuses.size - 1 can be picked.
                    PrefsStore.put(
                        RandomUtils.randomInRange(
                            0,
                            packOpener.bonuses.size - 1
                        ), StorageKey.packOpenerCurrentBonusIndex
                    )
                }
            }

            else -> {
            }
        }

        // Recorded after the branches, so the check at the next showing compares against this
        // mode.
        lastSeenMode = mode

        // The animation is hidden and rewound to frame 0, so a reused dialog shows nothing from
        // its previous showing.
        lottie.setInvisible(true)
        lottie.c()
        lottie.setProgress(0f)

        title.setInvisible(true)

        // Both buttons start hidden and untouchable.
        normalButton.setInvisible(true)
        normalButton.setIsTouchEnabled(false)
        rewardedButton.setInvisible(true)
        rewardedButton.setIsTouchEnabled(false)

        // The lists must hold two items here. The three handled modes fill them; any other mode
        // reuses the lists from the previous call. The cover item's amount is shown with an "x"
        // prefix.
        normalPointsImage.setImageOrResource(rewardsNormal[0].getIconResId(true))
        normalPointsLabel.text = rewardsNormal[0].formatAmount()
        normalRewardCover.bindReward(rewardsNormal[1])
        normalRewardAmountLabel.text = rewardsNormal[1].formatAmount(prependText = "x")
        normalRewardsSavedBorder.setInvisible(true)
        normalRewardsSavedWord.setInvisible(true)

        rewardedPointsImage.setImageOrResource(rewardsRewarded[0].getIconResId(true))
        rewardedPointsLabel.text = rewardsRewarded[0].formatAmount()
        rewardedRewardCover.bindReward(rewardsRewarded[1])
        rewardedRewardAmountLabel.text = rewardsRewarded[1].formatAmount(prependText = "x")
        rewardedRewardsSavedBorder.setInvisible(true)
        rewardedRewardsSavedWord.setInvisible(true)

        // Reset for every showing, so dismiss never sees the choice made in an earlier showing.
        didWatchRewarded = false

        showWithSlide(
            dialog,
            background,
            offset = 60,
            onCompleted = {
            }
        )
    }
}
