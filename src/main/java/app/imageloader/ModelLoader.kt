package app.imageloader

import app.instance.w
import t1.o_2

/**
 * Implementations cast model themselves, so a model of the wrong type throws ClassCastException.
 */
interface ModelLoader<T, V> {
    /**
     * Maps [model] to a [w], or returns `null` if it can't be mapped.
     *
     * @param model The model to map.
     */
    fun load(model: Any, options: o_2): w?
}
