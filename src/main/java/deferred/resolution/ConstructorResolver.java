/*
 * Defers constructor resolution: each invoke wraps a new ConstructorLambda, built from the owner,
 * the type table and the earlier context, in a LazyValue belonging to the components' shared
 * LazyStorage.
 */
package deferred.resolution;

import metadata.TypeTable;

import app.reflect.ContextHolder;

import storage.LazyStorage;

import kotlin.jvm.functions.Function0;

public final class ConstructorResolver implements Function0 {
    public final DescriptorContext owner;

    public ConstructorResolver(DescriptorContext owner, TypeTable table, ContextHolder previousContext) {
        this.owner = owner;
        this.table = table;
        this.previousContext = previousContext;
    }

    public final TypeTable table;

    public final ContextHolder previousContext;

    @Override
    public final Object invoke() {
        LazyStorage lock = this.owner.owner.components.storage;
        ConstructorLambda computation = new ConstructorLambda(this.owner, this.table, this.previousContext);
        // The inner-class creation ties the value to that storage instance, and a fresh LazyValue
        // is made on every invoke.
        return lock.new LazyValue<>(computation);
    }
}
