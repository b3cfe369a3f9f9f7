package app.ui3

import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.services.ads.UnityAdsImplementation

/**
 * The kind of the merged DeferredViewAction that belongs to the Unity Ads library: it hands the
 * token listener to the Unity Ads implementation. No app code posts it.
 */
class DeferredViewActionInternals(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            else -> {
                val target = target as IUnityAdsTokenListener
                UnityAdsImplementation.b(target)
            }
        }
    }
}
