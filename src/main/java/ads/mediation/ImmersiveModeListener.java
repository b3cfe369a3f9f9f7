package ads.mediation;

/**
 * Receives the new immersive mode state as a single boolean.
 */
public interface ImmersiveModeListener {

  /** Called when the immersive mode is updated. */
  void onImmersiveModeUpdated(boolean enabled);

}
