/*
 * Rewarded request type that only forwards its five constructor arguments to AdapterRequest.
 */
package ads.mediation;

import adconfig.AdapterRequest;

import android.content.Context;
import android.os.Bundle;

public final class RewardedAdapterRequest
        extends AdapterRequest {
    public RewardedAdapterRequest(Context context, String id, Bundle params, Bundle extras, String tag) {
        super(context, id, params, extras, tag);
    }
}
