package app.imageloader

import android.net.Uri
import app.instance.w
import K.n_2
import coil.request.Options

/**
 * A [app.imageloader.ModelLoader] that maps an Android [Uri] to a [w] through its string form.
 */
class UriLoader() : ModelLoader<Uri, w> {
    override fun load(model: Any, options: Options): w? {

        // This maps via toString(), so the full Uri text, query included, is passed on.
        return n_2.k((model as Uri).toString())
    }

}
