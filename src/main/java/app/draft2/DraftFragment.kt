/*
 * Runs the draft screen, where 23 card slots (the field eleven, then the bench) are filled pick by
 * pick and scored as draft points. onCreateView builds the view once and starts the first draft;
 * startNewDraft clears the cards and per-draft flags, saveDraftState recomputes points through
 * updateRatingAndChemistry and pushes progress into the DOTD challenge and objectives, and
 * submitLeaderboard sends the finished squad to Firestore before opening the summary. The DOTD and
 * weekly ranks overlays are created on first use and are toggled by buttons, swipes and onPause.
 * State is shared through AppState, AppServices and the flags below, which startNewDraft resets
 * for each draft.
 */
package app.draft2

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.draft.AppServices
import app.market.AnimatedFragment
import app.market.ClickerGuard
import app.market.OverlayHost
import app.market.OverlayHost.OverlayHostUtil
import app.market.FragmentNavigator
import app.market.PreciseCountdownTimer
import app.market.SwipeListener
import app.autoclick.XorMaskedInt
import app.challenge2.Challenge
import app.dispatch.ActionRunner
import app.heartbeat.Flags
import app.leaderboard.LeaderboardData
import app.util.ValueConverter
import kotlin.math.roundToInt
import app.state.AppState
import app.state.Difficulty
import app.state.GameMode
import app.model.Location
import app.state.ScreenMetrics
import app.model.StorageKey
import app.core.players.calculateFormationScore
import app.core.players.cardPositionsToPlayers
import app.core.players.cardsToPlayers
import app.core.players.collectPlayerNames
import app.core.players.countDistinctClubs
import app.core.players.countDistinctLeagues
import app.core.players.countDistinctNations
import app.core.players.meanRatingDeviationAboveAverage
import app.zallalin.ZallaLinManager
import app.squad.Squad
import app.scheduling.ActionUtils
import app.draft.BenchTutorialLambda
import app.draft.DraftTutorialLambda
import app.draft.RankProgressLambda
import app.draft.TutorialGestureLambda
import app.draft.GestureTouchListener
import app.draft.ViewOrActionFunction
import com.jaldavan.madfut.R
import app.ui.ConfigCallback
import app.squad.ActionCallback
import app.squad.CallbackAdapter
import app.zallalin.DraftSquad
import app.backup2.StatTracker
import app.squad.WeekTimer
import app.storage.Analytics
import app.ui4.BackgroundTask
import app.text.NameFormatter
import app.ui.views.ScreenActionLambda
import app.ui.views.DotdChallengeView
import app.ui.views.MixedViewLookup
import app.ui.views.WeeklyRankView
import app.ui.views.WeeklyRewardsViewLookup
import app.ui2.BonusAnimationAction
import app.ui3.Animations
import app.ui3.showWithSlide
import app.ui3.FlowViews
import app.ui5.hideTitleView
import app.ui5.refreshMenuProvider
import app.ui5.setBottomMargin
import app.ui5.toggleActionMode
import app.ui5.toggleBanner
import app.text.ImageLoader
import app.ui3.PrefsStore
import app.ui3.StringUtils
import app.ui3.TextViewUtils
import app.ui3.addChild
import app.ui3.isHidden
import app.ui3.runOnGlobalLayout
import app.ui3.setClickHandler
import app.ui3.setHidden
import app.ui3.setInvisible
import app.ui3.setClickCallback
import app.ui3.setPressFeedback
import app.ui3.setPressScaleAndAlpha
import app.ui3.setSwipeListener
import app.ui3.setTouchEnabled
import app.ui3.trackView
import app.util.RandomUtils
import androidx.core.view.MenuProvider
import com.airbnb.lottie.LottieAnimationView
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.SetOptions
import com.jaldavan.madfut.customViews.CardSmall
import com.jaldavan.madfut.customViews.CardWithPosition
import com.jaldavan.madfut.customViews.LevelProgressBar
import com.jaldavan.madfut.customViews.MaskableFrameLayout
import com.jaldavan.madfut.customViews.RatingChemistryBar
import com.jaldavan.madfut.realm.Player
import java.util.Locale

class DraftFragment : AnimatedFragment(), OverlayHost, MenuProvider {
    /**
     * Lets submitLeaderboard save stats at most once per draft; startNewDraft clears it.
     */
    var statsSaved = false
    /**
     * Set by saveRankEntry for a normal save but not for an all-time-best save; startNewDraft
     * clears it.
     */
    var draftSaved = false
    /**
     * Elapsed-seconds stamp written at the end of each startNewDraft call.
     */
    var lastDraftTime = 0
    var draftCount = 0
    var pendingSlot = 0
    var benchExpanded = false
    /**
     * Overlays that showPastDotdScreen and showRanksScreen create on first open; they stay null
     * until then, so other methods reach them with ?. calls.
     */
    var pastDotdScreen: DotdChallengeView? = null
    var ranksScreen: WeeklyRankView? = null
    override var layout: MaskableFrameLayout? = null
    override var timer: PreciseCountdownTimer? = null
    override var secondTimer: PreciseCountdownTimer? = null
    lateinit var rootView: View
    /**
     * Number of filled draft slots. A value of 23 means the squad is complete, and that gates DOTD
     * completion, stats saving, objective progress, the sort button and isCompleted. startNewDraft
     * sets it back to 0.
     */
    var filledSlots = 0
    /**
     * Set by showPlayButton once the draft is submitted. onCreateView then keeps
     * AppState.draftCompleted true and shows the start-new-draft button; startNewDraft clears it.
     */
    var playButtonVisible = false
    /**
     * Keeps the Firestore writes in submitLeaderboard to one per draft.
     */
    var summarySubmitted = false
    /** Set when the screen is paused. */
    var mShowSlideAnimation = false
    /**
     * One-shot flag: when it is true, the next onPause leaves the ranks screen as it is, and
     * onPause always clears it afterwards.
     */
    var keepRanksScreenOpen = false
    /**
     * Guards ZallaLinHelper.addPoints in showPlayButton. Once it is set, the discard dialog also
     * drops its sentence about the points to be received.
     */
    var leaderboardSubmitted = false
    /**
     * Set by completeDotdIfNeeded and cleared by startNewDraft. While it is set, saveDraftState
     * stops updating past-DOTD progress and the DOTD screen may show its must-start-new note.
     */
    var dotdCompletedThisSession = false
    /**
     * rankBonusReached keeps awardRankBonusPoints to one run per draft; rankBonusGiven records
     * whether that run hit the bonus cap.
     */
    var rankBonusReached = false
    var rankBonusGiven = false

    /**
     * View handles are lazies built from shared lambda classes chosen by an index. The typed
     * getters further down cast each value, so a view of the wrong type throws ClassCastException
     * on first access.
     */
    @JvmField val frameContainer = lazy(RankProgressLambda(this, 0))
    /** Per level, whether the draft's scouting was torn down to open the ranks menu (DraftPackActions 3). */
    @JvmField val scoutTeardownByDraft = HashMap<Int, Boolean>()
    @JvmField val cardsList = lazy(BenchTutorialLambda(this, 2))
    @JvmField val headerImage = lazy(DraftTutorialLambda(this, 3))
    @JvmField val ratingChemistryBar = lazy(RankProgressLambda(this, 3))
    @JvmField val benchButton = lazy(DraftTutorialLambda(this, 4))
    @JvmField val benchScrollView = lazy(BenchTutorialLambda(this, 3))
    @JvmField val playButton = lazy(RankProgressLambda(this, 4))
    @JvmField val startNewDraftButton = lazy(TutorialGestureLambda(this, 3))
    @JvmField val dotdButton = lazy(ViewOrActionFunction(this, 0))
    @JvmField val ranksButton = lazy(BenchTutorialLambda(this, 4))
    @JvmField val pointsLabel = lazy(RankProgressLambda(this, 2))
    @JvmField val headerTitle = lazy(DraftTutorialLambda(this, 0))
    @JvmField val headerBackground = lazy(RankProgressLambda(this, 1))
    @JvmField val ranksClaimRewardsButton = lazy(ViewOrActionFunction(this, 2))
    @JvmField val sortBenchButton = lazy(DraftTutorialLambda(this, 1))
    @JvmField val chemistryButton = lazy(TutorialGestureLambda(this, 0))
    @JvmField val draftPointsArea = lazy(BenchTutorialLambda(this, 0))
    @JvmField val playerAnimation = lazy(ViewOrActionFunction(this, 1))
    @JvmField val benchArea = lazy(BenchTutorialLambda(this, 1))
    @JvmField val benchCards = lazy(DraftTutorialLambda(this, 2))
    /**
     * These look ids up in rootView, so reading one before onCreateView has inflated it throws,
     * because the lateinit property is still unset.
     */
    val tutorialView: View by lazy { rootView.findViewById<View>(R.id.draftTutorialView) }
    val tutorialLabel: TextView by lazy { rootView.findViewById<TextView>(R.id.draftTutorialLabel) }
    val tutorialLottie: LottieAnimationView by lazy { rootView.findViewById<LottieAnimationView>(R.id.draftTutorialLottie) }
    val ranksProgressBar: View by lazy { rootView.findViewById<View>(R.id.draftRanksProgressBar) }
    val ranksProgressBarContainer: View by lazy { rootView.findViewById<View>(R.id.draftRanksProgressBarContainer) }
    /** The container the ranks bar fills; its width is the bar's full length. */
    val ranksProgressBackground: View get() = ranksProgressBarContainer

    /**
     * Default formation. startNewDraft replaces it with the formation stored for the current level
     * when one exists.
     */
    var formation = "4-1-4-1"
    /**
     * Random 8-character code drawn per draft by startNewDraft and saved with the squad by
     * saveRankEntry.
     */
    var draftCode = ""
    /**
     * True only until the first onCreateView call, which uses it to start the first draft.
     */
    var benchFirstShow = true
    /**
     * Last result of updateRatingAndChemistry: points, rating points, total bonus, chemistry
     * multiplier and empty-slot multiplier, in that order.
     */
    var lastRatings: List<Any?> = emptyList()
    /**
     * Current draft points, written only by updateRatingAndChemistry and read through get().
     */
    val draftPoints = XorMaskedInt(0)
    val selectedSlots = HashSet<Int>()
    /**
     * Pick types drawn by DraftSquad.generatePickTypes in startNewDraft, exposed as pickTypes.
     */
    var draftMessages: ArrayList<String> = ArrayList()
    /**
     * Field cards followed by bench cards; it is built once in onCreateView and each card's index
     * is stored as its tag.
     */
    var draftCards: List<CardSmall> = emptyList()
    @JvmField val gestureDetector = lazy(TutorialGestureLambda(this, 2))

    companion object {
        // Saves the current draft as a Squad and opens the summary screen. With isBest, the name
        // is forced to "ALL-TIME BEST", and an existing saved squad with that name that is flagged
        // isAllTimeBestDraft is updated in place, so repeated best saves keep a single entry;
        // otherwise a fresh Squad is filled. The squad is published through
        // AppState.playerPickModel before update fills it with the uppercased name, players,
        // formation, rating, chemistry, points, the best flag and draftCode.
        fun saveRankEntry(fragment: DraftFragment, nameIn: String = "", isBest: Boolean = false) {
            var name = nameIn
            if (isBest) {
                name = "ALL-TIME BEST"
            }

            val squad: Squad
            if (isBest) {
                val helper = AppServices.getSavedSquadsHelper()
                val iterator = helper.squads.iterator()
                var element: Any? = null
                // Linear search: element ends as the matching squad, or as null when nothing
                // matches, because every pass that does not match clears it.
                while (iterator.hasNext()) {
                    element = iterator.next()
                    val candidate = element as Squad
                    if (candidate.squadName == name && candidate.isAllTimeBestDraft) {
                        break
                    }
                    element = null
                }

                squad = element as? Squad ?: Squad()
            } else {
                squad = Squad()
            }

            AppState.playerPickModel = squad
            val upperName = name.uppercase(Locale.ROOT)
            squad.update(upperName, cardsToPlayers(fragment.draftCards), fragment.formation, fragment.getRatingChemistry().ratingValue, fragment.getRatingChemistry().chemistryValue, fragment.draftPoints.get(), isBest, fragment.draftCode)
            val summary = AppServices.draftSummaryFragment
            FragmentNavigator.showFragment(6, "DraftSummary")
            // Only a normal save marks the current draft as saved.
            if (!isBest) {
                fragment.draftSaved = true
            }
        }

        // Shows the dialog that confirms discarding the draft. It first clears
        // AppState.draftCompleted and re-enables both buttons and the backdrop. It then shows the
        // title, message and buttons, hides the points area, and slides the dialog in.
        fun showDiscardDraftDialog() {
            val dialogView = AppServices.resultDialog.value
            AppState.draftCompleted = false
            dialogView.cancelButton.setTouchEnabled(true)
            dialogView.okButton.setTouchEnabled(true)
            dialogView.backgroundView.setTouchEnabled(true)
            val labels = listOf(dialogView.title, dialogView.message, dialogView.cancelButton, dialogView.okButton)

            for (label in labels) {
                label.setInvisible(false)
            }
            dialogView.draftPointsArea.setInvisible(true)
            showWithSlide(116, 200L, null, dialogView, dialogView.dialog, dialogView.backgroundView, null, null)
            val points = AppServices.getDraftFragment().draftPoints.get()
            // The payout sentence appears only while the points are still unpaid: showPlayButton
            // has not added them yet, they are above 0, and ranks are enabled. The pointsText
            // piece, made of the formatted number, " Draft " and the pluralized word, is
            // highlighted inside the message.
            if (!AppServices.getDraftFragment().leaderboardSubmitted && points > 0 && AppState.ranksEnabled) {
                val pointsText = RandomUtils.formatNumber(points) + " Draft " + StringUtils.pluralize(points, "Point")
                val messageText = "Are you sure you want to discard your current draft and start a new one? You will receive $pointsText. Note: you might see a full-screen ad."
                TextViewUtils.highlightText(dialogView.message, messageText, pointsText, -1, 1, 14)
            } else {
                dialogView.message.setText("Are you sure you want to discard your current draft and start a new one? Note: you might see a full-screen ad.")
            }

            // Hides an existing ad view unless its tag is 1.
            val currentFlow = AppState.adView
            if (currentFlow == null || currentFlow.tag != 1) {
                val flow = AppState.adView
                if (flow != null) {
                    FlowViews.hide(flow)
                }
            }
        }

    }

    /**
     * Marks the draft as submitted and hides the play button. The draft's points reach
     * ZallaLinHelper.addPoints at most once per draft, because only startNewDraft clears
     * leaderboardSubmitted.
     */
    fun showPlayButton() {
        this.playButtonVisible = true
        (this.playButton.value as ImageView).setInvisible(true)
        if (!this.leaderboardSubmitted) {
            this.leaderboardSubmitted = true
            AppServices.getZallaLinHelper().addPoints(this.draftPoints.get())
        }

    }

    /**
     * Chooses the DOTD button image by mode, and the first match wins: past DOTD mode, then
     * objectives (completed or not), then a daily DOTD never attempted, then a completed one, and
     * otherwise the plain image. Every path ends by refreshing the ranks buttons.
     */
    fun updateDotdButton() {
        if (AppState.pastDotdMode) {
            ImageLoader.load(this.getDotdButton(), StringUtils.drawableId("dotd_button"))
        } else if (AppState.objectivesMode) {
            ImageLoader.load(this.getDotdButton(), StringUtils.drawableId(if (AppState.currentObjective.isComplete()) "dotd_button_objectives_completed" else "dotd_button_objectives"))
        } else if (!AppState.currentDotd.hasAttempted()) {
            ImageLoader.load(this.getDotdButton(), StringUtils.drawableId("dotd_button_new"))
        } else if (AppState.currentDotd.isCompleted) {
            ImageLoader.load(this.getDotdButton(), StringUtils.drawableId("dotd_button_completed"))
        } else {
            ImageLoader.load(this.getDotdButton(), StringUtils.drawableId("dotd_button"))
        }

        this.updateRanksButtons()
    }

    /**
     * Shows at most one of the ranks button and the claim-rewards button. With ranks disabled,
     * both hide and nothing else runs. When ZallaLinManager reports pending weekly ranks, the
     * claim button replaces the ranks button. Otherwise the ranks button shows and the claim
     * button's pulse is stopped.
     */
    fun updateRanksButtons() {
        if (!AppState.ranksEnabled) {
            this.getRanksButton().setInvisible(true)
            this.getRanksClaimRewardsButton().setInvisible(true)
            return
        }

        AppServices.getZallaLinHelper()
        if (ZallaLinManager.hasNextWeeklyRanks()) {
            this.getRanksButton().setInvisible(true)
            this.getRanksClaimRewardsButton().setInvisible(false)
        } else {
            this.getRanksButton().setInvisible(false)
            this.getRanksClaimRewardsButton().setInvisible(true)
            Animations.stopPulse(this.getRanksClaimRewardsButton())
        }

        // Runs after the next global layout, once the ranks button has been measured.
        this.getRanksButton().runOnGlobalLayout { RankProgressLambda(this, 6)() }

    }

    /**
     * Opens the bench over 200 ms. The bench scroll fades in while the ranks and chemistry buttons
     * fade out, and the bench slides until its bottom meets the root's bottom, with the bench and
     * sort buttons 10 dp above it. Example: a root of 1800 px, a bench of 400 px, a button of 120
     * px and 10 dp = 30 px put the bench at y 1400 and the button at 1800 - 400 - 120 - 30 = 1250.
     */
    fun showBench() {
        this.benchExpanded = true
        val duration = 200
        Animations.fadeAlpha(this.getBenchScrollView(), duration, null, null, 0f, true, false, null, 110)
        Animations.fadeAlphaTo(this.getRanksButton(), duration, null, null, 0f, false, null, 94)
        Animations.fadeAlphaTo(this.chemistryButton.value as View, duration, null, null, 0f, false, null, 94)
        Animations.translateY(this.getBenchScrollView(), this.getBenchScrollView().y, this.getListHeight() - this.getBenchScrollView().height, duration, null, null, 120)
        Animations.translateY(this.getBenchButton(), this.getBenchButton().y, this.getListHeight() - this.getBenchScrollView().height - this.getBenchButton().height - RandomUtils.dpToPx(10), duration, null, null, 120)
        Animations.translateY(this.getSortBenchButton(), this.getSortBenchButton().y, this.getListHeight() - this.getBenchScrollView().height - this.getSortBenchButton().height - RandomUtils.dpToPx(10), duration, null, null, 120)
        // The sort button fades in only when the draft is complete.
        if (this.filledSlots == 23) {
            Animations.fadeAlpha(this.getSortBenchButton(), duration, null, null, 0f, true, false, null, 110)
        }

    }

    /**
     * Completes the DOTD once all 23 slots are filled and its conditions are satisfied, using the
     * daily DOTD, or the past one in past DOTD mode. Completion adds the id to the persisted
     * completed set, switches the button image, closes the DOTD screen through slideIn, shows the
     * draft rewards, grants XP and logs an event. Only the daily branch also updates the streak
     * and special badges. Stats are saved whenever the squad is full, whether or not a DOTD
     * completed.
     */
    fun completeDotdIfNeeded() {
        if (!AppState.pastDotdMode && this.filledSlots == 23 && !AppState.currentDotd.isCompleted && ActionUtils.isSatisfied(AppState.currentDotd.conditions)) {
            this.dotdCompletedThisSession = true
            AppServices.getDailyHelper().getCompletedIds().add(AppState.currentDotd.dotdId)
            PrefsStore.put(AppServices.getDailyHelper().getCompletedIds(), StorageKey.dotdCompleted)
            ImageLoader.load(this.getDotdButton(), StringUtils.drawableId("dotd_button_completed"))
            this.pastDotdScreen?.slideIn()
            AppServices.rewardsView.showMode(GameMode.draft)
            AppServices.getCustomViews().awardActionXp(LevelProgressBar.XpAction.completeDOTD)
            val stats = AppServices.getStats()
            // The streak stat stops being updated once it has reached 10.
            if (stats.getStat(StatTracker.StatType.draftDotdsInARow) < 10) {
                val lastCompletedKey = StorageKey.dotdSpecialBadgeLastCompletedId
                // A gap since the last completed DOTD restarts the streak at 1
                if (PrefsStore.getInt(6, lastCompletedKey) != 0 && AppState.currentDotd.dotdId - PrefsStore.getInt(6, lastCompletedKey) != 1) {
                    // Example: a stored id of 41 with a current id of 44 resets the streak to 1,
                    // while a current id of 42 adds one. A stored 0 also adds one.
                    stats.setStat(StatTracker.StatType.draftDotdsInARow, 1, true)
                } else {
                    stats.addToStat(StatTracker.StatType.draftDotdsInARow)
                }

                // The current id is stored after either branch, so the next completion can test
                // for a gap of exactly one.
                PrefsStore.put(AppState.currentDotd.dotdId, lastCompletedKey)
            }

            AppServices.getSpecialBadgesHelper().selectBadges(app.state.StorageKey.specialBadgeDotd20, app.state.StorageKey.specialBadgeDotd10InARow)
            FragmentNavigator.logAnalyticsEvent("dotd_completed")
        } else if (AppState.pastDotdMode && this.filledSlots == 23 && !AppState.currentPastDotd.isCompleted && ActionUtils.isSatisfied(AppState.currentPastDotd.conditions)) {
            this.dotdCompletedThisSession = true
            AppServices.getDailyHelper().getCompletedIds().add(AppState.currentPastDotd.dotdId)
            PrefsStore.put(AppServices.getDailyHelper().getCompletedIds(), StorageKey.dotdCompleted)
            ImageLoader.load(this.getDotdButton(), StringUtils.drawableId("dotd_button_completed"))
            this.pastDotdScreen?.slideIn()
            AppServices.rewardsView.showMode(GameMode.draft)
            AppServices.getCustomViews().awardActionXp(LevelProgressBar.XpAction.completeDOTD)
            FragmentNavigator.logAnalyticsEvent("dotd_completed")
        }

        if (this.filledSlots == 23) {
            AppServices.getStats().saveStats()
        }

    }

    /**
     * Opens the DOTD overlay, creating it and adding it to the root on first use. When it is
     * hidden, it is refilled for the active mode and made visible. When it is already showing,
     * slideIn is called instead, which is the same call that onPause and a downward swipe use to
     * dismiss it.
     */
    fun showPastDotdScreen() {
        if (this.pastDotdScreen == null) {
            this.pastDotdScreen = DotdChallengeView(AppServices.getMainActivity())
            this.rootView.addChild(this.pastDotdScreen!!)
        }

        if (this.pastDotdScreen!!.isHidden) {
            // The first attempt of a daily DOTD is counted here, when its screen is first opened.
            // startNewDraft counts only the attempts after that, once hasAttempted is true.
            if (!AppState.objectivesMode && !AppState.pastDotdMode && !AppState.currentDotd.hasAttempted()) {
                AppState.currentDotd.incrementAttempts()

                ImageLoader.load(this.getDotdButton(), StringUtils.drawableId("dotd_button"))
            }

            AppServices.getSwitchCardsHelper().hideSelection()
            val dotdScreen = this.pastDotdScreen!!
            if (AppState.pastDotdMode) {
                // The screen reloads only when its conditions or rewards differ from the active
                // challenge's, so reopening the same challenge keeps the built view. Past DOTDs
                // get no difficulty.
                if (dotdScreen.conditions != AppState.currentPastDotd.conditions || dotdScreen.rewards != AppState.currentPastDotd.rewards) {
                    dotdScreen.conditions = AppState.currentPastDotd.conditions
                    dotdScreen.rewards = AppState.currentPastDotd.rewards
                    dotdScreen.difficulty = Difficulty.none
                    dotdScreen.reload()
                }
            } else if (AppState.objectivesMode) {
                if (dotdScreen.conditions != AppState.currentObjective.challenge || dotdScreen.rewards != AppState.currentObjective.rewards) {
                    dotdScreen.conditions = AppState.currentObjective.challenge
                    dotdScreen.rewards = AppState.currentObjective.rewards
                    dotdScreen.difficulty = AppState.currentObjective.difficulty
                    dotdScreen.reload()
                }
            } else {
                if (dotdScreen.conditions != AppState.currentDotd.conditions || dotdScreen.rewards != AppState.currentDotd.rewards) {
                    dotdScreen.conditions = AppState.currentDotd.conditions
                    dotdScreen.rewards = AppState.currentDotd.rewards
                    dotdScreen.difficulty = AppState.currentDotd.difficulty
                    dotdScreen.reload()
                }
            }

            ImageLoader.load(dotdScreen.backgroundImage, StringUtils.drawableId(if (AppState.objectivesMode) "dotd_screen_background_objectives" else "dotd_screen_background"))
            dotdScreen.pastDotdBanner.setInvisible(!AppState.pastDotdMode)
            dotdScreen.pastDotdDateLabel.setText(if (AppState.pastDotdMode) AppState.currentPastDotd.getDateLabel() else null)
            // The must-start-new note shows only in past DOTD mode, when that challenge is not
            // stored as completed but a DOTD was completed during this draft.
            dotdScreen.pastDotdMustStartNew.setInvisible(!AppState.pastDotdMode || AppState.currentPastDotd.isCompleted || !AppServices.getDraftFragment().dotdCompletedThisSession)
            // completed can be true only for the daily DOTD. It hides the stack, timer and
            // difficulty and shows the completed area.
            val completed = if (!AppState.objectivesMode && !AppState.pastDotdMode) AppState.currentDotd.isCompleted else false
            dotdScreen.stackView.setInvisible(completed)
            dotdScreen.timerIcon.setInvisible(AppState.objectivesMode || AppState.pastDotdMode || completed)
            dotdScreen.timerLabel.setInvisible(AppState.objectivesMode || AppState.pastDotdMode || completed)
            dotdScreen.completedArea.setHidden(!completed)
            dotdScreen.difficultyImage.setInvisible(completed)
            val remainingText = RandomUtils.formatDuration(WeekTimer.secondsUntilDailyReset(), 5, "REMAINING").uppercase(Locale.ROOT)
            dotdScreen.timerLabel.setText(remainingText)
            val completedText = RandomUtils.formatDuration(WeekTimer.secondsUntilDailyReset(), 7, null).uppercase(Locale.ROOT)
            dotdScreen.completedTimerLabel.setText(completedText)
            // Both labels count down to the daily reset, but the timer is started only for a
            // challenge that is not completed.
            if (!completed) {
                dotdScreen.startTimer()
            }

            // A height of 0 means the view has not been laid out yet, so the follow-up waits for
            // the first global layout instead of being posted now.
            if (dotdScreen.height == 0) {
                dotdScreen.runOnGlobalLayout { MixedViewLookup(dotdScreen, 2).invoke() }
            } else {
                dotdScreen.post(BackgroundTask(dotdScreen, 17))
            }

            dotdScreen.post(ActionRunner(dotdScreen, 20))
            dotdScreen.setInvisible(false)
        } else {
            this.pastDotdScreen!!.slideIn()
        }

    }

    /**
     * Opens the weekly ranks overlay, creating it on first use. When it is hidden, the current
     * rank is refreshed first. It then fills either the claim-rewards area, when weekly ranks are
     * pending, or the comparison of current and next rank, and becomes visible. When it is already
     * showing, showWeeklyClaim is called, which onPause and startNewDraft also use.
     */
    fun showRanksScreen() {
        if (this.ranksScreen == null) {
            this.ranksScreen = WeeklyRankView(AppServices.getMainActivity())
            this.rootView.addChild(this.ranksScreen!!)
        }

        if (this.ranksScreen!!.isHidden) {
            AppServices.getSwitchCardsHelper().hideSelection()
            val rankScreen = this.ranksScreen!!
            // The see-all button is hidden when the ZallaLinMenu feature is enabled.
            rankScreen.seeAllRanksButton.setInvisible(ClickerGuard.isFeatureEnabled("ZallaLinMenu"))
            rankScreen.updateBonus()
            val noImage = 0
            AppServices.getZallaLinHelper().updateCurrentRank()
            AppServices.getZallaLinHelper()
            if (ZallaLinManager.hasNextWeeklyRanks()) {
                rankScreen.weeklyClaimRewardsArea.setInvisible(false)
                rankScreen.weeklyClaimRewardsRankName.setText(AppServices.getZallaLinHelper().currentRank.name)
                rankScreen.weeklyClaimRewardsPercent.setText(AppServices.getZallaLinHelper().currentRank.getPercentLabel() + " OF ALL PLAYERS")
                ImageLoader.load(rankScreen.weeklyClaimRewardsBadge, AppServices.getZallaLinHelper().currentRank.getBadgeResId())
                rankScreen.weeklyClaimRewardsPoints.setText(RandomUtils.formatNumber(AppServices.getZallaLinHelper().getWeeklyPoints()))
                Animations.pulseView(rankScreen.weeklyClaimRewardsButton, 1.03f, 1000L)
                rankScreen.weeklyClaimRewardsButton.setTouchEnabled(true)
            } else {
                rankScreen.weeklyClaimRewardsArea.setInvisible(true)
                val currentRank = AppServices.getZallaLinHelper().currentRank
                val ranks = AppServices.getZallaLinHelper().rankTiers
                val rankIndex = currentRank.id
                val rankPoints = currentRank.points
                val rankName = currentRank.name
                // Tiers are indexed by rank id, with better ranks at lower indexes: the next rank
                // is id - 1 and the one below is id + 1. With tiers [A, B, C] and current rank B
                // (id 1), the next is A and the one below is C. With current rank A (id 0), there
                // is no next rank, so B is used instead.
                val nextRank = ranks.getOrNull(rankIndex - 1)
                val previousRank = AppServices.getZallaLinHelper().rankTiers.getOrNull(currentRank.id + 1)
                val timerLabel = rankScreen.weeklyTimerLabel
                AppServices.getZallaLinHelper()
                // Time left in the week is the stored expiry minus the elapsed seconds.
                val expiresText = RandomUtils.formatDuration(PrefsStore.getInt(6, StorageKey.zallaLinWeeklyExpireAt) - AppState.getElapsedSeconds(), 15, null).uppercase(Locale.ROOT)
                timerLabel.setText(expiresText)
                rankScreen.weeklyPointsLabel.setText(RandomUtils.formatNumber(AppServices.getZallaLinHelper().getWeeklyPoints()))
                // Usual case: the current rank is highlighted on the left, the next rank is greyed
                // on the right, and after layout the progress bar is placed from both ranks'
                // points.
                if (nextRank != null) {
                    ImageLoader.load(rankScreen.weeklyCurrentRankHighlightBackground, StringUtils.drawableId("draft_ranks_screen_weekly_current_background_" + currentRank.getTier()))
                    rankScreen.weeklyCurrentRankName.setText(rankName)
                    rankScreen.weeklyCurrentRankName.setTextColor(-1)
                    rankScreen.weeklyCurrentRankBadge.clearColorFilter()
                    rankScreen.weeklyCurrentRankPoints.setTextColor(-1)
                    ImageLoader.load(rankScreen.weeklyNextRankHighlightBackground, noImage)
                    rankScreen.weeklyNextRankName.setText(nextRank.name)
                    rankScreen.weeklyNextRankName.setTextColor(Color.parseColor("#6E7C89"))
                    rankScreen.weeklyNextRankBadge.setColorFilter(Color.parseColor("#4D000000"))
                    rankScreen.weeklyNextRankPoints.setTextColor(Color.parseColor("#6E7C89"))
                    ImageLoader.load(rankScreen.weeklyCurrentRankBadge, currentRank.getBadgeResId())
                    rankScreen.weeklyCurrentRankPoints.setText(RandomUtils.formatNumber(rankPoints.value))
                    ImageLoader.load(rankScreen.weeklyNextRankBadge, nextRank.getBadgeResId())
                    rankScreen.weeklyNextRankPoints.setText(RandomUtils.formatNumber(nextRank.points.value))
                    rankScreen.runOnGlobalLayout { ActionCallback(currentRank, nextRank, rankScreen, 1)() }
                } else {
                    ImageLoader.load(rankScreen.weeklyCurrentRankHighlightBackground, noImage)
                    val currentRankName = rankScreen.weeklyCurrentRankName
                    currentRankName.setText(previousRank!!.name)
                    rankScreen.weeklyCurrentRankName.setTextColor(Color.parseColor("#6E7C89"))
                    rankScreen.weeklyCurrentRankBadge.setColorFilter(Color.parseColor("#4D000000"))
                    rankScreen.weeklyCurrentRankPoints.setTextColor(Color.parseColor("#6E7C89"))
                    ImageLoader.load(rankScreen.weeklyNextRankHighlightBackground, StringUtils.drawableId("draft_ranks_screen_weekly_current_background_" + currentRank.getTier()))
                    rankScreen.weeklyNextRankName.setText(rankName)
                    rankScreen.weeklyNextRankName.setTextColor(-1)
                    rankScreen.weeklyNextRankBadge.clearColorFilter()
                    rankScreen.weeklyNextRankPoints.setTextColor(-1)
                    ImageLoader.load(rankScreen.weeklyCurrentRankBadge, previousRank.getBadgeResId())
                    rankScreen.weeklyCurrentRankPoints.setText(RandomUtils.formatNumber(previousRank.points.value))
                    ImageLoader.load(rankScreen.weeklyNextRankBadge, currentRank.getBadgeResId())
                    rankScreen.weeklyNextRankPoints.setText(RandomUtils.formatNumber(rankPoints.value))
                    rankScreen.weeklyProgressContainer.x = 0f
                    rankScreen.weeklyProgressBar.x = 0f
                    rankScreen.weeklyProgressBarThumb.setInvisible(true)
                }
            }

            // Same layout wait as for the DOTD screen.
            if (rankScreen.height == 0) {
                rankScreen.runOnGlobalLayout { WeeklyRewardsViewLookup(rankScreen, 6)() }
            } else {
                rankScreen.post(BackgroundTask(rankScreen, 18))
            }

            rankScreen.setInvisible(false)
        } else {
            this.ranksScreen!!.showWeeklyClaim()
        }

    }

    /**
     * Finishes the draft. On the first call per draft, it adds one to a score bucket in the day's
     * Firestore draftLeaderboard document and, when chemistry is at least 24, writes the squad as
     * a new team document. Every call then flags the summary fragment, saves stats at most once,
     * pays the points through showPlayButton and opens the summary.
     */
    fun submitLeaderboard() {
        AppServices.getSwitchCardsHelper().hideSelection()
        if (!this.summarySubmitted) {
            this.summarySubmitted = true
            AppServices.getLeaderboardHelper()
            // The rating part uses the first 18 cards (the eleven and seven substitutes) and is
            // truncated to an Int.
            val averageRating = meanRatingDeviationAboveAverage(cardsToPlayers(this.draftCards.take(18))).toInt()
            val positionedPlayers = cardPositionsToPlayers(this.cards)
            // Squad score bucket, clamped to 93..132
            val bucket = RandomUtils.clamp(calculateFormationScore(this.formation, positionedPlayers) + averageRating, 93, 132).toString()
            // Example: a formation score of 120 plus 15 gives 135, which is clamped to bucket
            // "132". A merge set with FieldValue.increment raises only that key and creates the
            // document when it is missing.
            val increment = FieldValue.increment(1L)
            val bucketUpdate = mapOf(bucket to increment)
            // The document id is a day number: elapsed seconds minus WeekTimer.midnightSeconds,
            // made positive and integer-divided by 86400, so 200000 seconds gives "2".
            // startNewDraft reads the same id.
            AppState.getFirestore().collection("draftLeaderboard").document((Math.abs(AppState.getElapsedSeconds() - WeekTimer.midnightSeconds) / 86400).toString())
                .set(bucketUpdate, SetOptions.merge())
            val leaderboard = AppServices.getLeaderboardData()
            val sampleUsernames = leaderboard.sampleUsernames
            // Squads under 24 chemistry get only the bucket increment and no team document.
            if (AppServices.getDraftFragment().getRatingChemistry().chemistryValue < 24) {
                Log.i("blah", "Low chemistry")
            } else {
                val storedName = PrefsStore.getString2(StorageKey.username)
                var username: String
                // Every non-letter is stripped from the stored username. A null from
                // NameFormatter, a result shorter than 5 letters, or one reserved name falls back
                // to a random sample username.
                if (storedName != null) {
                    val lettersOnly = Regex("[^a-zA-Z]").replace(storedName, "")
                    username = NameFormatter.format(lettersOnly) ?: sampleUsernames.random()
                } else {
                    username = sampleUsernames.random()
                }
                if (username.length < 5 || username == "madfut") {
                    username = sampleUsernames.random()
                }

                // The badge is a random sample nation badge, unless a saved badge name exists and
                // differs from "specialbadgedefault".
                var badgeName = "nation_badge_" + (leaderboard.sampleNationIds.random() as Number).toInt()
                if (PrefsStore.getJsonString(StorageKey.badgeName) != "specialbadgedefault") {
                    val savedBadge = PrefsStore.getJsonString(StorageKey.badgeName)
                    if (savedBadge != null) {
                        badgeName = savedBadge
                    }
                }

                val teamDocument = LeaderboardData.getInstance().newDraftTeamDocument()
                val teamFormation = AppServices.getDraftFragment().formation
                // Player names, LTM entries ("id,rating"), evolution players (ids ending in "evo")
                // and evolution paths all come from the first 18 draft cards, with empty ones
                // skipped. evoPath keeps only the paths keyed by one of those players' names.
                val playersIds = AppServices.getDraftFragment().getPlayers().take(18).filterNotNull().let(::collectPlayerNames)
                val ltmIds = AppServices.getDraftFragment().getPlayers().take(18)
                    .filterNotNull().filter { it.isLtm() }
                    .map { it.id + "," + it.rating }
                val evoPlayers = AppServices.getDraftFragment().getPlayers().take(18)
                    .filterNotNull().filter { it.id.endsWith("evo") }
                    .map { it.toMap() }
                val evoPath = AppServices.getEvosHelper().getPaths()
                    .filter { AppServices.getDraftFragment().getPlayers().take(18).filterNotNull().let(::collectPlayerNames).contains(it.key) }
                val userId = PrefsStore.getJsonString(StorageKey.userId)
                // Three random integers are stored with the team document.
                val random = mapOf(
                    "1" to RandomUtils.randomInt(0, 2147483646),
                    "2" to RandomUtils.randomInt(0, 2147483646),
                    "3" to RandomUtils.randomInt(0, 2147483646)
                )
                teamDocument.set(
                    mapOf(
                        "username" to username,
                        "badgeName" to badgeName,
                        "formation" to teamFormation,
                        "playersIds" to playersIds,
                        "ltmIds" to ltmIds,
                        "evoPlayers" to evoPlayers,
                        "evoPath" to evoPath,
                        "userId" to userId,
                        "random" to random
                    )
                )
            }
        }

        // The summary fragment is flagged on every call, even for a draft submitted before.
        val summary = AppServices.draftSummaryFragment
        if (summary != null) {
            summary.summarySubmitted = true
        }

        if (!this.statsSaved) {
            this.statsSaved = true
            AppServices.getStats().saveStats()
        }

        // The played draft is finished: its points go into the weekly ranks.
        this.showPlayButton()
        FragmentNavigator.showFragment(6, "DraftSummary")
    }

    /**
     * Resets the screen to an empty draft. It clears every card when any slot was filled and
     * rebinds the click and touch handlers on all draft cards. It zeroes rating, chemistry and
     * points, folds the bench, closes the overlays and clears every per-draft flag. It then draws
     * a new 8-character draftCode and new pick types, and sets filledSlots to 0 so that pickIndex
     * restarts at the captain pick.
     */
    fun startNewDraft() {
        if (this.filledSlots > 0) {
            for (card in this.cards) {
                card.card.resetCard()
            }
            for (card in this.benchCards.value as List<CardSmall>) {
                card.resetCard()
            }
        }

        for (card in this.draftCards) {
            // Each card's click handler is built with that card, so a tap knows which slot was
            // hit.
            card.setClickCallback { ScreenActionLambda(6, this, card).invoke() }
            card.setOnTouchListener(GestureTouchListener(this))
        }

        this.getRatingChemistry().reset()
        if (this.benchExpanded) {
            this.hideBench()
        }

        this.getBenchScrollView().scrollTo(0, 0)
        this.selectedSlots.clear()
        (this.playButton.value as ImageView).setInvisible(true)
        (this.startNewDraftButton.value as ImageView).setInvisible(true)
        this.playButtonVisible = false
        this.summarySubmitted = false
        this.leaderboardSubmitted = false
        this.dotdCompletedThisSession = false
        this.rankBonusReached = false
        this.rankBonusGiven = false
        this.statsSaved = false
        this.draftSaved = false
        // The first field card becomes the blinking card, the next slot to fill.
        AppState.blinkingCard = this.cards[0].card
        this.pastDotdScreen?.slideIn()
        this.ranksScreen?.showWeeklyClaim()
        this.draftCode = ClickerGuard.randomString(8)
        // The field cards take the positions of the level's formation (the one last chosen in the
        // formation picker, else the default) so the captain and each pick have a slot to fill.
        app.draft.AppServices.getDraftRepository().formationByDraft[AppState.level]?.let { this.formation = it }
        app.backup2.FormationSetup.assignPositions(this.formation, this.cards)
        this.updateRatingAndChemistry(true)
        // A past DOTD counts an attempt on every new draft until it is completed. The daily DOTD
        // counts one only after its first attempt, which showPastDotdScreen records.
        if (AppState.pastDotdMode) {
            if (!AppState.currentPastDotd.isCompleted) {
                AppState.currentPastDotd.incrementAttempts()
            }
        } else if (AppState.currentDotd.hasAttempted() && !AppState.currentDotd.isCompleted) {
            AppState.currentDotd.incrementAttempts()
        }

        AppServices.getDraftPickHelper()
        this.draftMessages = DraftSquad.generatePickTypes()
        this.filledSlots = 0
        this.pickedPlayerIds.clear()
        val leaderboardHelper = AppServices.getLeaderboardHelper()
        // Leaderboard buckets are refetched at most once an hour: with lastFetchTime 1000 and the
        // time now 4700, 3700 > 3600 triggers a fetch of the day's document, which is passed to
        // onBucketsFetched on success.
        if (AppState.getElapsedSeconds() - leaderboardHelper.lastFetchTime > 3600) {
            val task = AppState.getFirestore().collection("draftLeaderboard").document((Math.abs(AppState.getElapsedSeconds() - WeekTimer.midnightSeconds) / 86400).toString()).get()
            task.addOnSuccessListener { leaderboardHelper.onBucketsFetched(it) }
        }

        this.lastDraftTime = AppState.getElapsedSeconds()
        FragmentNavigator.logAnalyticsEvent("draft_started_new")
    }

    /**
     * Adds this draft's points to the stored weekly bonus progress once per draft, capped at the
     * current bonus's points. Example: 300 points, 800 stored and a cap of 1000 store min(1100,
     * 1000) = 1000 and set rankBonusGiven. With 100 points, the stored value becomes 900 and
     * rankBonusGiven stays false. The bar animation runs after the ranks button's next layout.
     */
    fun awardRankBonusPoints() {
        if (!this.rankBonusReached && AppState.ranksEnabled) {
            this.rankBonusReached = true
            val maxBonus = AppServices.getZallaLinHelper().currentBonus.points
            AppServices.getZallaLinHelper()
            val currentBonus = ZallaLinManager.bonusPointsCurrent
            val bonus = Math.min(this.draftPoints.get() + currentBonus, maxBonus)
            PrefsStore.put(bonus, StorageKey.zallaLinBonusPointsCurrent)
            this.getRanksButton().runOnGlobalLayout(BonusAnimationAction(bonus, maxBonus, 1, this))
            this.rankBonusGiven = bonus >= maxBonus
        }

    }

    /**
     * Refreshes everything that depends on the squad. Points are recomputed first. Progress is
     * then updated from the field players and their positions, either for the unfinished daily
     * DOTD outside past DOTD mode, or for an unfinished past DOTD that was not completed during
     * this draft.
     */
    fun saveDraftState() {
        this.updateRatingAndChemistry(false)
        if (!AppState.pastDotdMode && !AppState.currentDotd.isCompleted) {
            ActionUtils.updateProgress(AppState.currentDotd.conditions, cardPositionsToPlayers(this.cards))
        }

        if (AppState.pastDotdMode && !AppState.currentPastDotd.isCompleted && !this.dotdCompletedThisSession) {
            ActionUtils.updateProgress(AppState.currentPastDotd.conditions, cardPositionsToPlayers(this.cards))
        }

        // This parses as (objectives mode and objective unfinished) or squad full, so a full squad
        // updates objective progress in any mode.
        if (AppState.objectivesMode && !AppState.currentObjective.isComplete() || this.filledSlots == 23) {
            AppServices.getObjectivesHelper().updateProgress(Challenge.ChallengeType.draft, Challenge.ChallengeType.draftEasy, Challenge.ChallengeType.draftPoints)
            if (AppState.objectivesMode && AppState.currentObjective.isComplete()) {
                ImageLoader.load(this.getDotdButton(), StringUtils.drawableId("dotd_button_objectives_completed"))
            }
        }

        // A visible DOTD screen has its timer started again.
        val dotdScreen = this.pastDotdScreen
        if (dotdScreen != null && !dotdScreen.isHidden) {
            this.pastDotdScreen?.startTimer()
        }

    }

    /**
     * Computes the draft points, fills lastRatings, and stores the first value in draftPoints and
     * the points label; reset gives all zeros. ratingPoints is 1 below a rating of 80, the
     * rankThresholds value from 80 to 96 (an entry must exist), and 1000 above 96. Points =
     * round(multiplier × (ratingPoints + totalBonus) × chemistryMultiplier).
     */
    fun updateRatingAndChemistry(reset: Boolean) {
        val zeroDouble = 0.0
        val zero = 0
        val values: List<Any?>
        if (reset) {
            values = listOf(zero, zero, zero, zeroDouble, zeroDouble)
        } else {
            val ranks = AppServices.getZallaLinHelper()
            val ratingValue = this.getRatingChemistry().ratingValue
            val chemistryValue = this.getRatingChemistry().chemistryValue
            val startingPlayers = this.draftCards.take(11).map { it.player }
            // Substitutes are draft cards 11 to 17. Bench cards from index 18 on count neither
            // toward the bonus nor toward the empty-slot check.
            val substitutes = this.draftCards.take(18).takeLast(7).map { it.player }
            val filledStarters = startingPlayers.filter { !it.isIdEmpty() }
            // The bonus counts filled starters only: 2 per distinct nation and 4 per distinct
            // club, plus an entry from the rankGroups table for the league count, indexed by
            // nation count minus 1. That entry is 0 when there is no table.
            val chemistryTable = ranks.rankGroups[filledStarters.countDistinctLeagues()]
            var ratingPoints = 1
            val chemistryBonus = if (chemistryTable != null) (chemistryTable[filledStarters.countDistinctNations() - 1] as Number).toInt() else 0
            val specialBonus = filledStarters.countDistinctClubs() * 4 + chemistryBonus
            val totalBonus = filledStarters.countDistinctNations() * 2 + specialBonus
            val allPlayers = substitutes + startingPlayers
            // Any empty slot in the squad halves the points
            val multiplier: Number = if (allPlayers.any { it.isIdEmpty() }) 0.5 else 1
            // Example: a rating of 97 gives 1000 rating points. Three nations, five clubs and a
            // table entry of 10 give a bonus of 6 + 20 + 10 = 36. With a chemistry multiplier of
            // 1.0, that is 1036 points, or 518 when any of the first 18 slots is empty.
            if (ratingValue > 96) {
                ratingPoints = 1000
            } else if (ratingValue >= 80) {
                ratingPoints = ranks.rankThresholds[ratingValue]!!.value
            }

            // A chemistry value missing from rankMultipliers uses 0.05, which would turn the 1036
            // above into 52.
            val chemistryMultiplier = ranks.rankMultipliers[chemistryValue] ?: 0.05
            values = listOf((multiplier.toDouble() * ((ratingPoints.toDouble() + totalBonus) * chemistryMultiplier)).roundToInt(), ratingPoints, totalBonus, chemistryMultiplier, multiplier)
        }

        this.lastRatings = values
        val points = ValueConverter.toInt(0, values[0])
        this.draftPoints.set(points)
        (this.pointsLabel.value as TextView).setText(RandomUtils.formatNumber(this.draftPoints.get()))
        val rankScreen = this.ranksScreen
        // A visible ranks screen refreshes its bonus display to the new points.
        if (rankScreen != null && !rankScreen.isHidden) {
            this.ranksScreen?.updateBonus()
        }

    }

    override val container: FrameLayout
        get() = this.frameContainer.value as FrameLayout

    fun getBenchButton(): ImageView {
        return this.benchButton.value as ImageView
    }

    /**
     * The root view's height, which the bench animations use as the bottom edge.
     */
    fun getListHeight(): Float {
        return this.rootView.height.toFloat()
    }

    fun getBenchScrollView(): HorizontalScrollView {
        return this.benchScrollView.value as HorizontalScrollView
    }

    fun getDotdButton(): ImageView {
        return this.dotdButton.value as ImageView
    }

    fun getCardsCopy() = cardPositionsToPlayers(this.cards)

    fun getRanksButton(): ConstraintLayout {
        return this.ranksButton.value as ConstraintLayout
    }

    fun getRanksClaimRewardsButton(): ImageView {
        return this.ranksClaimRewardsButton.value as ImageView
    }

    fun getRatingChemistry(): RatingChemistryBar {
        return this.ratingChemistryBar.value as RatingChemistryBar
    }
    /**
     * Alias for draftCode, so it changes with every new draft.
     */
    val draftId: String get() = draftCode

    override val cards: List<CardWithPosition>
        get() = this.cardsList.value as List<CardWithPosition>

    fun getSortBenchButton(): View {
        return this.sortBenchButton.value as View
    }

    fun getPlayerAnimation(): LottieAnimationView {
        return this.playerAnimation.value as LottieAnimationView
    }

    fun getDraftPointsArea(): View {
        return this.draftPointsArea.value as View
    }

    /**
     * Reverses showBench over 200 ms. The bench fades out and slides to y = root height, just
     * below the bottom edge, and the ranks and chemistry buttons fade back in. The bench and sort
     * buttons return to 10 dp above the bottom, so a root of 1800 px with a 120 px button and 10
     * dp = 30 px puts the button at 1650.
     */
    fun hideBench() {
        this.benchExpanded = false
        val duration = 200
        Animations.fadeAlphaTo(this.getBenchScrollView(), duration, null, null, 0f, false, null, 126)
        Animations.fadeAlpha(this.getRanksButton(), duration, null, null, 0f, false, false, null, 94)
        Animations.fadeAlpha(this.chemistryButton.value as View, duration, null, null, 0f, false, false, null, 94)
        Animations.translateY(this.getBenchScrollView(), this.getBenchScrollView().y, this.getListHeight(), duration, null, null, 120)
        Animations.translateY(this.getBenchButton(), this.getBenchButton().y, this.getListHeight() - this.getBenchButton().height - RandomUtils.dpToPx(10), duration, null, null, 120)
        Animations.translateY(this.getSortBenchButton(), this.getSortBenchButton().y, this.getListHeight() - this.getSortBenchButton().height - RandomUtils.dpToPx(10), duration, null, null, 120)
        if (this.filledSlots == 23) {
            Animations.fadeAlphaTo(this.getSortBenchButton(), duration, null, null, 0f, false, null, 126)
        }

    }

    /**
     * The view is built only on the first call. Later calls reuse rootView with its handlers, so
     * the setup inside the check runs once per fragment instance. Every call then refreshes the
     * action mode, ad, XP animation and menu, starts the first draft or resyncs progress, and
     * updates the DOTD, ranks and new-draft buttons.
     */
    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, savedInstanceState: Bundle?): View {
        AppState.lastValue = "Draft"
        Analytics.getInstance().log("fragment_" + AppState.lastValue)
        if (!this::rootView.isInitialized) {
            this.rootView = inflater.inflate(R.layout.draft_fragment, group, false)
            AppServices.draftFragment = this
            Flags.draftOpened = true
            this.rootView.trackView("Draft Fragment")
            setBottomMargin(this.rootView)
            val header = this.headerImage.value as ImageView
            // The header and the rating-chemistry bar are moved up by ScreenMetrics.columnCount
            // pixels.
            val params = (this.headerImage.value as ImageView).layoutParams as ConstraintLayout.LayoutParams
            params.topMargin = -ScreenMetrics.columnCount
            header.layoutParams = params
            this.getRatingChemistry().y = -ScreenMetrics.columnCount.toFloat()
            // Positions for the twelve bench cards: one goalkeeper, two defenders, two
            // midfielders, one attacker and six open slots.
            val positions = listOf("GK", "DEFENDER", "DEFENDER", "MIDFIELDER", "MIDFIELDER", "ATTACKER", "ANY", "ANY", "ANY", "ANY", "ANY", "ANY")
            for ((index, position) in positions.withIndex()) {
                (this.benchCards.value as List<CardSmall>)[index].setPositionId(position)
            }

            val fieldCards = this.cards.map { it.card }
            // Field cards come first in draftCards (the starting eleven, tags 0-10), then the
            // bench; each card's tag is its index in this combined list.
            this.draftCards = fieldCards + (this.benchCards.value as List<CardSmall>)
            for ((index, card) in this.draftCards.withIndex()) {
                card.tag = index
            }

            this.rootView.setOnTouchListener(GestureTouchListener(this))
            this.getBenchButton().setPressScaleAndAlpha(0.96f, target = Location.left, onRelease = TutorialGestureLambda(this, 1))
            this.getDotdButton().setPressScaleAndAlpha(0.96f, target = Location.left, onRelease = ViewOrActionFunction(this, 3))
            this.getRanksButton().setPressScaleAndAlpha(0.96f, target = Location.right, onRelease = RankProgressLambda(this, 5))
            this.getRanksClaimRewardsButton().setPressFeedback(onClick = RankRewardsTask(this, 1))
            (this.playButton.value as ImageView).setPressScaleAndAlpha(0.96f, target = Location.right, onRelease = DraftTutorialLambda(this, 6))
            (this.startNewDraftButton.value as ImageView).setPressScaleAndAlpha(0.96f, target = Location.right) { showDiscardDraftDialog() }
            this.getSortBenchButton().setPressScaleAndAlpha(0.97f, onRelease = TutorialGestureLambda(this, 5))
            (this.chemistryButton.value as View).setPressScaleAndAlpha(0.96f, target = Location.right, onRelease = ViewOrActionFunction(this, 5))
        }

        toggleActionMode(true)
        val flow = AppState.adView
        if (flow != null) {
            FlowViews.hide(flow)
        }

        LevelProgressBar.animateXpAndCards(AppServices.getCustomViews())
        refreshMenuProvider()
        // A draft that was already submitted sets AppState.draftCompleted back to true;
        // showDiscardDraftDialog clears it.
        if (this.playButtonVisible) {
            AppState.draftCompleted = true
        }

        // The first show starts a draft. Later shows resync progress only in objectives or past
        // DOTD mode.
        if (this.benchFirstShow) {
            this.benchFirstShow = false
            this.startNewDraft()
        } else if (AppState.objectivesMode || AppState.pastDotdMode) {
            this.saveDraftState()
        }

        this.updateDotdButton()
        this.updateRanksButtons()
        (this.startNewDraftButton.value as ImageView).setInvisible(!this.playButtonVisible)
        this.getRatingChemistry().setRating(this.getRatingChemistry().ratingValue)
        this.getRatingChemistry().animateChemistry(this.getRatingChemistry().chemistryValue)
        AppState.adView?.toggleBanner()
        return this.rootView
    }

    /**
     * Dismisses the overlays before the screen leaves: the card selection and DOTD screen close,
     * the claim button's pulse stops, the timers are cleared and an open bench folds.
     * keepRanksScreenOpen spares the ranks screen for this one pause only, because it is cleared
     * straight afterwards.
     */
    override fun onPause() {
        super.onPause()
        this.mShowSlideAnimation = true
        AppServices.getSwitchCardsHelper().hideSelection()
        this.pastDotdScreen?.slideIn()
        if (!this.keepRanksScreenOpen) {
            this.ranksScreen?.showWeeklyClaim()
        }

        this.keepRanksScreenOpen = false
        Animations.stopPulse(this.getRanksClaimRewardsButton())
        OverlayHostUtil.clearTimers(this)
        if (this.benchExpanded) {
            this.hideBench()
        }

    }

    /** Leaving the draft screen (popped off the back stack) ends a past-DOTD replay. */
    override fun onDestroy() {
        super.onDestroy()
        AppState.pastDotdMode = false
    }

    /**
     * Both OverlayHost timer callbacks pass this fragment to OverlayHostUtil.
     */
    override fun startTimers() {
        OverlayHostUtil.applyEffect(this)
    }

    override fun stopTimers() {
        OverlayHostUtil.attachCardPreview(this)
    }

    /**
     * After the enter transition, the timers restart and the black screen hides. A review request
     * is posted 50 ms later, and only when the prompt is enabled, ranks are on, at least 2 draft
     * cups were won, the user has not rated yet and a request is allowed.
     */
    override fun onTransitionEnd() {
        OverlayHostUtil.restartTimers(this)
        ClickerGuard.hideBlackScreen()
        AppServices.getZallaLinHelper()
        if (ZallaLinManager.hasNextWeeklyRanks()) {
            Animations.stopPulseAnimation(this.getRanksClaimRewardsButton())
        }

        if (AppState.reviewPromptEnabled && AppServices.getStats().getStat(StatTracker.StatType.draftCupsWins) >= 2 && AppState.ranksEnabled) {
            if (!PrefsStore.getBoolean(StorageKey.didRateUs) && PrefsStore.getBoolean(StorageKey.canRequestReview)) {
                FragmentNavigator.postDelayedOnMain(50) { AppServices.appReviewHelper.requestReview() }
            }

        }

    }

    /**
     * Inflates the fragment's menu and routes taps on one item's action view through
     * ConfigCallback.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(2131558410, menu)
        val actionView = menu.findItem(2131298238).actionView
        if (actionView != null) {
            actionView.setClickHandler(ConfigCallback(this, 14))
        }

    }

    /**
     * Reports that same menu item as handled and every other item as unhandled.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return menuItem.itemId == 2131298238
    }

    /**
     * Swipe up with the DOTD screen hidden or not yet created opens the bench, and a second swipe
     * up, with the bench open, opens the DOTD screen. While the DOTD screen shows, swiping up does
     * nothing. Swipe down closes the DOTD screen when it shows, and otherwise folds an open bench.
     */
    fun onSwipe(direction: SwipeListener.SwipeDirection) {
        if (direction == SwipeListener.SwipeDirection.up) {
            val dotdScreen = this.pastDotdScreen
            if (dotdScreen == null || dotdScreen.isHidden) {
                if (this.benchExpanded) {
                    this.showPastDotdScreen()
                    return
                }
                this.showBench()
                return
            }

        } else if (direction == SwipeListener.SwipeDirection.down) {
            val dotdScreen = this.pastDotdScreen
            if (dotdScreen != null && !dotdScreen.isHidden) {
                this.pastDotdScreen?.slideIn()
            } else if (this.benchExpanded) {
                this.hideBench()
            }

        }

    }

    /**
     * Returns a new list on each call. Players follow draftCards order, the starting eleven first.
     */
    fun getPlayers(): ArrayList<Player?> {
        return ArrayList(this.draftCards.map { it.player })
    }

    // The forms the summary screen reads the current draft through (AppServices.currentDraft()).
    fun squad(): RatingChemistryBar = getRatingChemistry()
    fun cardPositions(): List<CardWithPosition> = cards
    val points: XorMaskedInt get() = draftPoints
    /**
     * Same order as getPlayers, with the null entries removed.
     */
    fun players(): List<Player> = getPlayers().filterNotNull()
    /** A draft is complete once all 23 slots (11 starters and 12 bench) are filled. */
    fun isCompleted(): Boolean = filledSlots == 23

    /**
     * Forwards every swipe to onSwipe and always reports it as consumed.
     */
    class DraftSwipeListener(private val host: DraftFragment) : SwipeListener() {
        override fun onSwipe(direction: SwipeDirection): Boolean {
            this.host.onSwipe(direction)
            return true
        }
    }

    // ---- menu: the forms the choose-player cells call ----
    /** Picks made in this draft (filledSlots): 23 fill the squad. */
    fun pickCount(): Int = filledSlots
    /** Ids of the players picked in this draft; startNewDraft clears them. */
    val pickedPlayerIds = HashSet<String>()
    fun pickedIds(): HashSet<String> = pickedPlayerIds
    val linksArea: FrameLayout get() = container
    fun chemistryLinks(): RatingChemistryBar = getRatingChemistry()
    /** The sort button shows with the bench (showBench fades it in once the draft is complete). */
    val benchSortable: Boolean get() = benchExpanded
    /**
     * saveDraft runs saveDraftState and updateUi runs completeDotdIfNeeded.
     */
    fun saveDraft() = saveDraftState()
    fun updateUi() = completeDotdIfNeeded()
    /** A tap on a draft card: an open position (no player yet) opens the player chooser with that position's candidates. */
    fun onCardSelected(card: CardSmall) {
        // A slot that already holds a player ignores the tap. For an empty slot, the card becomes
        // AppState.blinkingCard before the chooser opens for its positionId.
        if (!card.player.isIdEmpty()) return
        AppState.blinkingCard = card
        AppServices.draftSquad().openPickScreen(card.positionId)
    }
    // ---- end menu ----
    // ---- the draft state the player chooser reads (AppServices.getDraftState()) ----
    /** The pick being made: the slots filled so far, so pick 0 is the captain. */
    val pickIndex: Int get() = filledSlots
    /** The tier of each of the 23 picks, drawn by startNewDraft. */
    val pickTypes: List<String> get() = draftMessages
    /** The item ids of the players already in the draft, which the chooser does not offer again. */
    val baseIds: HashSet<Int> get() = draftCards.map { it.player }.filter { !it.isIdEmpty() }.mapTo(HashSet()) { it.itemId }
    // ---- end draft state ----
}
