/*
 * Contract for showing an ad, given the Android Context to use.
 */
package ads.mediation;

import android.content.Context;

public interface AdShowable {

    void showAd(Context context);
}
