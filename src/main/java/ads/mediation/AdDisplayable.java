package ads.mediation;

import android.content.Context;

/** Interface for mediation adapters that can show ads. */
public interface AdDisplayable {

  /** Called when an ad needs to be displayed. */
  void showAd(Context context);
}
