/*
 * Assets travel in mutable public fields that the adapter fills, while mExtras is a final Bundle
 * created per instance; trackView does nothing until a subclass overrides it.
 */
package ads.mediation;

import adsdk.AdVideoController;

import android.os.Bundle;
import android.view.View;

import java.util.List;

import nativeads.AdImage;

/** Holds the assets of a mediated native ad. */
public abstract class NativeAdData {
  public String mHeadline;
  public List mImages;
  public String mBody;
  public AdImage icon;
  public String mCallToAction;
  public String mAdvertiser;
  /**
   * A boxed Double, so it can hold null as well as a rating.
   */
  public Double starRating;
  public String store;
  public String price;
  public AdVideoController videoController;
  public Object mExtraObject;
  public boolean overrideImageClickHandling;
  public boolean overrideClickHandling;
  public final Bundle mExtras = new Bundle();

  public void trackView(View view) {
  }

}
