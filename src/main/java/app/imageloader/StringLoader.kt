package app.imageloader

import app.instance.w
import K.n_2
import coil.request.Options

/**
 * A [app.imageloader.ModelLoader] that maps a [String] to a [w].
 */
class StringLoader() : ModelLoader<String, w> {

    override fun load(model: Any, options: Options): w? {
        // A model that isn't a String throws ClassCastException rather than returning null.
        return n_2.k(model as String)
    }


}
