/*
 * Native request that, unlike the other adapter request types, also keeps a RequestListener next
 * to the five arguments forwarded to AdapterRequest.
 */
package ads.mediation;

import adconfig.AdapterRequest;

import adsdk.RequestListener;

import android.content.Context;
import android.os.Bundle;

public final class NativeAdapterRequest
        extends AdapterRequest {
    public final RequestListener listener;

    public NativeAdapterRequest(Context context, String id, Bundle params, Bundle extras, RequestListener listener, String tag) {
        super(context, id, params, extras, tag);
        this.listener = listener;
    }
}
