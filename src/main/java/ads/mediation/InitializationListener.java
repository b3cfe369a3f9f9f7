package ads.mediation;

/**
 * Interface for listener for initialization results.
 */
public interface InitializationListener {

  /**
   * Called when initialization is successful.
   */
  void onInitializationSucceeded();

  /**
   * Called when initialization fails.
   */
  void onInitializationFailed(String message);

}
