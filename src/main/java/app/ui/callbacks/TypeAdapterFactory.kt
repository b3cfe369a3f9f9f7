/*
 * Resolves a type adapter for a Kotlin KType. It tries the shared caches in TypeAdapters first,
 * then built-in adapters, contextual registry entries and finally a polymorphic context. The raw
 * class, nullability and type arguments are read once and steer both stages. Types without
 * arguments use the per-class caches, and parametrized types use the caches keyed by class and
 * argument list. A nullable type gets its adapter wrapped by Adapters.nullable, and null is
 * returned when nothing matches.
 */
package app.ui.callbacks

import app.adaptercache.TypeClasses
import app.adapters.Adapters
import app.builtins.BuiltinAdapters
import app.registry.AdapterRegistry
import app.typecheck.TypeChecks
import kotlin.reflect.KType

object TypeAdapterFactory {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun createAdapter(
        registry: AdapterRegistry,
        type: KType,
        strict: Boolean
    ): TypeAdapter<Any>? {
        val rawType = TypeClasses.rawClass(type)
        val isNullable = type.isMarkedNullable
        // Every argument must be a concrete type, so a star projection such as List<*> makes the
        // whole call throw IllegalArgumentException instead of returning null.
        val arguments = type.arguments.map { projection ->
            projection.type ?: throw IllegalArgumentException(
                "Star projections in type arguments are not allowed, but had ${projection.type}"
            )
        }
        // cached adapters first
        val cached: TypeAdapter<*>? = if (arguments.isEmpty()) {
            // The per-class cache is skipped only when the class is polymorphic and the registry
            // holds a contextual adapter for it, so that registry entry is picked up in the second
            // stage.
            if (!TypeChecks.isPolymorphic(rawType) || registry.findContextual(rawType, emptyList()) == null) {
                if (isNullable) TypeAdapters.nonNullAnyAdapter.get(rawType) else TypeAdapters.nullableAnyAdapter.get(rawType)
            } else {
                null
            }
        } else if (!registry.hasContextualOverrides()) {
            (if (!isNullable) TypeAdapters.nullableListAdapter.get(rawType, arguments)
            else TypeAdapters.nonNullListAdapter.get(rawType, arguments)).getOrNull()
        } else {
            // Any contextual override in the registry bypasses the parametrized caches, so such
            // types are always built in the second stage.
            null
        }
        if (cached != null) {
            return cached as TypeAdapter<Any>
        }
        // then built-in, registered and polymorphic adapters
        val resolved: TypeAdapter<*>? = if (arguments.isEmpty()) {
            BuiltinAdapters.forClass(rawType)
                ?: registry.findContextual(rawType, emptyList())
                ?: if (TypeChecks.isPolymorphic(rawType)) PolymorphicContext(rawType) else null
        } else {
            // If any argument adapter cannot be built, the whole type resolves to null; for
            // example, Map<String, X> fails when X has no adapter.
            val argumentAdapters = BuiltinAdapters.forArguments(registry, arguments, strict) ?: return null
            BuiltinAdapters.forParametrized(rawType, argumentAdapters, ViewActionResolver(arguments, 0))
                ?: registry.findContextual(rawType, argumentAdapters)
                ?: if (TypeChecks.isPolymorphic(rawType)) PolymorphicContext(rawType) else null
        }
        // Only successful resolutions are wrapped for nullability, and the result of this stage is
        // returned without being stored in any cache.
        return resolved?.let { if (isNullable) Adapters.nullable(it) as TypeAdapter<Any> else it as TypeAdapter<Any> }
    }
}
