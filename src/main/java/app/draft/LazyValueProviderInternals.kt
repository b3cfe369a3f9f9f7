package app.draft

import app.state.AppState
import app.state.GameMode
import app.ui4.AdTransitionView
import app.ui4.RewardDialogView2
import app.ui5.TextViewAnimations
import app.ui5.getColorCompat
import app.market.ClickerGuard
import app.market.FragmentNavigator
import app.players.PlayerStore
import app.players.PlayerWrapper
import app.sorting.PlayerComparator

// Runs one of several lazily evaluated actions, picked by selector.
class LazyValueProviderInternals(val selector: Int) : Function0<Any?> {

	/**
	 * Selectors that only cause side effects end in Unit, so every branch still yields a value for
	 * the Any? result. Selectors other than 7 and 9 are handed to the built LazyValueProvider, where
	 * any unmatched selector, negatives included, returns the defending lines. Every one of them
	 * contains DEF, and some also contain TEAM or OPPTEAM.
	 */
	override operator fun invoke(): Any? = when (selector) {
		7 -> {
			AppServices.modeNavigator().open(GameMode.squadBuilder)
			Unit
		}

		// Wrappers with a null player are dropped after l0, so the result can be shorter than
		// PlayerStore.players.value.
		9 -> J6.u_2.l0(PlayerComparator(), PlayerStore.players.value).mapNotNull(PlayerWrapper::player)
		else -> LazyValueProvider(selector)()
	}
}
