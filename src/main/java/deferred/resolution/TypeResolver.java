/*
 * Defers type resolution the same way constructors are deferred: each invoke creates a TypeLambda
 * from the owner, the type table and the context reference, and returns it wrapped as a LazyValue
 * of the shared LazyStorage.
 */
package deferred.resolution;

import metadata.TypeTable;

import app.reflect.ContextHolder;

import storage.LazyStorage;

import kotlin.jvm.functions.Function0;

public final class TypeResolver implements Function0 {
    public final DescriptorContext owner;

    public TypeResolver(DescriptorContext owner, TypeTable table, ContextHolder ownerContextRef) {
        this.owner = owner;
        this.table = table;
        this.ownerContextRef = ownerContextRef;
    }

    public final TypeTable table;

    public final ContextHolder ownerContextRef;

    @Override
    public final Object invoke() {
        LazyStorage lock = this.owner.owner.components.storage;
        TypeLambda computation = new TypeLambda(this.owner, this.table, this.ownerContextRef);
        // A new LazyValue is built on every invoke, so callers should keep the one they receive.
        return lock.new LazyValue<>(computation);
    }
}
