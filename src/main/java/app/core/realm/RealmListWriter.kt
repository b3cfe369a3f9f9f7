/*
 * Replaces the content of one list property on a stored object. invoke sets the list on the
 * property, fetches and clears its native handle, then inserts all of content through list
 * operators. It returns whatever insertAll returns.
 */
package app.core.realm

import app.core.list.ListOperators
import app.core.model.WriteMode
import app.core.types.RealmObjectType
import app.core.types.StoredValue
import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.realmcJNI

class RealmListWriter(val receiver: RealmReferenceHolder<out RealmObjectType>,
                      val propertyKey: Long,
                      val content: Any,
                      val writeMode: WriteMode,
                      val cache: Map<RealmObjectType, RealmObjectType>
) : Function1<StoredValue, Any?> {

    override fun invoke(realmValue: StoredValue): Any? {
        val realmReference = receiver.pointer
        realmcJNI.realm_set_list(realmReference.ptr, propertyKey)
        val list = LongPointerWrapper(realmcJNI.realm_get_list(realmReference.ptr, propertyKey))
        realmcJNI.realm_list_clear(list.ptr)
        // Inserting at index 0 of the just-cleared list keeps the order of content. content must
        // be a StoredValue, or the cast throws.
        return RealmListOps.ListFiller.insertAll(ListOperators.create(receiver.typeResolver, receiver.realmRef, list, false, false), 0, (content as StoredValue).asList(), writeMode, cache)
    }
}
