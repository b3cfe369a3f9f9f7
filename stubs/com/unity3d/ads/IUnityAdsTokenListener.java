// Stand-in for Unity Ads' IUnityAdsTokenListener: receives a bidding token.
package com.unity3d.ads;

public interface IUnityAdsTokenListener {
    void onUnityAdsTokenReady(String token);
}
