package app.duos

import com.jaldavan.madfut.realm.Player

/** A card the draft pools never offer (not in picks): offering one marks the partner as cheating. */
fun Player.isRestricted(): Boolean = isNotInPicks()

/**
 * Starts the fatal draft once both sides are ready: its screen is remembered, the saved squads
 * refreshed and the AI mode overlay run, as the fatal my club and RTG starts do.
 */
fun app.lineup.FatalDraft.start() = showScreen()

/**
 * The partner has started a Draft Duos rewarded ad: the status bar shows the partner watching,
 * with this side's own rewarded button offered (pulsing) when it is available.
 */
fun app.ui3.LineupView.showOffer(available: Boolean) = setRightAiMode(available)

/** The partner's ad is over: the status bar shows the partner's info again. */
fun app.ui3.LineupView.hideSpinner() = setRightActive()

/** The partner's rewarded ad paid out: the match counts as rewarded, as when this side watched it (AdManager). */
fun app.ui3.LineupView.grantReward() {
    app.draft.AppServices.zalbeDor().rewardedWatched = true
}

/** The switches the online messages check: the partner's Draft Duos rewarded ad pays only while rewarded ads are on. */
object FeatureFlags {
    val zalbeDorRewardedEnabled: Boolean get() = app.state.AppState.rewardedAdsEnabled
}
