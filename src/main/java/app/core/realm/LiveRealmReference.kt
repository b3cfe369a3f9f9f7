/*
 * Wraps a live native realm pointer together with its owner and exposes them through the
 * RealmHandle contract. Schema metadata is built once, at construction, from the pointer and the
 * owner's schema classes. freeze asks the native layer for a frozen copy and hands it the same
 * metadata. Equality and hashing depend only on owner and pointer.
 */
package app.core.realm

import app.core.ref.ValueRef
import app.core.refs.Refs
import app.core.schema.LiveSchemaMetadata
import app.core.schema.SchemaMetadata
import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.NativePointer
import io.realm.kotlin.internal.interop.realmcJNI

class LiveRealmReference(val owner: RealmOwner, val dbPointer: NativePointer<Any>) : RealmHandle {

    val schemaMetadataRef: ValueRef<SchemaMetadata> = Refs.of(
            LiveSchemaMetadata(dbPointer, owner.settings.schemaClasses().values)
    )

    override fun realmOwner(): RealmOwner = owner

    override fun schemaMetadata(): SchemaMetadata {
        return schemaMetadataRef.value
    }

    fun freeze(owner: RealmOwner): FrozenReference {
        // The cast requires dbPointer to be a LongPointerWrapper; any other NativePointer type
        // throws ClassCastException here. The frozen copy reuses this reference's metadata rather
        // than building a new one.
        val frozenPointer = realmcJNI.realm_freeze((dbPointer as LongPointerWrapper<*>).ptr)
        return FrozenReference(
                owner, LongPointerWrapper<Any>(frozenPointer), schemaMetadata()
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LiveRealmReference) return false

        if (owner != other.owner) return false
        if (dbPointer != other.dbPointer) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashes the same two fields that equals compares, so equal references hash alike.
        var result = owner.hashCode()
        result = 31 * result + dbPointer.hashCode()
        return result
    }

    override fun close() {
        throw NullPointerException()
    }

    override fun nativePointer(): NativePointer<Any> {
        return dbPointer
    }

    override fun asLiveReference(): LiveRealmReference {
        // checkValid runs before this handle is returned to the caller.
        checkValid()
        return this
    }

    override fun isFrozen(): Boolean {
        checkValid()
        val pointer = nativePointer()
        // The same LongPointerWrapper cast as in freeze applies here.
        return realmcJNI.realm_is_frozen((pointer as LongPointerWrapper<*>).ptr)
    }

    override fun toString(): String {
        return "LiveRealmReference(owner=$owner, dbPointer=$dbPointer)"
    }
}
