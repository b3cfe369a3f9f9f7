/*
 * Supplies Coil's singleton image loader, built so that every network fetch goes through the given
 * OkHttp client.
 */
package app.bonus

import android.content.Context
import app.draft.AppServices
import app.config.ImageLoader
import coil3.SingletonImageLoader
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import okhttp3.OkHttpClient

class OkHttpImageLoaderFactory(val okHttpClient: OkHttpClient) : SingletonImageLoader.Factory {
    override fun newImageLoader(context: Context): ImageLoader {
        // The context passed in is not used; the loader is built on the application context from
        // AppServices.
        val appContext = AppServices.getAppContext()

        return ImageLoader.Builder(appContext)
            .components {
                add(
                    factory = OkHttpNetworkFetcherFactory(callFactory = { okHttpClient })
                )
            }
            .build()
    }
}
