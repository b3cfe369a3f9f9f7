// Stand-in for Unity Ads' IUnityAdsInitializationListener: told when the SDK is ready.
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();
}
