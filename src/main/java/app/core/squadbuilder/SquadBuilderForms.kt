package app.core.squadbuilder

import app.draft.AppServices
import app.market.FragmentNavigator
import app.state.GameMode

/**
 * The squad builder's play button: a drafted squad plays in the fatal draft, offered online or
 * offline by the mode selector (laid out for the squad builder's buttons).
 */
fun FragmentNavigator.playSquad() = AppServices.getModeHelper().showForMode(GameMode.fatalDraft)
