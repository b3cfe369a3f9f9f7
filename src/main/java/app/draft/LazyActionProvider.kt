/*
 * Wraps several UI and navigation actions behind one integer selector, so each can be passed
 * around as a no-argument function and run later. Shared services and app state are read only when
 * invoke runs, not at construction. Selectors 0, 1 and 3 return newly built objects. Every other
 * selector performs side effects and returns Unit, and 4 and 5 do nothing.
 */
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
class LazyActionProviderInternals(val selector: Int) : Function0<Any?> {

	/**
	 * The fragment argument is never read; this constructor always produces selector 12.
	 */
	constructor(fragment: TradingMenuFragment) : this(12)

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
			// Keeps every saved squad except those whose id equals the current pick's squadId. The
			// result is assigned before saveSquads, so the stored copy lacks it too. With no
			// match, the unchanged list is still saved.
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
			AppState.inputBlocked = false
			value.background.setInteractive(true)
			AppServices.badgeHelper().clear()
			// The adapter's message list is rebuilt only once the messages have loaded;
			// refreshMessages below runs either way.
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
			// The bonus is added before refreshScore, so the shown score includes the 3000, and
			// the timer starts only after that refresh.
			zenneTecFragment.addBonus(3000)
			AppServices.zenneTecFragment().refreshScore()
			AppServices.zenneTecFragment().start45SecTimer()
			Unit
		}
	}
}
