/*
 * ValueHelper's static helpers live in its companion, and its only instance member supplies an
 * empty sorted set. parseNode recursively turns plain values, maps and lists into database nodes.
 * toMap and toList turn org.json trees into maps and lists, and decodeJwtPayload uses them on the
 * middle segment of a token. Realm objects come from createManagedObject or getObjectFromRealm,
 * which both take an instance from the mediator and pass it to initManagedObject to attach a
 * RealmObjectState; getObjectIdentifier later reads that state back and throws when there is none.
 * The remaining helpers raise argument errors, close resources and write out bytes of a long.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.data

import app.auth2.PickSlots
import app.bridge.CallbackBridge
import app.classes.OwnerAnnotations
import app.util.ValueConverter
import app.core.realm.ActivityHost
import app.core.realm.ObjectIdentifier
import app.core.realm.RealmObjectState
import app.core.realm.RealmReference
import app.reflect.SerializersModuleHolder
import app.text.MessageBuilder
import app.types.TypeUtils

import com.google.android.gms.common.internal.Preconditions
import com.google.firebase.database.DatabaseException
import com.google.gson.internal.i_2

import io.realm.kotlin.internal.interop.D_2
import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.j_2
import io.realm.kotlin.internal.interop.o_2
import io.realm.kotlin.internal.interop.realmcJNI

import android.text.TextUtils
import android.util.Base64
import android.util.Log

import java.io.Closeable
import java.io.UnsupportedEncodingException
import java.util.Collections
import java.util.TreeSet

import org.json.JSONArray
import org.json.JSONObject

open class ValueHelper : PickSlots, i_2<Any> {


    /**
     * Returns a new empty TreeSet on each call, so no two callers share one; because it has no
     * comparator, its elements must be mutually Comparable.
     */
    override fun h(): Any {
        return TreeSet<Any>()
    }
    companion object {

        /**
         * Starts as null and lives on the companion, so every caller reads and writes the same
         * slot.
         */
        var instance: ValueHelper? = null
        /**
         * Always throws. The index picks the parameter name and the method name: 5 gives "subtype"
         * and "assertSubtype", while 3 gives "a" and "assertEqualTypeConstructors".
         */
        fun throwNotNullArgument(i: Int) {
            val args = arrayOfNulls<Any>(3)
            when (i) {
                1, 4 -> args[0] = "b"
                2, 7 -> args[0] = "typeCheckingProcedure"
                5, 10 -> args[0] = "subtype"
                6, 11 -> args[0] = "supertype"
                8 -> args[0] = "type"
                9 -> args[0] = "typeProjection"
                else -> args[0] = "a"
            }
            // Only the parameter name and method name vary; the class name in the message is
            // fixed.
            args[1] = "kotlin/reflect/jvm/internal/impl/types/checker/TypeCheckerProcedureCallbacksImpl"
            when (i) {
                3, 4 -> args[2] = "assertEqualTypeConstructors"
                5, 6, 7 -> args[2] = "assertSubtype"
                8, 9 -> args[2] = "capture"
                10, 11 -> args[2] = "noCorrespondingSupertype"
                else -> args[2] = "assertEqualTypes"
            }
            val message = String.format(
                "Argument for @NotNull parameter '%s' of %s.%s must not be null",
                *args
            )
            throw IllegalArgumentException(message)
        }

        // Converts plain values, maps and lists into nodes; ".priority", ".value" and ".sv" keys are handled specially.
        fun parseNode(value: Any?, priority: app.nodes.CollectionUtils?): app.nodes.CollectionUtils {
            // Any ClassCastException raised while walking the input is rethrown as a
            // DatabaseException, for example one from a map key that is not a String.
            try {
                var mutableValue: Any? = value
                var priority: app.nodes.CollectionUtils? = priority

                // The priority is read before ".value" is unwrapped. So {".value": 5, ".priority":
                // 1} gives a LongNode of 5 with the priority parsed from 1, which replaces the
                // priority argument.
                if (mutableValue is Map<*, *> && mutableValue.containsKey(".priority")) {
                    priority = ValueConverter.toNode(
                        null,
                        mutableValue[".priority"]
                    )
                }
                if (mutableValue is Map<*, *> && mutableValue.containsKey(".value")) {
                    mutableValue = mutableValue[".value"]
                }
                // A null value, including a null ".value", gives EMPTY and drops any priority.
                if (mutableValue == null) {
                    return app.nodes.PickSlots.EMPTY
                } else if (mutableValue is String) {
                    return app.nodes.CountdownTimer(
                        mutableValue as String,
                        priority
                    )
                } else if (mutableValue is Long) {
                    return app.nodes.LongNode(
                        (mutableValue as Long).toLong(),
                        priority
                    )
                } else if (mutableValue is Int) {
                    return app.nodes.LongNode(
                        (mutableValue as Int?)!!.toLong(),
                        priority
                    )
                } else if (mutableValue is Double) {
                    return app.nodes.DoubleNode(
                        (mutableValue as Double).toDouble(),
                        priority
                    )
                } else if (mutableValue is Boolean) {
                    return app.nodes.SuccessCallback(
                        mutableValue as Boolean,
                        priority
                    )
                } else if (mutableValue !is Map<*, *> && mutableValue !is List<*>) {
                    throw DatabaseException("Failed to parse node with class " + mutableValue.javaClass.toString())
                } else {
                    val childrenMap: HashMap<app.nodes.NodeKey, app.nodes.CollectionUtils>
                    if (mutableValue is Map<*, *>) {
                        val childData: Map<String, Any?> = mutableValue as Map<String, Any?>
                        // A ".sv" key turns the whole map into a single AdManager node, and the
                        // raw map is passed over without its children being parsed here.
                        if (childData.containsKey(".sv")) {
                            return app.nodes.AdManager(
                                childData,
                                priority
                            )
                        }
                        childrenMap = HashMap(childData.size)
                        for (key in childData.keys) {
                            // Keys that start with a dot are skipped, so ".priority" and ".value"
                            // never become children.
                            if (!key.startsWith(".")) {
                                // Children are parsed with EMPTY as their default priority, so
                                // only their own ".priority" key can give them one.
                                val childNode: app.nodes.CollectionUtils =
                                    parseNode(
                                        childData[key],
                                        app.nodes.PickSlots.EMPTY
                                    )
                                // Empty children are dropped, so {"a": "x", "b": null} keeps only
                                // "a".
                                if (!childNode.isEmpty) {
                                    childrenMap[app.nodes.NodeKey.fromString(key)] =
                                        childNode
                                }
                            }
                        }
                    } else {
                        val childData: List<*> = mutableValue as List<Any?>
                        childrenMap = HashMap(childData.size)
                        // List indices become string keys. For ["x", null, "y"] the children are
                        // "0" and "2", which leaves a gap where the null was.
                        for (k in childData.indices) {
                            val key = k.toString()
                            val childNode: app.nodes.CollectionUtils =
                                parseNode(
                                    childData[k],
                                    app.nodes.PickSlots.EMPTY
                                )
                            if (!childNode.isEmpty) {
                                childrenMap[app.nodes.NodeKey.fromString(key)] =
                                    childNode
                            }
                        }
                    }
                    // A map or list whose children all came out empty collapses to EMPTY, and its
                    // priority is lost.
                    return if (childrenMap.isEmpty()) {
                        app.nodes.PickSlots.EMPTY
                    } else {
                        // Fewer than 25 children go through TreeBuilder.buildSmall, and larger
                        // sets go through LargeTree's builder; both builders get the keys, the map
                        // and Inflater2's key comparator.
                        app.nodes.Inflater2(
                            if (childrenMap.size < 25) app.trees.TreeBuilder.buildSmall(
                                ArrayList(
                                    childrenMap.keys
                                ), childrenMap, app.nodes.Inflater2.KEY_COMPARATOR
                            ) else app.trees.LargeTree.SuccessCallback.build(ArrayList(childrenMap.keys), childrenMap, app.nodes.Inflater2.KEY_COMPARATOR), priority)
                    }
                }
            } catch (e: ClassCastException) {
                throw DatabaseException("Failed to parse node", e)
            }
        }

        fun expectHyphen(i: Int, s: String) {
            // Throws when the character at i is not a hyphen; if i is past the end of s, the
            // string access throws first.
            if (s[i] != '-') {
                throw IllegalArgumentException(
                    MessageBuilder.buildText(
                        i,
                        "Expected '-' (hyphen) at index ",
                        ", but was '"
                    ).append(s[i]).append('\'').toString()
                )
            }
            return
        }

        /**
         * With no pending throwable, a failure from close propagates. Otherwise the failure is
         * added to th as suppressed and is not thrown.
         */
        fun closeSafely(closeable: Closeable?, th: Throwable?) {
            if (closeable != null) {
                if (th == null) {
                    closeable.close()
                    return
                }
                try {
                    closeable.close()
                } catch (th2: Throwable) {
                    th.addSuppressed(th2)
                }
            }
        }

        // Writes two hex characters per byte of value, from byte fromByte up to toByte (exclusive), most significant first.
        fun encodeLongBytes(value: Long, bytes: ByteArray, offset: Int, fromByte: Int, toByte: Int) {
            // Shifts count bytes from the least significant end, so fromByte 0 maps to shift 7
            // (bits 56..63) and toByte 8 maps to shift 0.
            val startShift = 8 - toByte
            val endShift = 8 - fromByte - 1
            // Returns at once when toByte <= fromByte, writing nothing. For example, fromByte 6
            // and toByte 8 give shifts 1 then 0, and four bytes are written from offset.
            if (endShift <= startShift - 1) {
                return
            }
            var shift = endShift
            var dst = offset
            while (true) {
                val byte = ((value shr (shift shl 3)) and 0xFF).toInt()
                // Each table entry packs two output bytes, and the high byte is written first. The
                // bytes array needs room for 2 × (toByte − fromByte) entries starting at offset.
                var hex = app.base.Inflater2.table[byte].toInt()
                bytes[dst++] = (hex shr 8).toByte()
                hex = (hex and 0xFF)
                bytes[dst++] = hex.toByte()
                if (shift == startShift) {
                    break
                }
                shift--
            }
            return
        }

        fun getObjectIdentifier(obj: app.model.SuccessCallback): ObjectIdentifier {
            // Unmanaged objects, which report no state, are rejected.
            val state: RealmObjectState<*> = getRealmObjectState(obj)
                ?: throw IllegalStateException("Identifier can only be calculated for managed objects.")
            val realm = state.realm
            val classKey = state.table.key()
            val objectPtr = state.pointer.ptr
            // reads D_2.a so that its class is initialized before the native call
            D_2.a
            val objectKey = realmcJNI.realm_object_get_key(objectPtr)
            val version = realm.getVersionCode()
            val name = realm.schema().owner.name()
            // The identifier combines the table's class key, the native object key, the realm's
            // version code and the schema owner's name.
            return ObjectIdentifier(
                classKey,
                objectKey,
                version,
                name
            )
        }

        fun getRealmObjectState(obj: app.model.SuccessCallback): RealmObjectState<*>? {
            // Casts to ActivityHost, so an argument that does not implement it throws
            // ClassCastException; a null result is what getObjectIdentifier treats as unmanaged.
            return (obj as ActivityHost).realmState()
        }

        fun initManagedObject(host: ActivityHost, realm: RealmReference, mediator: CallbackBridge, type: SerializersModuleHolder, ptr: LongPointerWrapper<app.data.SubscriptionListener>) {
            val className: String
            // For app.objects.SuccessCallback hosts the class name comes from the native table of
            // the object pointer; every other host takes it from the model class of type.
            if (host is app.objects.SuccessCallback) {
                val pointer = realm.nativePointer()
                val objectPtr = ptr.ptr
                // reads D_2.a so that its class is initialized before the native call
                D_2.a
                className = o_2.f(pointer, realmcJNI.realm_object_get_table(objectPtr)).a
            } else {
                className = TypeUtils.toModelClass(type).name()
            }
            // The new state bundles the class name, type, realm, mediator and object pointer, and
            // is handed to the host.
            host.attachState(RealmObjectState(className, type, realm, mediator, ptr))
        }

        fun decodeJwtPayload(jwtToken: String): Map<String, Any?> {
            // An empty token throws here, before any splitting.
            Preconditions.checkNotEmpty(jwtToken)
            // A token like "h.p.s" splits into three parts, and only "p" is decoded; fewer than
            // two parts log an error and return an empty map.
            val parts = jwtToken.split(".")
            return if (parts.size < 2) {
                Log.e("FirebaseAppCheck", "Invalid token (too few subsections):\n$jwtToken")
                Collections.emptyMap<String, Any>()
            } else {
                val rawPayload = parts[1]
                val decodedPayload: String
                // Only UnsupportedEncodingException is caught here, so an exception thrown by
                // Base64.decode itself leaves this method.
                decodedPayload = try {
                    String(Base64.decode(rawPayload, 11), charset("UTF-8"))
                } catch (e: UnsupportedEncodingException) {
                    Log.e("FirebaseAppCheck", "Unable to decode token (charset unknown):\n" + e)
                    return Collections.emptyMap()
                }
                // An empty decoded payload gives null, which becomes an empty map at the end.
                val jsonObject: Map<String, Any?>? = if (TextUtils.isEmpty(decodedPayload)) {
                    null
                } else {
                    try {
                        val jsonObject = JSONObject(decodedPayload)
                        if (jsonObject == JSONObject.NULL) null else jsonObject.toMap()
                    } catch (e: Exception) {
                        val logMessage = "Failed to parse JSONObject into Map:\n$e"
                        // Parse errors are logged only when Log.isLoggable allows it, and they
                        // still give an empty map.
                        if (Log.isLoggable("FirebaseAppCheck", 3)) {
                            Log.d("FirebaseAppCheck", logMessage)
                        }
                        Collections.emptyMap<String, Any>()
                    }
                }
                jsonObject ?: Collections.emptyMap()
            }
        }

        fun createLazyAnnotations(g: app.classes.PickSlots, annotationsOwner: app.owners.Inflater2): OwnerAnnotations =
            OwnerAnnotations(g, annotationsOwner, false)

        /**
         * Converts nested arrays and objects recursively. Unlike toMap, it keeps JSONObject.NULL
         * elements as they are instead of turning them into null.
         */
        fun JSONArray.toList(): ArrayList<Any?> {
            val list = arrayListOf<Any?>()
            for (i in 0 until length()) {
                var value = get(i)
                if (value is JSONArray) {
                    value = value.toList()
                } else if (value is JSONObject) {
                    value = value.toMap()
                }
                list.add(value)
            }
            return list
        }


        /**
         * Each JSONObject.NULL value becomes a Kotlin null, and nested arrays and objects are
         * converted recursively. The only org.json values left are NULL elements inside converted
         * arrays.
         */
        fun JSONObject.toMap(): app.maps.SuccessCallback<String, Any?> {
            val map = app.maps.SuccessCallback<String, Any?>()
            val keysItr = keys()
            while (keysItr.hasNext()) {
                val key = keysItr.next()
                var value = get(key)
                if (value is JSONArray) {
                    value = value.toList()
                } else if (value is JSONObject) {
                    value = value.toMap()
                } else if (value == JSONObject.NULL) {
                    value = null
                }
                map[key] = value
            }
            return map
        }


        /**
         * The mediator supplies the instance for clazz, and it is set up with the given pointer
         * before being returned.
         */
        fun createManagedObject(mediator: CallbackBridge, clazz: SerializersModuleHolder, ptr: LongPointerWrapper<app.data.SubscriptionListener>, realm: RealmReference): ActivityHost {
            val obj = mediator.mediatorFor(clazz)
            initManagedObject(obj, realm, mediator, clazz, ptr)
            return obj
        }


        fun getObjectFromRealm(
            j: j_2,
            clazz: SerializersModuleHolder,
            mediator: CallbackBridge,
            realm: RealmReference
        ): ActivityHost {
            val obj = mediator.mediatorFor(clazz)
            val pointer = realm.nativePointer()
            val realmPtr = (pointer as LongPointerWrapper<*>).ptr
            // reads D_2.a so that its class is initialized before the native call
            D_2.a
            // Looks the object up natively using the realm pointer and j's a and b fields, then
            // wraps the returned pointer for initManagedObject.
            val objectPtr = realmcJNI.realm_get_object(realmPtr, j.a, j.b)
            initManagedObject(obj, realm, mediator, clazz, LongPointerWrapper(objectPtr))
            return obj
        }
    }

}
