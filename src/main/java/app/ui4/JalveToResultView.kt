/*
 * Builds the end-of-game result dialog. The constructor inflates the layout, wires the three
 * buttons and queues an action for the first layout pass. showResult reads the superRound and
 * extra400Points flags, so set them through their setters before calling it. It then records the
 * finished game's figures in the stats tracker and picks orange or purple artwork depending on
 * whether the streak beat the stored best. It also shows either the rewarded and no-thanks pair or
 * the play-again button, then slides the dialog in, and dismiss disables the buttons and animates
 * the dialog out.
 */
package app.ui4

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.backup2.StatTracker
import app.draft.AppServices
import app.state.AppState
import app.state.StorageKey
import app.tasks.ViewAction
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.animateDismissDialog
import app.ui5.animateSlideDialogListener
import app.ui5.formatWithCommas
import app.ui5.setImageOrResource
import app.ui5.setInteractive
import app.ui5.setInvisible
import app.ui5.setPressFeedback
import app.ui5.setPressAnimation
import app.ui5.runOnNextLayout
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import com.jaldavan.madfut.customViews.LevelBarView

class JalveToResultView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {
    private var extra400Points = false
    var superRound = false; private set
    /**
     * The setter gets the JVM name newPersonalBestOf so it does not clash with the explicit
     * setNewPersonalBest method, which would otherwise have the same JVM signature.
     */
    @set:JvmName("newPersonalBestOf") var newPersonalBest = false
    /**
     * Each view is looked up once on first access and then cached, so none of these may be read
     * before init has inflated the layout into this view.
     */
    val background: View by lazy {
        findViewById(R.id.higher_lower_result_background)
    }
    val dialog: View by lazy {
        findViewById(R.id.higher_lower_result_window)
    }
    val winStreakImage: ImageView by lazy {
        findViewById(R.id.win_streak_image)
    }
    val winStreakLabel: TextView by lazy {
        findViewById(R.id.win_streak_label)
    }
    val winStreakGlitter: ImageView by lazy {
        findViewById(R.id.win_streak_glitter)
    }
    val personalBestImage: ImageView by lazy {
        findViewById(R.id.personal_best_image)
    }
    val personalBestLabel: TextView by lazy {
        findViewById(R.id.personal_best_label)
    }
    val ltmPointsLabel: TextView by lazy {
        findViewById(R.id.lntotw_points_label)
    }
    val rewardedButton: ImageView by lazy {
        findViewById(R.id.higher_lower_result_rewarded_button)
    }
    val noThanksButton: ImageView by lazy {
        findViewById(R.id.higher_lower_result_no_thanks_button)
    }
    val playAgainButton: ImageView by lazy {
        findViewById(R.id.higher_lower_result_play_again_button)
    }

    init {
        // Inflation must come first, because every button touched below is a lazy lookup into this
        // layout.
        LayoutInflater.from(activity).inflate(R.layout.higher_lower_result_view, this)
        rewardedButton.setPressFeedback(0.8f, onRelease = { UiActionRunner(this, 13)() })
        noThanksButton.setPressAnimation(
            scale = 0.98f,
            onRelease = { ViewAction(this, 17)() }
        )
        playAgainButton.setPressAnimation(
            scale = 0.98f,
            onRelease = { DispatchedViewAction(this, 14)() }
        )
        runOnNextLayout { PanelActionTask(this, 16)() }
    }

    fun dismiss() {
        for (button in buttons) {
            button.setInteractive(false)
        }
        // The buttons are disabled first so no tap can fire another action while the dialog
        // animates out, and only the dialog is animated, not the background.
        animateDismissDialog(dialog,
            background,
            animateBackground = false,
            onEnd = { DismissEndAction(this, 16)() })
    }

    fun showResult() {
        AppState.jalveToActive = false
        // The streak is read once and reused, so the stats, the best-streak comparison and the
        // label all see the same value.
        val winStreakCount = AppServices.getJalveToState().winStreak.get()
        // XP is granted only at 15 or more ltmPoints, so 14 gives none.
        if (AppServices.getJalveToState().ltmPoints.get() >= 15) {
            AppServices.getAlertDialog().awardXp(LevelBarView.RewardType.jalveTo)
        }
        AppServices.getStats().addToStat(StatTracker.StatType.jalveToTotalStreak, winStreakCount, false)
        AppServices.getStats().incrementStat(StatTracker.StatType.jalveToGamesPlayed)
        AppServices.getStats().addToStat(StatTracker.StatType.jalveToTotalLTMPoints, AppServices.getJalveToState().ltmPoints.get(), false)
        AppServices.getStats().addToStat(StatTracker.StatType.jalveToCorrectGuesses, AppServices.getJalveToState().correctGuesses.get(), false)
        AppServices.getStats().addToStat(StatTracker.StatType.jalveToWrongGuesses, AppServices.getJalveToState().wrongGuesses.get(), false)
        // This comparison must run before setStat below overwrites the best streak. For example, a
        // streak of 12 against a stored best of 9 gives true and the best becomes 12, while a
        // streak equal to the best gives false.
        newPersonalBest = winStreakCount > AppServices.getStats().getStat(StatTracker.StatType.jalveToBestStreak)

        winStreakLabel.text = formatWithCommas(winStreakCount)
        ltmPointsLabel.text = formatWithCommas(AppServices.getJalveToState().ltmPoints.get())
        // The plain streak label is hidden on a new best or on any streak of 10 or more; a streak
        // of 11 with a best of 20 still hides it.
        winStreakLabel.setInvisible(newPersonalBest || AppServices.getJalveToState().winStreak.get() >= 10)
        // On a new best the best-streak label is cleared; otherwise it shows the stored best.
        if (newPersonalBest) {
            AppServices.getStats().setStat(StatTracker.StatType.jalveToBestStreak, winStreakCount, false)
            winStreakImage.setImageOrResource(ResourceUtils.getDrawableId("higher_lower_win_streak_orange"))
            personalBestImage.setImageOrResource(ResourceUtils.getDrawableId("higher_lower_personal_best_orange"))
            personalBestLabel.text = null
        } else {
            winStreakImage.setImageOrResource(ResourceUtils.getDrawableId("higher_lower_win_streak_purple"))
            personalBestImage.setImageOrResource(ResourceUtils.getDrawableId("higher_lower_personal_best_purple"))
            personalBestLabel.text = formatWithCommas(AppServices.getStats().getStat(StatTracker.StatType.jalveToBestStreak))
        }
        // superRound takes priority over extra400Points. With both set, only the super-round image
        // is used and the two preferences below stay untouched.
        if (superRound) {
            rewardedButton.setImageOrResource(ResourceUtils.getDrawableId("higher_lower_super_round_button"))
        } else if (extra400Points) {
            rewardedButton.setImageOrResource(ResourceUtils.getDrawableId("higher_lower_extra_points_button"))
            // Showing the extra-points offer resets its counter preference to 0 and records that
            // the rewarded option has been seen.
            PreferenceStore.putDefault(0, StorageKey.jalveToExtraPointsCounter)
            PreferenceStore.putDefault(true, StorageKey.jalveToExtraPointsHasSeenRewarded)
        }
        // The rewarded and no-thanks buttons share one flag and play-again takes its inverse, so
        // either the pair or play-again is shown, never both.
        rewardedButton.setInvisible(!shouldShowRewardedButton)
        noThanksButton.setInvisible(!shouldShowRewardedButton)
        playAgainButton.setInvisible(shouldShowRewardedButton)
        // All buttons stay non-interactive while the dialog slides in.
        buttons.forEach {
            it.setInteractive(false)
        }
        // Persists every stat change made above in one save.
        AppServices.getStats().saveStats()
        animateSlideDialogListener(dialog,
            background,
            onAnimationDone = ViewAction2(this, 16)
        )
    }

    /**
     * True when either reward kind is offered.
     */
    val shouldShowRewardedButton: Boolean
        get() = extra400Points || superRound

    /**
     * Builds a fresh list on every read.
     */
    val buttons: List<View>
        get() = arrayOf<View>(rewardedButton, noThanksButton, playAgainButton).asList()

    fun setExtra400Points(value: Boolean) {
        extra400Points = value
    }

    fun setNewPersonalBest(value: Boolean) {
        newPersonalBest = value
    }

    fun setSuperRound(value: Boolean) {
        superRound = value
    }
}
