package ads.mediation;

/**
 * Interface for listeners for events in the ad's lifecycle.
 */
public interface AdEventListener {

  /**
   * Called when the ad is closing.
   */
  void onAdClosed();

  /**
   * Called when the ad is opening.
   */
  void onAdOpened();

  /**
   * Called when an ad click is reported.
   */
  void reportAdClicked();

  /**
   * Called when an ad impression is reported.
   */
  void reportAdImpression();

}
