/*
 * Gives the client framework a builder that it calls whenever it needs a new connection client.
 */
package app.norleria;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.internal.auth.zzam;

/**
 * Creates the client behind NorleRiaApi.API. The API takes no options.
 */
public final class NorleRiaClientFactory extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object apiOptions, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onFailedListener) {
        // The cast checks only the type: anything other than NoOptions throws ClassCastException.
        // The options go no further, while the context, looper, settings and both listeners pass
        // straight to the new client.
        Api.ApiOptions.NoOptions options = (Api.ApiOptions.NoOptions) apiOptions;
        return new zzam(context, looper, clientSettings, connectionCallbacks, onFailedListener);
    }
}
