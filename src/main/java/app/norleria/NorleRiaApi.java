package app.norleria;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.auth.zzal;

public final class NorleRiaApi {
    /**
     * Built once, when the class loads. It is named "NorleRia.API" and its clients come from
     * NorleRiaClientFactory.
     */
    public static final Api<Api.ApiOptions.NoOptions> API;

    static {
        Api.ClientKey clientKey = new Api.ClientKey<>();
        NorleRiaClientFactory norleRiaClientFactory = new NorleRiaClientFactory();
        API = new Api<>("NorleRia.API", norleRiaClientFactory, clientKey);
        new zzal();
    }
}
