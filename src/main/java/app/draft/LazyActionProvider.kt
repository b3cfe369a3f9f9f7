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

// Runs one of several lazily evaluated actions, picked by selector.
class LazyActionProvider(val selector: Int) : Function0<Any?> {

	/**
	 * The fragment is not stored, and this overload always yields selector 12.
	 */
	constructor(fragment: TradingMenuFragment) : this(12)

	/**
	 * Selectors 4 and 5 do nothing. Any selector below 0 or above 15 falls through to the timer
	 * and backup branch.
	 */
	override operator fun invoke(): Any? = when (selector) {
		0 -> HeaderView(AppServices.mainActivity)
		1 -> ChoosePlayerDialog(AppServices.mainActivity)
		2 -> {
			TextViewAnimations.animateTextColor(AppServices.alertDialog().ltmPointsLabel, getColorCompat(2131034253), 300, 1000)
			Unit
		}
		3 -> WishlistCardAdapter()
		4 -> Unit
		5 -> Unit
		6 -> {
			AppServices.taskRunner().schedule(CardHost(14))
			Unit
		}
		7 -> {
			FragmentNavigator.showFragment(6, "SquadBuilderFormation")
			Unit
		}
		8 -> {
			FragmentNavigator.showFragment(6, "LTMMarket")
			Unit
		}
		9 -> {
			FragmentNavigator.showFragment(6, "TeldeRixMenu")
			Unit
		}
		10 -> {
			val repository = AppServices.savedSquadsHelper()
			// This drops every squad whose id matches the current pick. It saves before
			// navigating, so the stored list already lacks that squad.
			repository.squads = AppServices.savedSquadsHelper().getSquads().filter { squad2 ->
				squad2.squadId != AppState.playerPickModel.squadId
			}
			AppServices.savedSquadsHelper().saveSquads()
			FragmentNavigator.navigateAnimated(7, null)
			Unit
		}

		11 -> {
			val league = SbcChallenge2.Category.league
			AppState.pageState = league
			FragmentNavigator.showFragment(6, "SBCGroups")
			Unit
		}

		12 -> {
			val value = AppServices.lazyObjectCache.value
			// Input is unblocked before the background becomes interactive again.
			AppState.inputBlocked = false
			value.background.setInteractive(true)
			AppServices.badgeHelper().clear()
			// Adapter messages are replaced only once loaded, but refreshMessages runs either way.
			if (value.loaded) {
				value.adapter.messages =
					AppServices.messageRepository().messagesFor(value.allMessageIds, Location.left)
				value.adapter.notifyDataSetChanged()
			}
			value.refreshMessages()
			val dialog = value.dialog
			val background = value.background
			60.slideIn(0L, value, dialog, background, null, null, ViewActionFunction3(value, 22))
			Unit
		}

		13 -> {
			val zenneTecFragment = AppServices.zenneTecFragment()
			AppServices.zenneTecHost()
			// The bonus is added before refreshScore, so the shown score includes the 3000. Only
			// then does the 45-second timer start.
			zenneTecFragment.addBonus(3000)
			AppServices.zenneTecFragment().refreshScore()
			AppServices.zenneTecFragment().start45SecTimer()
			Unit
		}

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
			// sbcHelper is deactivated only when OkioUtil is enabled and the last value was
			// "ZalbeDor".
			if (OkioUtil.isEnabled) {
				if ("ZalbeDor" == AppState.lastValue) {
					AppServices.sbcHelper().setActive(false)
				}
			}
			// An existing ZalbeDor fragment is reused through prepare and show; otherwise the
			// fragment is opened. The banner toggle is skipped when adView is null, and the config
			// refresh below runs in both cases.
			if (ClickerGuard.hasFragment("ZalbeDor")) {
				AppServices.galdeRexMatchHelper().prepare()
				AppServices.galdeRexMatchHelper().show()
				val view = AppState.adView
				view?.let(AdView::toggleBanner)
			} else FragmentNavigator.showFragment(6, "ZalbeDor")
			AppServices.appConfig().refresh()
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
				if (AppServices.timerView().timerRunning) {
					AppServices.timerView().startTimer(AppServices.timerView().timerRemaining)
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
					AppServices.backupHelper().backup(true, AppState.level, DailyLoginView(11))
				}
			}
			Unit
		}
	}
}
