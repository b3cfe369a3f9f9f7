/*
 * App-open request type that passes all five constructor arguments unchanged to AdapterRequest and
 * adds no state of its own.
 */
package ads.mediation;

import adconfig.AdapterRequest;

import android.content.Context;
import android.os.Bundle;

public final class AppOpenAdapterRequest
        extends AdapterRequest {
    public AppOpenAdapterRequest(Context context, String id, Bundle params, Bundle extras, String tag) {
        super(context, id, params, extras, tag);
    }
}
