package ads.mediation;

/**
 * Interface for listeners for events in the ad's lifecycle, including the user leaving the app.
 */
public interface LeaveApplicationAdListener extends AdEventListener {

  /**
   * Called when the user has left the application.
   */
  void onAdLeftApplication();

}
