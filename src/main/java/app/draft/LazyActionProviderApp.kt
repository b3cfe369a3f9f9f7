package app.draft

import app.ui2.WishlistCardAdapter
import app.ui2.ChoosePlayerDialog
import app.ui4.HeaderView
import app.ui4.ViewActionFunction3
import app.ui5.TextViewAnimations
import app.ui5.getColorCompat
import app.ui5.setInteractive
import app.ui5.slideIn
import app.ui5.toggleBanner
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.state.AppState
import app.state.StorageKey
import app.model.Location
import app.sbc.SbcChallenge2
import app.trading.TradingMenuFragment
import app.ui5.OkioUtil
import app.ui5.PreferenceStore
import com.google.android.gms.ads.AdView
import app.ui4.refresh

/**
 * Runs one of several lazily evaluated actions, picked by selector. Only the kinds app code
 * constructs are here (14, 15, and 16 as the else branch); the others stay in
 * LazyActionProviderInternals, which the build leaves out.
 */
class LazyActionProvider(val selector: Int) : Function0<Any?> {
	override operator fun invoke(): Any? = when (selector) {
		// Every line contains GS, and several also contain SCORE.
		14 -> listOf(
			"Incredible shot by GS leaves the goalkeeper no chance.",
			"Super strike by GS. It's SCORE.",
			"GS buries the ball past goalkeeper and into the net.",
			"GS makes no mistake to put it away.",
			"GS fires it past the keeper, who could not react fast enough.",
			"It's a composed finish by GS, who places it away from the keeper.",
			"GS's inch-perfect striker leaves the goalkeeper helpless.",
			"Brilliant finish by GS, who scores to make it SCORE.",
			"GS confidently dispatches the ball to make it SCORE.",
			"GS scores with a perfect finish!",
			"GS beats the goalkeeper with a great shot.",
			"Amazing finish by GS!",
			"GS fires a strong shot into the net.",
			"Incredible from GS. Goalkeeper didn't move.",
			"GS goes for power, and the ball is in the back of the net.",
			"GS goes for finesse and beats the goalkeeper with a neat finish.",
			"GS hits the target perfectly to make it SCORE."
		)

		15 -> {
			// The turn timer stops, keeping its display, only when OkioUtil is enabled and the last value was
			// "ZalbeDor".
			if (OkioUtil.isEnabled) {
				if ("ZalbeDor" == AppState.lastValue) {
					AppServices.topBar().setTimerActive(false)
				}
			}
			// An existing ZalbeDor fragment is reset and navigated back to; otherwise the
			// fragment is opened. The banner toggle is skipped when adView is null, and the config
			// refresh below runs in both cases.
			if (ClickerGuard.hasFragment("ZalbeDor")) {
				AppServices.zalbeDorFragment.resetUi()
				FragmentNavigator.navigateAnimated(2, "ZalbeDor")
				val view = AppState.adView
				view?.let(AdView::toggleBanner)
			} else FragmentNavigator.showFragment(6, "ZalbeDor")
			// That refresh slides the online loading dialog away (getAppConfig, as MenuLambda 13's clear for
			// Pack Duos); appConfig() is the account, whose refresh would go back to the main menu.
			AppServices.getAppConfig().refresh()
			Unit
		}

		else -> {
			// Each timer that was running restarts from its remaining time, and stopped timers
			// stay stopped.
			if (AppState.isLatestLevel()) {
				if (AppServices.dualTimerView().firstTimerRunning) {
					AppServices.dualTimerView().startFirstTimer(AppServices.dualTimerView().firstTimerRemaining)
				}
				if (AppServices.dualTimerView().secondTimerRunning) {
					AppServices.dualTimerView().startSecondTimer(AppServices.dualTimerView().secondTimerRemaining)
				}
				if (AppServices.duosSquadTimer.timerRunning) {
					AppServices.duosSquadTimer.startTimer(AppServices.duosSquadTimer.timerRemaining)
				}
				if (AppServices.timerHost().timer.running) {
					AppServices.timerHost().timer.start(AppServices.timerHost().timer.remaining)
				}
				if (AppServices.zenneTecHost().timer.running) {
					AppServices.zenneTecHost().timer.start(AppServices.zenneTecHost().timer.remaining)
				}
			} else if (AppServices.accountHelper().isSignedIn()) {
				// Automatic backup once enough time has passed since the last one.
				if (PreferenceStore.getBoolean(6, StorageKey.backupIsAutomatic)
					&& AppState.getElapsedSeconds() - PreferenceStore.getInt(StorageKey.backupLastTime, null, 6) > 43200
				) {
					// The check is strictly greater than 43200, so a gap of exactly 43200 does not
					// trigger a backup. The backup runs only off the default level and only when
					// signed in.
					AppServices.backupService().backup(true, AppState.level) { }
				}
			}
			Unit
		}
	}
}
