package ads.mediation;

import adsdk.AdFailure;

/**
 * Interface for listener for events in a rewarded ad's lifecycle.
 */
public interface RewardedAdListener extends AdEventListener {

  /**
   * Called when the rewarded ad failed to show.
   */
  void onAdFailedToShow(AdFailure adError);

  /**
   * Called when the rewarded ad starts playing.
   */
  void onVideoStart();

  /**
   * Called when the video completes.
   */
  void onVideoComplete();

  /**
   * Called when the user earned the reward.
   */
  void onUserEarnedReward();

}
