/*
 * Banner request type that forwards its five constructor arguments unchanged to AdapterRequest,
 * with no fields of its own.
 */
package ads.mediation;

import adconfig.AdapterRequest;

import android.content.Context;
import android.os.Bundle;

public final class BannerAdapterRequest
        extends AdapterRequest {
    public BannerAdapterRequest(Context context, String id, Bundle params, Bundle extras, String tag) {
        super(context, id, params, extras, tag);
    }
}
