package app.backup

import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.AppState
import app.state.GameMode
import app.ui3.BannerHelper

/**
 * The kinds of the menu callback that app code constructs: 2 refreshes the banner, 3 starts the
 * fatal draft, 20 returns to the ZenneTec menu. The other kinds are in MenuCallbackInternals.
 */
class MenuCallback(private val action: Int) : () -> Any {
  override fun invoke(): Any {
when (action) {
2 -> {
AppState.adView?.let { BannerHelper.updateBanner(it) }
}
3 -> {
AppServices.getPlayerHelper().setMode(GameMode.fatalDraft)
}
20 -> {
FragmentNavigator.navigateToDefault(2, "ZenneTecMenu")
}
}
return Unit
  }
}
