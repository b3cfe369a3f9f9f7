package app.ui2

import app.draft.AppServices
import app.state.AppState
import com.jaldavan.madfut.realm.Player

/** The key of a player in the LTM upgrade maps (they are keyed by name). */
val Player.upgradeKey: String get() = name

/** The highest rating the current event lets this player reach; its own rating when none is set. */
val Player.maxRating: Int get() = AppServices.ltmHelper.upgradeLimits[AppState.level]?.get(upgradeKey) ?: rating

val Player.isMaxUpgraded: Boolean get() = rating >= maxRating
