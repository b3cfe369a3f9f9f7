/*
 * Holds four shared adapter caches, which TypeAdapterFactory reads before building an adapter. Two
 * are keyed by class alone and two by class plus type-argument list. Each cache is created once,
 * in the object's initializer, around its own factory instance.
 */
package app.ui.callbacks

import app.adaptercache.AdapterCache
import app.adaptercache.CacheConfig
import app.adaptercache.FallbackAdapterCache
import app.adaptercache.ParametrizedAdapterCache
import app.adaptercache.PrimaryAdapterCache
import app.adaptercache.PrimaryParametrizedCache
import app.mapcache.FallbackParametrizedCache

object TypeAdapters {
    @JvmField
    val nullableAnyAdapter: AdapterCache<out Any>

    @JvmField
    val nonNullAnyAdapter: AdapterCache<Any?>

    @JvmField
    val nullableListAdapter: ParametrizedAdapterCache<out Any>

    @JvmField
    val nonNullListAdapter: ParametrizedAdapterCache<Any?>

    init {
        // the cache implementation is picked once by the shared configuration flag
        val anyFactory = ChanceRow(0)
        // The fields are vals assigned only here, so later changes to CacheConfig.usePrimary do
        // not swap implementations. All four caches share this one reading, so they are either all
        // primary or all fallback caches.
        val usePrimary = CacheConfig.usePrimary
        nullableAnyAdapter = if (usePrimary) PrimaryAdapterCache(anyFactory) else FallbackAdapterCache(anyFactory)
        val nullableAnyFactory = GameState()
        nonNullAnyAdapter = if (usePrimary) PrimaryAdapterCache(nullableAnyFactory) else FallbackAdapterCache(nullableAnyFactory)
        val listFactory = KeyValue()
        nullableListAdapter = if (usePrimary) PrimaryParametrizedCache(listFactory) else FallbackParametrizedCache(listFactory)
        val nullableListFactory = ParametrizedAdapterFactory(0)
        nonNullListAdapter = if (usePrimary) PrimaryParametrizedCache(nullableListFactory) else FallbackParametrizedCache(nullableListFactory)
    }
}
