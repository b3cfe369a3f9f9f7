/*
 * Caches one TypeHolder per Class, created empty on first lookup.
 */
package app.core.serialization

class TypeCache<T> : ClassValue<TypeHolder<T>>() {

    public override fun computeValue(type: Class<*>): TypeHolder<T> = TypeHolder()
}
