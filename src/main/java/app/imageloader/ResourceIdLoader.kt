package app.imageloader

import android.content.res.Resources
import app.instance.w
import K.n_2
import coil.request.Options

/**
 * A [app.imageloader.ModelLoader] that maps a resource id to an `android.resource://` [w],
 * or to `null` if the resource doesn't exist.
 */
class ResourceIdLoader() : ModelLoader<Int, w> {

    override fun load(model: Any, options: Options): w? {
        val context = options.a
        // Any Number is accepted, and a Long or Double is truncated to Int.
        val resourceId = (model as Number).toInt()
        return try {
            if (context.resources.getResourceEntryName(resourceId) == null) {
                return null
            }
            n_2.k("android.resource://" + context.packageName + "/" + resourceId)
        } catch (e: Resources.NotFoundException) {
            null
        }
    }


}
