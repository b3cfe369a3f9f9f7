package app.imageloader

import app.instance.w
import K.n_2
import M8.B_2
import coil.request.Options

/**
 * A [app.imageloader.ModelLoader] that maps a [B_2] to a [w].
 */
class StringKeyLoader() : ModelLoader<B_2, w> {

    override fun load(model: Any, options: Options): w? {

        // A model that isn't a B_2 throws ClassCastException instead of returning null.
        return n_2.a((model as B_2).a.y())
    }

}
