/*
 * Small helpers: a fixed-size thread pool, a finisher for ChunkBuffer, and two builders that
 * return a PickSlots made from an existing one, which keep its components and swap in a new
 * resolver and lazy value, or only a new lazy value.
 */
package app.data

import app.annotations.Annotations
import app.classes.ChanceRow
import app.classes.ClassTypeParameters
import app.classes.MergedAnnotations
import app.classes.PickSlots
import app.declarations.ContainingDeclaration
import app.fields.MatchFieldIcons
import app.owners.Challenge

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

fun createThreadPool(daemon: Boolean): ExecutorService {
    val threadFactory = androidx.work.c_2(daemon)
    // The pool uses processors minus one, held to 2..4: 8 cores give 4, 4 cores give 3, and 1 or 2
    // cores give 2.
    val poolSize = maxOf(2, minOf(Runtime.getRuntime().availableProcessors() - 1, 4))
    return Executors.newFixedThreadPool(poolSize, threadFactory)
}

fun normalizeBuffer(b: app.data.ChunkBuffer): app.data.ChunkBuffer {
    b.trim()
    b.sealed = true
    // The buffer is trimmed and sealed even when it ends up empty, and an empty one is then
    // replaced by the shared EMPTY instance.
    return if (b.size > 0) b else app.data.ChunkBuffer.EMPTY
}

fun resolveContext(g: PickSlots, g1: ContainingDeclaration, d: Challenge? = null): PickSlots {
    val typeParameterResolverLazy = lazy(LazyThreadSafetyMode.NONE, MatchFieldIcons(1, g, g1))
    val components = g.components
    val resolver: ChanceRow
    if (d != null) {
        resolver = ClassTypeParameters(g, g1, d, 0)
    } else {
        resolver = g.typeParameterResolver
    }
    return PickSlots(components, resolver, typeParameterResolverLazy)
}

fun addAnnotations(g: PickSlots, additionalAnnotations: Annotations): PickSlots {
    // With nothing to add, the same PickSlots comes back, not a copy.
    if (additionalAnnotations.isEmpty()) return g
    var newContext = lazy(LazyThreadSafetyMode.NONE, MergedAnnotations(g, additionalAnnotations))
    return PickSlots(g.components, g.typeParameterResolver, newContext)
}
