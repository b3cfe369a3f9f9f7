/*
 * Reacts to the full-screen lifecycle of an interstitial ad on behalf of the AdsManager passed in
 * as screen, updating its isAdShowing and interstitialAd fields as the ad shows, fails or closes.
 * When the ad shows, it pauses music and saves the elapsed-seconds timestamp. When the ad is
 * dismissed, it resumes music, schedules the next interstitial load and then uses screen.adType to
 * continue whichever game flow the ad interrupted. screen.adType must still hold this ad's trigger
 * when the ad closes, because it is only read at that point. A failed show resets state and logs,
 * and runs no flow.
 */
package app.squad

import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.RewardTrigger
import app.state.AppState
import app.model.StorageKey
import app.ui3.PrefsStore
import app.ui5.fadeIn
import app.ui3.popIn
import app.ui3.setInvisible
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialAdCallback(val screen: AdsManager) : FullScreenContentCallback() {

    override fun onAdDismissedFullScreenContent() {
        screen.isAdShowing = false
        screen.interstitialAd = null
        FragmentNavigator.logAnalyticsEvent("interstitial_finished_${screen.adType.name.lowercase()}")
        FragmentNavigator.postDelayedOnMain(10000) { AppServices.adsManager.loadInterstitial() }
        FragmentNavigator.postDelayedOnMain(500) { screen.resumeMusic() }

        // Each branch continues one flow. For example, restartDraft also returns the pager to page
        // 0. An adType that matches no branch gets only the shared reset, reload and music steps
        // above.
        if (screen.adType == RewardTrigger.restartDraft) {
            AppServices.draftFragment.restartDraft()
            AppServices.galdeRexNavHelper.setPage(0)
        } else if (screen.adType == RewardTrigger.sbc) {
            app.ui4.RewardsView.showDefault(AppServices.rewardsView)
        } else if (screen.adType == RewardTrigger.packOpenerBonus) {
            AppServices.packOpenerFragmentHelper.setBonusEnabled(true)
        } else if (screen.adType == RewardTrigger.galdeRexPreMatch) {
            AppServices.mostRecentMatch?.button?.fadeIn(duration = 300, touchable = true)
        } else if (screen.adType == RewardTrigger.puzzlesSkip) {
            AppServices.puzzlesFragment.spinnerArea.setInvisible(true)
            // The spinner is hidden first, and the next puzzle loads 30 ms later as a separate
            // main-thread task.
            FragmentNavigator.postDelayedOnMain(30) { AppServices.puzzlesFragment.loadNextPuzzle() }
        } else if (screen.adType == RewardTrigger.jalveToGameOver) {
            AppServices.packOpenerHelperAlt.onGameOver()
        } else if (screen.adType == RewardTrigger.zenneTecMatch) {
            AppServices.playerLinksHelper.onMatchEnded()
        } else if (screen.adType == RewardTrigger.zalbeDorMatch) {
            AppServices.zalbeDorResultView.refresh()
        } else if (screen.adType == RewardTrigger.quickSim) {
            AppServices.quickSimFragment.start()
        } else if (screen.adType == RewardTrigger.teldeRixNewSquad) {
            AppServices.teldeRixSquadFragment.refreshSquad()
        } else if (screen.adType == RewardTrigger.teldeRixAfterMatch) {
            AppServices.teldeRixFragment.continueButton.popIn(
                fromScale = 0.5f,
                duration = 300,
                toScale = 1.0f,
                onEnd = { AppServices.teldeRixFragment.onContinueShown() }
            )
        } else if (screen.adType == RewardTrigger.draftPuzzlesNewPuzzle) {
            val fragment = AppServices.draftPuzzlesFragment
            // clear the current puzzle before setting up a new one
            val puzzle = AppState.currentDraftPuzzle
            puzzle.title = ""
            puzzle.cards = emptyList()
            // setup receives the fragment's cards, team and layout and calls onFormationReady when
            // it finishes, so that callback runs after the puzzle has been cleared.
            AppServices.formationsHelper.setup(fragment.cards, fragment.selectedTeam, fragment.layout) { fragment.onFormationReady() }
        }
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        screen.isAdShowing = false
        // Unlike dismissal, a failed show schedules no reload, leaves the music alone and runs no
        // adType flow.
        AdsManager.logAdEvent("[ADMOB] interstitial onAdFailedToShowFullScreenContent ${error.code} ${error.message}")
        screen.interstitialAd = null
    }

    override fun onAdShowedFullScreenContent() {
        screen.isAdShowing = true
        screen.interstitialAd = null
        FragmentNavigator.postDelayedOnMain(100) { screen.pauseMusic() }
        // The time is recorded when the ad appears, not when it closes, and is stored under
        // interstitialTimestamp.
        PrefsStore.put(AppState.getElapsedSeconds(), StorageKey.interstitialTimestamp)
    }

}
