/*
 * Pairs an AdResult with an extras Bundle; both references are fixed at construction.
 */
package ads.mediation;

import adsdk.AdResult;

import android.os.Bundle;

public final class AdResultHolder {

    public final AdResult result;
    public final Bundle extras;

    public AdResultHolder(AdResult result, Bundle extras) {
        this.result = result;
        this.extras = extras;
    }
}
