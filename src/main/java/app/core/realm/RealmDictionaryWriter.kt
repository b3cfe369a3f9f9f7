/*
 * Replaces the content of one dictionary property on a stored object. invoke first sets the
 * dictionary on the property and fetches its native handle. It then clears it, wraps it in
 * dictionary operators and puts every entry of content into it using the given write mode and
 * cache.
 */
package app.core.realm

import app.core.model.WriteMode
import app.core.types.RealmObjectType
import app.core.types.StoredValue
import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.realmcJNI

class RealmDictionaryWriter(
        val receiver: RealmReferenceHolder<out RealmObjectType>,
        val propertyKey: Long,
        val content: Any,
        val writeMode: WriteMode,
        val cache: Map<RealmObjectType, RealmObjectType>
) : Function1<StoredValue, Unit> {

    override fun invoke(realmValue: StoredValue) {
        val realmReference = receiver.pointer
        realmcJNI.realm_set_dictionary(realmReference.ptr, propertyKey)

        val dictionary = LongPointerWrapper(realmcJNI.realm_get_dictionary(realmReference.ptr, propertyKey))
        // Clearing first means that afterwards the dictionary holds only the entries of content,
        // never a merge with the old ones.
        realmcJNI.realm_dictionary_clear(dictionary.ptr)

        val value = DictionaryOperators.create(receiver.typeResolver, receiver.realmRef, dictionary, false, false)
        // content must be a StoredValue, or this cast throws ClassCastException.
        RealmMapOps.MapFiller.putAll(value, (content as StoredValue).asDictionary(), writeMode, cache)
    }
}
