// Stand-in for Google Mobile Ads' InitializationStatus: the state of each mediation adapter (there are none).
package com.google.android.gms.ads.initialization;

import java.util.Map;

public interface InitializationStatus {
    Map<String, Object> getAdapterStatusMap();
}
