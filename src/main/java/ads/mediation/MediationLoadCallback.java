package ads.mediation;

import adsdk.AdFailure;

/**
 * Interface for listener to pass mediation ad results.
 *
 * @param <MediationAdT> Type of mediation ad asset.
 * @param <AdCallbackT>  Type of callback to pass ad events to.
 */
public interface MediationLoadCallback<MediationAdT, AdCallbackT> {

  /**
   * Callback to invoke when an ad has been successfully loaded.
   *
   * @param mediationAd Loaded mediation ad asset.
   * @return Callback object to pass ad events back.
   */
  AdCallbackT onSuccess(MediationAdT mediationAd);

  /**
   * Callback to invoke when an ad failed to load.
   *
   * @param error Load Error
   */
  void onFailure(AdFailure error);

}
