/*
 * Handles the full-screen lifecycle of a rewarded ad for the AdsManager passed in as screen, and
 * on dismissal grants or withholds the reward tied to screen.adType. Dismissal clears isAdShowing
 * and rewardedShowPending, preloads the next rewarded ad and refreshes the banner, then branches
 * on screen.rewardPending. When it is true, the matching reward is applied, mostly by animating
 * counters and revealing views. When it is false, three trigger types restore their screens.
 * rewardPending, lastMessage and errorCount are only read from screen here, never set, and a
 * failed show retries loading after ten seconds.
 */
package app.squad

import app.draft.AppServices
import app.market.FragmentNavigator
import app.market.DualOverlayHost
import app.util.formatNumber
import app.text.ImageLoader as ImageAssets
import app.state.RewardTrigger
import app.state.AppState
import app.state.GameMode
import app.state.RatingStage as GameStage
import app.model.Location
import app.state.PackSource
import app.model.StorageKey
import app.duos.DuosMessageListener
import app.ui3.BannerHelper
import app.ui3.PrefsStore
import app.ui3.animateNumber
import app.ui5.animateProgress
import app.ui5.animateProgressDefault
import app.ui3.detachFromParent
import app.ui3.disableSearch
import app.ui3.fadeAlphaTo
import app.ui3.fadeInScale
import app.ui3.parseDigits
import app.ui3.pulseView
import app.ui3.setInvisible
import app.ui3.setTouchEnabled
import app.ui3.showWithSlide
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class RewardedAdCallback(val screen: AdsManager) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        screen.isAdShowing = false
        screen.rewardedShowPending = false
        // preload
        screen.loadRewarded()

        // Both zenneTec match triggers skip the banner refresh. Every other type redraws the
        // banner in AppState.adView when one exists.
        if (screen.adType != RewardTrigger.zenneTecMatch && screen.adType != RewardTrigger.zenneTecLTMPointsAfterMatch) {
            val currentFlow = AppState.adView
            if (currentFlow != null) {
                BannerHelper.updateBanner(currentFlow)
            }
        }

        // rewardPending selects between the reward branches here and the no-reward branches
        // further down. An adType matching no branch on either side gets only the shared steps.
        if (screen.rewardPending) {
            if (screen.adType == RewardTrigger.store) {
                AppServices.myCardsHelperCompat?.packsListener?.launchOpen()
            } else if (screen.adType == RewardTrigger.puzzlesDoubleRewards) {
                if (AppState.objectivesActive) {
                    // With objectives active, the same 1200 points also count toward the current
                    // objective, and the counts are saved immediately.
                    val points = 1200
                    AppServices.objectivesHelper.addProgress(AppState.currentObjective.id, points)
                    AppServices.objectivesHelper.saveSoFarCounts()
                }
                val doubleRewardView = AppServices.doubleRewardLazy.value
                // The doubled result is oldPoints plus 1200, so 800 old points become 2000.
                // animatePoints starts with no delay while both buttons fade.
                doubleRewardView.newPoints = doubleRewardView.oldPoints + 1200
                doubleRewardView.doubleRewardsButton.fadeAlphaTo(duration = 300)
                doubleRewardView.saveButton.fadeAlphaTo(duration = 300)
                doubleRewardView.animatePoints(delay = 0)
            } else if (screen.adType == RewardTrigger.marketToken) {
                // The mode is set before the fragment switch, so it is already in place when index
                // 4 opens.
                AppState.mode = GameMode.market
                FragmentNavigator.showFragment(4, "MyCards")
            } else if (screen.adType == RewardTrigger.melreNex) {
                DualOverlayHost.DualOverlayHostUtil.restartTimers(AppServices.fatalFragment)
            } else if (screen.adType == RewardTrigger.jalveToSuperRound) {
                val dialog = AppServices.jalveToLazy.value

                // The run is ended, search is blocked and the banner is shown before the dialog is
                // rebuilt for the super round.
                AppState.jalveToInProgress = false
                AppServices.jalveToFragment.disableSearch()
                val currentFlow = AppState.adView
                if (currentFlow != null) {
                    BannerHelper.showBanner(currentFlow, 3)
                }
                dialog.yourRewardImage?.detachFromParent()

                // reset every cell to its covered state before the dialog slides in
                dialog.cells.forEach { cell ->
                    cell.tag = 0
                    cell.card.setInvisible(true)
                    cell.layer1.setInvisible(false)
                    cell.layer2.setInvisible(false)
                    cell.layer5.setInvisible(true)
                    cell.layer6.setInvisible(true)
                    ImageAssets.setImage("higher_lower_super_round_layer_2", cell.layer2)
                }
                // Each cell is hidden as a whole in a second pass after its layers are reset.
                // revealCells, handed to the slide below as its action, is what shows them again.
                dialog.cells.forEach { cell ->
                    cell.setInvisible(true)
                }
                dialog.tapToChooseRewardLabel.setInvisible(true)
                dialog.playAgainButton.setInvisible(true)

                // The slide moves dialog.dialog over its background with a 60 ms step delay and no
                // start delay.
                dialog.showWithSlide(
                    stepDelay = 60,
                    startDelay = 0L,
                    dialog = dialog.dialog,
                    backView = dialog.background,
                    action = { dialog.revealCells() }
                )
            } else if (screen.adType == RewardTrigger.melreNexStage) {
                val superRound = AppServices.superRoundLazy.value
                val melreNexHelper = AppServices.melreNexHelper
                // The stage picks the mode's number: stage99 gives 3, stage89 gives 4 and any
                // other stage gives 5.
                superRound.applyMode(GameMode.melreNex, if (melreNexHelper.currentStage == GameStage.stage99) 3 else if (melreNexHelper.currentStage == GameStage.stage89) 4 else 5)
            } else if (screen.adType == RewardTrigger.melreNexDoubleRewards) {
                val rewardPromptView = AppServices.packHolder
                // Each label counts from its result value up to double that value over 1.5 s, for
                // example 250 to 500. Both x2 bubbles scale in to 1.2 at the same time.
                rewardPromptView.ltmPointsLabel.animateNumber(rewardPromptView.result.fatalRTGLTMPoints, rewardPromptView.result.fatalRTGLTMPoints * 2, duration = 1500)
                rewardPromptView.fatalUpgradesLabel.animateNumber(rewardPromptView.result.melreNexUpgradePoints, rewardPromptView.result.melreNexUpgradePoints * 2, duration = 1500)
                rewardPromptView.x2RewardsBubbles[0].fadeInScale(duration = 300, toAlpha = 1.0f, scaleTo = 1.2f)
                rewardPromptView.x2RewardsBubbles[1].fadeInScale(duration = 300, toAlpha = 1.0f, scaleTo = 1.2f)
            } else if (screen.adType == RewardTrigger.packOpenerSuperRound) {
                val superRound = AppServices.superRoundLazy.value
                superRound.applyMode(GameMode.packOpener, 1)
            } else if (screen.adType == RewardTrigger.jalveToExtraLife) {
                // An extra life adds one to the streak, resets free rounds to 5 and marks the next
                // round as the first. The coins label then shows the new streak count.
                AppServices.jalveToFragment.streakCounter.setCount(AppServices.jalveToFragment.streakCounter.count() + 1)
                AppServices.jalveToFragment.freeRoundCounter.setCount(5)
                AppServices.jalveToFragment.isFirstRound = true
                AppServices.jalveToFragment.coinsLabel.value.text = AppServices.jalveToFragment.streakCounter.count().formatNumber()
                AppServices.jalveToFragment.showRewardGift()
            } else if (screen.adType == RewardTrigger.jalveToExtraPoints) {
                // Only the label moves, from the current score to score plus 500. scoreCounter
                // itself is not changed here.
                AppServices.packOpenerHelperAlt.ltmPointsLabel.animateNumber(AppServices.jalveToFragment.scoreCounter.count(), AppServices.jalveToFragment.scoreCounter.count() + 500, duration = 1500)
            } else if (screen.adType == RewardTrigger.dailyLogin) {
                AppServices.zenneTecHelper.setVisible(true)
            } else if (screen.adType == RewardTrigger.zenneTecLTMPointsDuringMatch) {
                // During a match, the extra points appear 200 ms after the ad closes.
                FragmentNavigator.postDelayedOnMain(200) { AppServices.zenneTecFragment.showExtraPoints() }
            } else if (screen.adType == RewardTrigger.zenneTecLTMPointsAfterMatch) {
                val rewardDialog = AppServices.playerLinksHelper

                // Both labels rise by 3000 from their current values. The start value for
                // ranksPointsLabel is parsed back from the label's own text.
                rewardDialog.extraPointsLabel.animateNumber(AppServices.zenneTecFragmentHelper.zenneTecPoints.count(), AppServices.zenneTecFragmentHelper.zenneTecPoints.count() + 3000, duration = 1500)
                rewardDialog.ranksPointsLabel.animateNumber(rewardDialog.ranksPointsLabel.parseDigits(), rewardDialog.ranksPointsLabel.parseDigits() + 3000, duration = 1500)
                // A new rank fills the bar to 1000. Otherwise, when a next rank exists, the bar
                // moves to the share of the way between the current and next rank thresholds.
                if (rewardDialog.newRank) {
                    rewardDialog.ranksProgressBar.animateProgressDefault(from = rewardDialog.ranksProgressBar.progress, to = 1000, durationMs = 1500)
                } else if (rewardDialog.nextRank != null) {
                    // progress towards the next rank, scaled to 0..1000
                    rewardDialog.ranksProgressBar.animateProgressDefault(from = rewardDialog.ranksProgressBar.progress, to = (AppServices.zenneTecHelperAlt.ranks.points.count() - rewardDialog.currentRank!!.points.count()) * 1000 / (rewardDialog.nextRank!!.points.count() - rewardDialog.currentRank!!.points.count()), durationMs = 1500)
                }
            } else if (screen.adType == RewardTrigger.ltmMenuFreePoints) {
                // 5000 points are added first. Each label below then counts up through the last
                // 5000 of the stored ltmPoints value, and a label is skipped when its holder or
                // view is null.
                com.jaldavan.madfut.customViews.LevelProgressBar.addLtmPoints(AppServices.customViews, 5000)
                AppServices.galdeRexFragmentCompat?.ltmPointsText?.value?.let { view1 ->
                    view1.animateNumber(PrefsStore.getInt(StorageKey.ltmPoints) - 5000, PrefsStore.getInt(StorageKey.ltmPoints), duration = 1500)
                }
                AppServices.teldeRixHelperCompat?.totalRatingText?.value?.let { view1 ->
                    view1.animateNumber(PrefsStore.getInt(StorageKey.ltmPoints) - 5000, PrefsStore.getInt(StorageKey.ltmPoints), duration = 1500)
                }
                AppServices.zenneTecFragmentCompat?.ltmPointsText?.value?.let { view1 ->
                    view1.animateNumber(PrefsStore.getInt(StorageKey.ltmPoints) - 5000, PrefsStore.getInt(StorageKey.ltmPoints), duration = 1500)
                }
            } else if (screen.adType == RewardTrigger.draftPuzzlesBonusRewarded || screen.adType == RewardTrigger.draftBonusRewarded || screen.adType == RewardTrigger.packOpenerBonusRewarded) {
                // Three bonus triggers share this path: the formation moves right, and the bonus
                // shows 1300 ms later.
                AppServices.defaultFormation.moveTo(Location.right)
                FragmentNavigator.postDelayedOnMain(1300) { AppServices.defaultFormation.showBonus() }
            } else if (screen.adType == RewardTrigger.teldeRixExtraLTMPointsAfterMatch) {
                val rewardDialogView = AppServices.rewardDialogLazy.value
                rewardDialogView.ltmPointsLabel.animateNumber(rewardDialogView.result.teldeRixLTMPoints, rewardDialogView.result.teldeRixLTMPoints + 500, duration = 1500)
            } else if (screen.adType == RewardTrigger.mainMenuRewarded) {
                // The stored id is removed before any grant, so it is cleared whichever kind of
                // reward follows.
                PrefsStore.remove2(StorageKey.mainMenuRewardedId)
                // lastMessage picks the reward kind and errorCount supplies the amount. Any other
                // value grants the main menu's pendingPack, and the !! throws if mainMenuFragment
                // is null.
                // Coins and LTM points go to the year's wallet, the one the store and the LTM
                // market charge (LevelBarView, PreferenceStore).
                if (screen.lastMessage == "coins") {
                    com.jaldavan.madfut.customViews.LevelBarView.addCoins(AppServices.alertDialog, screen.errorCount)
                } else if (screen.lastMessage == "ltm_points") {
                    com.jaldavan.madfut.customViews.LevelBarView.addLtmPoints(AppServices.alertDialog, screen.errorCount)
                } else {
                    AppState.dotdModel = AppServices.mainMenuFragment!!.pendingPack
                    AppState.planType = PackSource.store
                    AppServices.mainMenuFragment?.onMenuItemClicked("rewarded")
                    AppServices.packsHelper.reportIssue()
                }
            }
        } else {
            // Without a reward, only these three triggers act. jalveToExtraLife still shows the
            // gift view.
            if (screen.adType == RewardTrigger.dailyLogin) {
                AppServices.zenneTecHelper.hide()
            } else if (screen.adType == RewardTrigger.melreNexStage) {
                AppServices.rewardedButtonLazy.value.run {
                    button.setTouchEnabled(true)
                    rewarded.setTouchEnabled(true)
                    rewarded.pulseView(1.03f, 1000)
                }
            } else if (screen.adType == RewardTrigger.jalveToExtraLife) {
                AppServices.jalveToFragment.showRewardGift()
            }
        }
        // This check runs whether or not a reward was earned. The duos message carries
        // rewardPending as its value and is sent only when flagT is set.
        if (screen.adType == RewardTrigger.zenneTecLTMPointsDuringMatch && AppState.flagT) {
            AppServices.onlineMessagesHelper.send(DuosMessageListener.MessageHeader.zenneTecWatchAdDuringMatchFinished, screen.rewardPending)
        }
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        screen.isAdShowing = false
        AdsManager.logAdEvent("[ADMOB] rewarded onAdFailedToShowFullScreenContent ${error.code} ${error.message}")
        // Unlike dismissal, which preloads at once, a failed show waits ten seconds before loading
        // again, and rewardedShowPending keeps its current value.
        FragmentNavigator.postDelayedOnMain(10000) { screen.loadRewarded() }
    }

    override fun onAdShowedFullScreenContent() {
        screen.isAdShowing = true
        // The ad reference is dropped as soon as the ad shows. The next ad comes from loadRewarded
        // when this one is dismissed.
        screen.rewardedAd = null
    }

}
