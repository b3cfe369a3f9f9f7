/*
 * Creates an ImageLoader whose component registry routes Credentials data to a GameState factory
 * built on the supplied OkHttpClient. The loader builder starts from the main activity taken from
 * AppServices, not from the context passed to create. The registry is built and assigned to
 * components before the loader itself is built.
 */
package app.models

import android.content.Context
import app.callbacks.Challenge
import app.draft.AppServices
import app.instance.Credentials
import app.instance.DebugOwner
import app.instance.ImageLoader
import app.draft.Inflater2
import app.instance.InstanceProvider
import app.network.GameState
import app.trading.DismissAction
import okhttp3.OkHttpClient

class OkHttpImageLoaderFactory(val okHttpClient: OkHttpClient) : InstanceProvider.Factory {
    override fun create(context: Context): ImageLoader {
        return DebugOwner.Builder(AppServices.getMainActivity()).apply {
            val registryBuilder = Inflater2.Builder().apply {
                add(
                    GameState.Factory(Challenge(
                        DismissAction(okHttpClient, 2), 4
                    )),
                    Credentials::class
                )
            }
            components = registryBuilder.build()
        }.build()
    }
}
