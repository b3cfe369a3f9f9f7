/*
 * Acts as one of two callbacks chosen by kind. Kind 0 sets value as a FunctionBuilder's return
 * type with the common qualifier. Any other kind inserts the argument's wrapped Realm value into
 * the native set behind the PuzzleScreen in value and returns the inserted flag.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.schema

import app.core.realm.PuzzleScreen
import io.realm.kotlin.internal.interop.realmcJNI

class SetInsertFunction(val value: Any, val kind: Int) : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? {
        when (kind) {
            0 -> {
                value as String
                p1 as SignatureTable.ClassEntry.FunctionBuilder
                p1.setReturnType(value, arrayOf(MatchFieldIcons.commonQualifier))
                return Unit
            }
            else -> {
                val realmValue = (p1 as io.realm.kotlin.internal.interop.v).a
                val pointer = (value as PuzzleScreen).nativePointer
                // One-element arrays act as out-parameters that the native call writes into.
                val size = LongArray(1)
                val inserted = BooleanArray(1)
                val ptr = pointer.ptr
                // reading this field triggers the static initialization of the interop class
                io.realm.kotlin.internal.interop.D_2.a
                realmcJNI.realm_set_insert(ptr, realmValue.a, realmValue, size, inserted)
                return inserted[0]
            }
        }
    }
}
