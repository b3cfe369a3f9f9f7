package app.dotd

import app.state.AppState
import app.ui.views.DotdChallengeView

/**
 * Shows the current DOTD's challenge again after the day rolled over: its conditions, rewards and
 * difficulty. A panel showing a past DOTD or the objectives keeps what it shows.
 */
fun DotdChallengeView.refresh() {
    if (AppState.pastDotdMode || AppState.objectivesMode) return
    conditions = AppState.currentDotd.conditions
    rewards = AppState.currentDotd.rewards
    difficulty = AppState.currentDotd.difficulty
    bindRewards()
    bindConditionCells()
}
