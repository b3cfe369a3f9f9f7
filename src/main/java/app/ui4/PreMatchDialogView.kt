/*
 * Builds and runs the full-screen overlay shown before a match, filled mainly for the zenneTec and
 * zalbeDor modes. userAlert fills the left side from the local user's stored profile and rank
 * data. It fills the right side from AppState.opponent, or from fixed AI values in zalbeDor
 * without flagT, and lists the zalbeDor bonus conditions. It then posts taskCountdown as a
 * 5-second fallback and slides the dialog in. startCountdown, guarded by countingDown, hides the
 * spinner and starts startTimerAnimation, which re-schedules itself every 900 ms, lowering second
 * until it reaches 0, then slides the dialog out and runs LazyValueProvider(2).
 */
package app.ui4

import app.dalmetra.ZalbeDorManager
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaldavan.madfut.MainActivity
import com.jaldavan.madfut.R
import app.draft.AppServices
import app.market.FragmentNavigator
import app.models.UserInfo
import app.sbc.TrackUtils
import app.state.AppState
import app.state.GameMode
import app.state.StorageKey
import app.ui5.AppUtils
import app.ui5.PreferenceStore
import app.ui5.ResourceUtils
import app.ui5.overshootScale
import app.ui5.runOnNextLayout
import app.ui5.setImageOrResource
import app.ui5.setInvisible
import app.ui5.slideIn
import app.ui5.slideOut
import java.util.Locale

/**
 * Every view property below resolves its id lazily on first access, so none may be read before
 * init has inflated view_overlay_pre_match_dialog into this layout.
 */
class PreMatchDialogView(activity: MainActivity) : ConstraintLayout(activity, null, 0) {

    val backgroundView: View by lazy { findViewById(R.id.background_view) }
    val dialog: View by lazy { findViewById(R.id.dialog) }
    val timerImage: ImageView by lazy { findViewById(R.id.timer_image) }
    val spinner: ProgressBar by lazy { findViewById(R.id.progress_bar) }
    val vsImage: ImageView by lazy { findViewById(R.id.vs_image) }

    val backgroundLeft: ImageView by lazy { findViewById(R.id.background_left) }
    val nameLeft: TextView by lazy { findViewById(R.id.name_left) }
    val badgeLeft: ImageView
            by lazy { findViewById(R.id.badge_left) }
    val currentRankBadgeLeft: ImageView by lazy { findViewById(R.id.current_rank_badge_left) }
    val bestRankLeft: TextView by lazy { findViewById(R.id.best_rank_left) }
    val lastFiveAvgLeft: TextView by lazy { findViewById(R.id.last_five_avg_points_left) }

    val backgroundRight: ImageView by lazy { findViewById(R.id.background_right) }
    val nameRight: TextView by lazy { findViewById(R.id.name_right) }
    val badgeRight: ImageView
            by lazy { findViewById(R.id.badge_right) }
    val currentRankBadgeRight: ImageView by lazy { findViewById(R.id.current_rank_badge_right) }
    val bestRankRight: TextView by lazy { findViewById(R.id.best_rank_right) }
    val lastFiveAvgRight: TextView by lazy { findViewById(R.id.last_five_avg_points_right) }

    val bonusesArea: View by lazy { findViewById(R.id.bonuses_area) }
    val bonusesPointsLabel1: TextView by lazy { findViewById(R.id.bonuses_points_label_1) }
    val bonusesPointsLabel2: TextView by lazy { findViewById(R.id.bonuses_points_label_2) }
    val bonusesImage1: ImageView by lazy { findViewById(R.id.bonuses_image_1) }
    val bonusesImage2: ImageView by lazy { findViewById(R.id.bonuses_image_2) }
    val bonusesDescriptionLabel1: TextView by lazy { findViewById(R.id.bonuses_description_label_1) }
    val bonusesDescriptionLabel2: TextView by lazy { findViewById(R.id.bonuses_description_label_2) }

    /**
     * Current timer digit: userAlert resets it, startTimerAnimation lowers it, and each value
     * picks the drawable named <imageName>_pre_match_dialog_timer_<second>.
     */
    var second = 5
    /**
     * Keeps a single animation chain per showing: set by startCountdown, cleared only by
     * userAlert.
     */
    var countingDown = false

    /**
     * Prefix of every drawable this dialog loads; for example, outside zenneTec the timer image
     * for 3 is draft_duos_pre_match_dialog_timer_3.
     */
    val imageName: String
        get() {
            return if (AppState.mode == GameMode.zenneTec) {
                "pack_duos"
            } else {
                "draft_duos"
            }
        }

    /**
     * One countdown tick: the digit pops in with an overshoot over 700 ms, fades over the next 200
     * ms, and at 900 ms the next digit follows; starting from 3 this shows 3, 2 and 1 and closes
     * the dialog at about 2.7 s.
     */
    fun startTimerAnimation() {
        val duration = 700L
        overshootScale(timerImage, 0.5f, duration)
        FragmentNavigator.postDelayed(duration, { timerImage.animate().alpha(0.0f).setDuration(200L) })
        FragmentNavigator.postDelayed(
            900L,
            {
                second--
                if (second > 0) {
                    timerImage.setImageOrResource(
                        ResourceUtils.getDrawableId(
                            "${imageName}_pre_match_dialog_timer_$second"))
                    // The recursive call schedules exactly one further tick, so the chain ends
                    // only through the branch below.
                    startTimerAnimation()
                }
                // At 0 the dialog slides out and the draft's first pick opens, as the tick's
                // fuller copy (ViewActionFunction3 7) does.
                else {
                    // Drops the 5-second fallback post if it is still pending once the countdown
                    // has finished.
                    TrackUtils.cancelPosted(taskCountdown)
                    slideOut(this, dialog, backgroundView)
                    FragmentNavigator.runDelayed(200, app.draft.LazyValueProvider(2))
                }
            })
    }

    /**
     * Prepares and shows the dialog; because it resets second, countingDown and matchStarted each
     * time, the same view can be reused for the next match, and like any view code it must run on
     * the UI thread.
     */
    fun userAlert() {
        AppState.matchStarted = false
        backgroundLeft.setImageOrResource(ResourceUtils.getDrawableId(imageName + "_pre_match_dialog_left"))
        backgroundRight.setImageOrResource(ResourceUtils.getDrawableId(imageName + "_pre_match_dialog_right"))
        vsImage.setImageOrResource(ResourceUtils.getDrawableId(imageName + "_pre_match_dialog_vs"))
        // The timer starts hidden behind the visible spinner until startCountdown swaps them.
        timerImage.setAlpha(0.0f)
        // Matches against a real opponent count down from 5, matches against the AI from 3
        if (AppState.flagT) {
            second = 5
        } else {
            second = 3
        }
        timerImage.setImageOrResource(
            ResourceUtils.getDrawableId("${imageName}_pre_match_dialog_timer_$second"))
        countingDown = false
        spinner.setInvisible(false)

        // ensureLoaded is called before each UserInfo read.
        AppServices.ensureLoaded()
        var uppercase = UserInfo.getUsername().uppercase(Locale.ROOT)
        nameLeft.setText(uppercase)
        AppServices.ensureLoaded()
        var id = UserInfo.getBadge()

        badgeLeft.setImageOrResource(
            id)
        // The stored best-rank id is matched against the mode's rank list; an id that is not in
        // the list gives null, so the best-rank label receives null text instead of failing.
        if (AppState.mode == GameMode.zenneTec) {
            currentRankBadgeLeft.setImageOrResource(
                AppServices.getZenneTec().rewardTracker.lastValue.getBadgeResId())
            val bestRank = AppServices.getZenneTec().rewardTracker.ranks.firstOrNull {
                it.id == PreferenceStore.getInt(StorageKey.zenneTecBestRank, null, 6)
            }
            bestRankLeft.setText(bestRank?.name?.uppercase(Locale.ROOT))
            lastFiveAvgLeft.setText(
                AppUtils.formatWithCommas(
                    app.chat.zennetec.ZenneTecState.averageLastGamesPoints()))
        } else if (AppState.mode == GameMode.zalbeDor) {
            currentRankBadgeLeft.setImageOrResource(
                AppServices.getZalbeDor().cache.lastValue.getBadgeResId())
            val bestRank = AppServices.getZalbeDor().cache.ranks.firstOrNull {
                it.id == PreferenceStore.getInt(StorageKey.zalbeDorBestRank, null, 6)
            }
            bestRankLeft.setText(bestRank?.name?.uppercase(Locale.ROOT))
            lastFiveAvgLeft.setText(
                AppUtils.formatWithCommas(
                    ZalbeDorManager.averageLastFive(false)))
        }

        // Opponent rank ids not found in the rank list give a null badge and null best-rank text
        // rather than an error.
        if (AppState.mode == GameMode.zenneTec) {
            var string2 = AppState.opponent.username.uppercase(Locale.ROOT)
            nameRight.setText(string2)
            var backBadge = AppState.opponent.badge

            badgeRight.setImageOrResource(backBadge)
            val currentRank = AppServices.getZenneTec().rewardTracker.ranks.firstOrNull {
                it.id == AppState.opponent.duosCurrentRank
            }
            currentRankBadgeRight.setImageOrResource(
                if (currentRank == null) null else currentRank.getBadgeResId())
            val bestRank = AppServices.getZenneTec().rewardTracker.ranks.firstOrNull {
                it.id == AppState.opponent.duosBestRank
            }
            bestRankRight.setText(bestRank?.name?.uppercase(Locale.ROOT))
            lastFiveAvgRight.setText(
                AppUtils.formatWithCommas(AppState.opponent.duosLastFiveAverage))
        } else if (AppState.mode == GameMode.zalbeDor) {
            if (AppState.flagT) {
                nameRight.setText(AppState.opponent.username.uppercase(Locale.ROOT))
                var backBadge2 = AppState.opponent.badge

                badgeRight.setImageOrResource(backBadge2)
                val currentRank = AppServices.getZalbeDor().cache.ranks.firstOrNull {
                    it.id == AppState.opponent.duosCurrentRank
                }
                currentRankBadgeRight.setImageOrResource(
                    if (currentRank == null) null else currentRank.getBadgeResId())
                val bestRank = AppServices.getZalbeDor().cache.ranks.firstOrNull {
                    it.id == AppState.opponent.duosBestRank
                }
                bestRankRight.setText(bestRank?.name?.uppercase(Locale.ROOT))
                lastFiveAvgRight.setText(
                    AppUtils.formatWithCommas(AppState.opponent.duosLastFiveAverage))
            } else {
                // Against the AI the right side uses fixed values: the first rank entry supplies
                // both the badge and the best-rank name, and averageLastFive(true) replaces the
                // user's averageLastFive(false); first() throws if the rank list is empty.
                nameRight.setText("MADFUT AI")
                badgeRight.setImageOrResource(ResourceUtils.getDrawableId("draft_duos_ai_badge"))
                currentRankBadgeRight.setImageOrResource(
                    AppServices.getZalbeDor()
                        .cache
                        .ranks
                        .first()
                        .getBadgeResId())
                var uppercase7 = AppServices.getZalbeDor().cache
                    .ranks
                    .first()
                    .name.uppercase(Locale.ROOT)
                bestRankRight.setText(uppercase7)
                lastFiveAvgRight.setText(
                    AppUtils.formatWithCommas(ZalbeDorManager.averageLastFive(true)))
            }
        }

        if (AppState.mode == GameMode.zalbeDor) {
            bonusesArea.setInvisible(false)
            var num = AppServices.getZalbeDor()
                .bonusPoints1
                .value
            bonusesPointsLabel1.setText(AppUtils.formatSignedNonZero(num))
            var id2 = AppServices.getZalbeDor().bonusCondition1.icon

            bonusesImage1.setImageOrResource(id2)
            // A condition flagged isMinimumOne reads per card, e.g. a title Gold gives "Each Gold
            // Card"; otherwise title and value are joined, e.g. "Gold: 3".
            var sb: String
            if (AppServices.getZalbeDor().bonusCondition1.isMinimumOne) {
                sb = StringBuilder()
                    .append("Each ")
                    .append(
                        AppServices.getZalbeDor()
                            .bonusCondition1
                            .title
                    )
                    .append(" Card")
                    .toString()
            } else {
                val condition1 = AppServices.getZalbeDor().bonusCondition1
                sb =
                    StringBuilder().append(condition1.title)
                        .append(": ")
                        .append(condition1.valueText).toString()
            }

            bonusesDescriptionLabel1.setText(sb)
            val value = AppServices.getZalbeDor()
                .bonusPoints2
                .value
            bonusesPointsLabel2.setText(AppUtils.formatSignedNonZero(value))
            val icon = AppServices.getZalbeDor()
                .bonusCondition2
                .icon

            bonusesImage2.setImageOrResource(icon)
            // Same wording rule as the first bonus, applied to bonusCondition2.
            var sb2: String
            if (AppServices.getZalbeDor().bonusCondition2.isMinimumOne) {
                sb2 = StringBuilder()
                    .append("Each ")
                    .append(
                        AppServices.getZalbeDor()
                            .bonusCondition2
                            .title
                    )
                    .append(" Card")
                    .toString()
            } else {
                val condition2 = AppServices.getZalbeDor().bonusCondition2
                sb2 =
                    StringBuilder().append(condition2.title)
                        .append(": ")
                        .append(condition2.valueText).toString()
            }

            bonusesDescriptionLabel2.setText(sb2)
        } else {
            // The bonuses only exist in zalbeDor, so the area is hidden in every other mode.
            bonusesArea.setInvisible(true)
        }

        // Cancelling before posting leaves only one pending fallback even if userAlert runs twice;
        // if nothing else starts the countdown first, it begins 5 s from now.
        TrackUtils.cancelPosted(taskCountdown)
        TrackUtils.postDelayed(taskCountdown, 5000)
        // On completion the countdown is sent to the opponent 300 ms later, as the fatal modes'
        // pre-match dialog does at its slide-in end (ViewAction2 18); it starts there too.
        slideIn(this, dialog, backgroundView, callback = { LazyViewAction(this, 11)() })
    }

    /**
     * Declared before init, so it is already set when the layout callback runs; both it and
     * startCountdown share this one Runnable instance for cancelling.
     */
    var taskCountdown: Runnable = Runnable { startCountdown() }
    /**
     * The first caller, either the fallback post or another trigger, starts the animation; later
     * calls return without effect until userAlert clears countingDown.
     */
    fun startCountdown() {
        if (!countingDown) {
            TrackUtils.cancelPosted(taskCountdown)
            spinner.setInvisible(true)
            countingDown = true
            startTimerAnimation()
        }
    }

    /**
     * The action passed to runOnNextLayout is deferred until the first layout pass, when view
     * sizes are known.
     */
    init {
        LayoutInflater.from(activity).inflate(R.layout.view_overlay_pre_match_dialog, this)
        runOnNextLayout(this, SwitchedActionFunction(this, 10))
    }
}

/** The two-argument form the dialog calls: runs the action once the view has been laid out. */
private fun runOnNextLayout(view: View, action: () -> Any?) = view.runOnNextLayout { action() }
