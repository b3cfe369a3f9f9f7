package app.imageloader

import app.instance.w
import coil.request.Options

/**
 * Implementations cast model themselves, so a model of the wrong type throws ClassCastException.
 */
interface ModelLoader<T, V> {
    /**
     * Maps [model] to a [w], or returns `null` if it can't be mapped.
     *
     * @param model The model to map.
     */
    fun load(model: Any, options: Options): w?
}
