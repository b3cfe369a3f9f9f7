/*
 * Adds native-ad queries to MediationRequest: two option getters, of which getNativeAdOptions is
 * marked deprecated, two boolean flags and a raw Map of custom format IDs.
 */
package ads.mediation;

import java.util.Map;

import nativeads.NativeAdSettings;

@Deprecated
public interface NativeAdRequestProvider extends MediationRequest {

    /**
     * @deprecated use {@link #getNativeAdRequestOptions} instead.
     */
    @Deprecated NativeAdSettings getNativeAdOptions();

    com.google.android.gms.ads.nativead.c_2 getNativeAdRequestOptions();

    boolean isUnifiedNativeAdRequested();

    boolean isNativeAdRequestEnabled();

    Map getNativeCustomFormatID();
}
