package app.imageloader

import app.instance.w
import K.n_2
import java.io.File
import coil.request.Options

/**
 * A [app.imageloader.ModelLoader] that maps a [File] to a [w] through its path.
 */
class FileLoader() : ModelLoader<File, w> {

    override fun load(model: Any, options: Options): w? {

        // The path is used as given, so a relative File stays relative.
        return n_2.a((model as File).path)
    }


}
