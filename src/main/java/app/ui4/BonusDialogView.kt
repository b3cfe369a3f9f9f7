/*
 * Shows a two-choice bonus dialog for the draft, draft-puzzles and pack-opener modes: a left
 * "normal" half and a right "rewarded" half, each offering a points reward plus one pack or item.
 * showMode fills both reward lists for the given mode, resets that mode's stored bonus progress,
 * picks the next bonus index, binds the rewards to the two halves and slides the dialog in.
 * dismiss disables both buttons, slides the dialog out, and uses the stored mode to continue or
 * restart the draft or to refresh the puzzles screen. The mode, shouldRestartDraft and
 * didWatchRewarded fields carry state from showing to dismissing.
 */
package app.ui4

import app.draft.bonusRankReachedByDraft
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView
import com.jaldavan.madfut.customViews.RewardCover
import app.draft.AppServices
import app.draft.Challenge
import app.draft.ViewLookups
import app.draft.ViewFinders
import app.cards.RewardItem2
import app.state.AppState
import app.state.GameMode
import app.state.RewardTrigger
import app.model.Location
import app.state.StorageKey
import app.ui2.ViewLookupTask
import app.ui5.AppUtils
import app.ui5.ResourceUtils
import app.ui5.fadeTo
import app.ui5.PreferenceStore
import app.ui5.slideIn
import app.ui5.slideOut
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressFeedback

/**
 * Inflates its own layout into itself in init, so it can be built from just the activity and then
 * added to a parent.
 */
class BonusDialogView(context: MainActivity) :
    ConstraintLayout(context, null, 0) {
    /**
     * Each child view is looked up by id on first access, which works only after init has inflated
     * the layout into this view.
     */
    val background: View by lazy { findViewById<View>(R.id.background) }
    val dialog: View by lazy { findViewById<View>(R.id.dialog) }
    /**
     * The animation file and its image folder are loaded only when the mode differs from the
     * previous showing; every showing rewinds the animation to frame zero.
     */
    val lottie: LottieAnimationView by lazy {
        findViewById<LottieAnimationView>(R.id.lottie)
    }
    val title: TextView by lazy {
        findViewById<TextView>(R.id.title)
    }
    val normalButton: View by lazy {
        findViewById<View>(R.id.normalButton)
    }
    val normalButtonBackground: ImageView by lazy {
        findViewById<ImageView>(R.id.normalButtonBackground)
    }
    val normalPointsImage: ImageView by lazy {
        findViewById<ImageView>(R.id.normalPointsImage)
    }
    val normalPointsLabel: TextView by lazy {
        findViewById<TextView>(R.id.normalPointsLabel)
    }
    /**
     * The "saved" border and word on each half are hidden on every showing and faded in only by
     * highlightSavedRewards.
     */
    val normalRewardsSavedBorder: ImageView by lazy {
        findViewById<ImageView>(R.id.normalRewardsSavedBorder)
    }
    val normalRewardsSavedWord: ImageView by lazy {
        findViewById<ImageView>(R.id.normalRewardsSavedWord)
    }
    val normalRewardCover: RewardCover by lazy {
        findViewById<RewardCover>(R.id.normalRewardCover)
    }
    val normalRewardAmountLabel: TextView by lazy {
        findViewById<TextView>(R.id.normalRewardAmountLabel)
    }
    val rewardedButton: View by lazy {
        findViewById<View>(R.id.rewardedButton)
    }
    val rewardedButtonBackground: ImageView by lazy {
        findViewById<ImageView>(R.id.rewardedButtonBackground)
    }
    val rewardedPointsImage: ImageView by lazy {
        findViewById<ImageView>(R.id.rewardedPointsImage)
    }
    val rewardedPointsLabel: TextView by lazy {
        findViewById<TextView>(R.id.rewardedPointsLabel)
    }
    val rewardedRewardsSavedBorder: ImageView by lazy {
        findViewById<ImageView>(R.id.rewardedRewardsSavedBorder)
    }
    val rewardedRewardsSavedWord: ImageView by lazy {
        findViewById<ImageView>(R.id.rewardedRewardsSavedWord)
    }
    val rewardedRewardCover: RewardCover by lazy {
        findViewById<RewardCover>(R.id.rewardedRewardCover)
    }
    val rewardedRewardAmountLabel: TextView by lazy {
        findViewById<TextView>(R.id.rewardedRewardAmountLabel)
    }
    /**
     * The mode of the current showing; dismiss branches on it, so it must stay unchanged between
     * showMode and dismiss.
     */
    var mode =
        GameMode.none
    /**
     * The mode of the previous showing, used to skip reloading the animation. It starts as none,
     * so the first draft, puzzles or pack showing always loads its animation.
     */
    var lastSeenMode =
        GameMode.none
    /**
     * Index 0 is the points reward, shown as an icon and amount; index 1 is the pack or item,
     * shown in a RewardCover with an "x" amount. Every branch of showMode that fills these lists
     * builds exactly two entries.
     */
    var rewardsNormal: List<RewardItem2> = listOf()
    var rewardsRewarded: List<RewardItem2> = listOf()
    /**
     * When true in draft mode, dismiss shows the restart-draft loading transition and returns
     * instead of continuing the draft.
     */
    var shouldRestartDraft =
        false
    /**
     * Reset to false on every showing; dismiss passes it, combined by OR with adFree, as the
     * second argument of showLoading.
     */
    var didWatchRewarded =
        false

    init {
        // Inflating with this view as the root attaches the layout's views as children, which the
        // lazy lookups above depend on.
        LayoutInflater.from(context).inflate(R.layout.bonus_dialog_view, this)
        // Each button gets press feedback with the value 0.8f; a tap builds an object from this
        // view and a numeric code and invokes it.
        normalButton.setPressFeedback(0.8f) { ViewLookups(this, 28)() }
        rewardedButton.setPressFeedback(0.8f) { ViewLookupTask(this, 27)() }
    }

    /**
     * Both buttons are disabled before the slide-out starts, so a second tap during the animation
     * cannot start another dismissal.
     */
    fun dismiss() {
        normalButton.setInteractive(false)
        rewardedButton.setInteractive(false)
        // The slide-out only starts here; its completion callback runs later, after the
        // mode-specific work below has already run.
        slideOut(this, dialog, background, callback = { Challenge(this, 28)() })

        // Pack opener and none only slide out; they have no follow-up step here.
        when (mode) {
            GameMode.draft -> {
                AppServices.zallaLinHelper.onBonusClosed()

                // The restart path returns before continueDraft, so a draft bonus either restarts
                // the draft or continues it, never both.
                if (shouldRestartDraft) {
                    AppServices.adTransitionView.showLoading(
                        RewardTrigger.restartDraft,
                        didWatchRewarded || AppServices.zallaLinHelper.adFree
                    )
                    return
                }

                AppServices.zallaLinHelper.continueDraft()
            }

            // Draft puzzles refreshes that screen with false as its only argument.
            GameMode.draftPuzzles ->
                AppServices.gensFragment.update(
                    false
                )

            else -> Unit
        }
    }

    /**
     * Location.left highlights the normal half; every other Location highlights the rewarded half.
     * Both pieces fade over 300 with initialize set to true.
     */
    fun highlightSavedRewards(side: Location) {
        val time = 300

        if (side == Location.left) {
            fadeTo(normalRewardsSavedBorder, time, initialize = true)
            fadeTo(normalRewardsSavedWord, time, initialize = true)
        } else {
            fadeTo(rewardedRewardsSavedBorder, time, initialize = true)
            fadeTo(rewardedRewardsSavedWord, time, initialize = true)
        }
    }

    /** The bonus dialog for [mode], as the draft puzzles results open it (StatsDispatcher 3). */
    fun selectMode(mode: GameMode) = showMode(mode)

    /**
     * Clears the pending-bonus flag and records the mode before anything else, so dismiss sees the
     * mode of this showing.
     */
    fun showMode(mode: GameMode) {
        // Assigned only in the pack-opener branch. It is a val that every if/else path there sets
        // exactly once.
        val bonusIndex: Int

        AppState.bonusPending = false
        this.mode = mode

        when (this.mode) {
            GameMode.draft -> {
                // The rewards are read from currentBonus before draftCurrentBonusIndex is replaced
                // below, so they describe the bonus just completed.
                val bonus = AppServices.zallaLinHelper.currentBonus
                this.rewardsNormal = listOf(
                    bonus.normalReward,
                    bonus.normalPacks.random(),
                )
                this.rewardsRewarded = listOf(
                    bonus.rewardedReward,
                    bonus.rewardedPacks.random(),
                )
                if (lastSeenMode != this.mode) {
                    lottie.setAnimation(ResourceUtils.rawId("lottie_bonus_dialog_draft"))
                    lottie.setImageAssetsFolder("bonus_dialog_draft_images")
                }
                normalButtonBackground.setImageOrResource(
                    ResourceUtils.drawableId("dialog_bonus_button_left_draft")
                )
                rewardedButtonBackground.setImageOrResource(
                    ResourceUtils.drawableId("dialog_bonus_button_right_draft")
                )
                (AppServices.zallaLinHelper.bonusRankReachedByDraft
                    .put(
                        AppState.level,
                        false
                    ))
                // After the rank entry for the current level is set to false, the running bonus
                // points go back to zero and the completed-bonus count rises by one.
                PreferenceStore.put(0, StorageKey.zallaLinBonusPointsCurrent)
                PreferenceStore.increment(1, StorageKey.draftBonusesCompleted)
                // Picks the next draft bonus at random. The rewards above were already read from
                // currentBonus before this index is replaced. The upper bound, size - 1, is the
                // last valid position.
                PreferenceStore.put(
                    AppUtils.randomInRange(
                        0,
                        AppServices.zallaLinHelper.bonusTiers.size - 1
                    ), StorageKey.draftCurrentBonusIndex
                )
            }

            // Draft-puzzles rewards are fixed here rather than read from a bonus config. The
            // normal half gives 100 points and one of six items; the rewarded half gives 300
            // points and one of nine. random() picks anew on each showing.
            GameMode.draftPuzzles -> {
                this.rewardsNormal = listOf(
                    RewardItem2(
                        type = "ltm_points",
                        index = 100
                    ),
                    listOf(
                        RewardItem2(
                            type = "special",
                            index = 1
                        ),
                        RewardItem2(
                            type = "totw",
                            index = 1
                        ),
                        RewardItem2(
                            type = "pp_good_1",
                            index = 1
                        ),
                        RewardItem2(
                            type = "pp_new_81_84",
                            index = 1
                        ),
                        RewardItem2(
                            type = "token_81",
                            index = 1
                        ),
                        RewardItem2(
                            type = "pp_special",
                            index = 1
                        ),
                    ).random(),
                )

                this.rewardsRewarded = listOf(
                    RewardItem2(
                        type = "ltm_points",
                        index = 300
                    ),
                    listOf(
                        RewardItem2(
                            type = "pp_new_85_88",
                            index = 1
                        ),
                        RewardItem2(
                            type = "random_special_3",
                            index = 1
                        ),
                        RewardItem2(
                            type = "88_special",
                            index = 1
                        ),
                        RewardItem2(
                            type = "89_special",
                            index = 1
                        ),
                        RewardItem2(
                            type = "pp_special_86_89",
                            index = 1
                        ),
                        RewardItem2(
                            type = "pp_new_special",
                            index = 1
                        ),
                        RewardItem2(
                            type = "pp_mega",
                            index = 1
                        ),
                        RewardItem2(
                            type = "token_89",
                            index = 1
                        ),
                        RewardItem2(
                            type = "token_90",
                            index = 1
                        ),
                    ).random(),
                )
                if (lastSeenMode != this.mode) {
                    lottie.setAnimation(ResourceUtils.rawId("lottie_bonus_dialog_puzzles"))
                    lottie.setImageAssetsFolder("bonus_dialog_puzzles_images")
                }
                normalButtonBackground.setImageOrResource(
                    ResourceUtils.drawableId("dialog_bonus_button_left_draft_puzzles")
                )
                rewardedButtonBackground.setImageOrResource(
                    ResourceUtils.drawableId("dialog_bonus_button_right_draft_puzzles")
                )
                // Progress is zeroed and then saved so the reset persists; the bonus-complete
                // reward type is triggered afterwards.
                AppState.currentDraftPuzzle.bonusProgress.set(0)
                AppState.currentDraftPuzzle.save()
                AppServices.alertDialog.trigger(LevelBarView.RewardType.completeDraftPuzzlesBonus)
            }

            GameMode.packOpener -> {
                // As in the draft branch, this bonus is read before packOpenerCurrentBonusIndex is
                // overwritten at the end of the branch.
                val bonus = AppServices.packOpenerConfig.currentBonus()
                this.rewardsNormal = listOf(
                    bonus.normalReward,
                    bonus.normalPacks.random(),
                )
                this.rewardsRewarded = listOf(
                    bonus.rewardedReward,
                    bonus.rewardedPacks.random(),
                )
                if (lastSeenMode != this.mode) {
                    lottie.setAnimation(ResourceUtils.rawId("lottie_bonus_dialog_pack"))
                    lottie.setImageAssetsFolder("bonus_dialog_pack_images")
                }
                normalButtonBackground.setImageOrResource(
                    ResourceUtils.drawableId("dialog_bonus_button_left_pack_opener")
                )
                rewardedButtonBackground.setImageOrResource(
                    ResourceUtils.drawableId("dialog_bonus_button_right_pack_opener")
                )
                PreferenceStore.put(0, StorageKey.packOpenerBonusPointsCurrent)
                PreferenceStore.increment(
                    1,
                    StorageKey.packOpenerBonusesCompleted
                )
                val cache = AppServices.packOpenerConfig
                // The check uses the count after the increment above. For example, if the count
                // becomes 2, the default set gives array[2] = 1, so the 500-point bonus comes
                // next. From a count of 7 onward, the choice is random.
                if (PreferenceStore.getInt(StorageKey.packOpenerBonusesCompleted, null, 4) < 7) {
                    // The default bonus set is handed out in a fixed order for the first rounds
                    if (cache.bonuses.map { it.points } == listOf(250, 500, 700, 950, 1200, 1600, 2400)) {
                        // A permutation of 0..6, so each of the seven default bonuses comes up
                        // once across the fixed run. Its indices match the seven-entry default
                        // list.
                        val array = listOf(0, 2, 1, 3, 5, 4, 6)
                        bonusIndex =
                            array[PreferenceStore.getInt(StorageKey.packOpenerBonusesCompleted, null, 4)]
                    } else {
                        // A bonus set that differs from the default one is picked at random from
                        // the start, with size - 1 as the last valid index.
                        bonusIndex = AppUtils.randomInRange(
                            0,
                            cache.bonuses.size - 1
                        )
                    }
                } else {
                    bonusIndex = AppUtils.randomInRange(
                        0,
                        cache.bonuses.size - 1
                    )
                }
                PreferenceStore.put(bonusIndex, StorageKey.packOpenerCurrentBonusIndex)
            }

            else -> Unit
        }
        // Recorded after the branch, so the next showing reloads the animation only if its mode
        // differs from this one.
        lastSeenMode = this.mode
        // The animation is hidden, cancelled and rewound to progress 0, so each showing starts
        // from its first frame. The title and both buttons stay hidden and non-interactive, and
        // nothing in this method shows them again.
        lottie.setInvisible(true)
        lottie.cancelAnimation()
        lottie.setProgress(0.0f)
        title.setInvisible(true)
        normalButton.setInvisible(true)
        normalButton.setInteractive(false)
        rewardedButton.setInvisible(true)
        rewardedButton.setInteractive(false)
        // Both halves are bound the same way: the points icon (getIcon(true)) and amount from
        // entry 0, and the reward cover and "x" amount from entry 1.
        normalPointsImage.setImageOrResource(rewardsNormal[0].getIcon(true))
        normalPointsLabel.setText(rewardsNormal[0].formatAmount())
        normalRewardCover.bindReward(rewardsNormal[1])
        normalRewardAmountLabel.setText(
            rewardsNormal[1].formatAmount(currencySymbol = "x")
        )
        // Saved markers are hidden again, so a highlight from a previous showing does not carry
        // over.
        normalRewardsSavedBorder.setInvisible(true)
        normalRewardsSavedWord.setInvisible(true)
        rewardedPointsImage.setImageOrResource(rewardsRewarded[0].getIcon(true))
        rewardedPointsLabel.setText(rewardsRewarded[0].formatAmount())
        rewardedRewardCover.bindReward(rewardsRewarded[1])
        rewardedRewardAmountLabel.setText(
            rewardsRewarded[1].formatAmount(currencySymbol = "x")
        )
        rewardedRewardsSavedBorder.setInvisible(true)
        rewardedRewardsSavedWord.setInvisible(true)
        // Reset here so a rewarded view from a previous showing cannot make dismiss pass true to
        // showLoading.
        didWatchRewarded = false
        // The slide-in gets a completion callback built from this view and the code 29.
        slideIn(this, dialog, background, callback = { ViewFinders(this, 29)() })
    }
}
