/*
 * Collects helpers on one open class and its companion object: a stack-trace shortener that stops
 * copying a repeated section after a few repeats, and converters that turn primary keys and query
 * arguments into Realm native values and a native argument array. It also holds a JVM
 * internal-name builder used by a recursive type mapper, a converter for ad-services topics, a
 * polymorphic decode call, a view tag setter, and base-10 parsers for unsigned Int and Long text.
 * For a query, toQueryArgs calls toQueryArgValue on each single value and on each list element,
 * then copies the results into a native array that the allocator's scope keeps alive. The members
 * keep no fields of their own.
 */
package app.first

import android.adservices.topics.EncryptedTopic
import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.Topic
import android.view.View
import io.realm.kotlin.internal.interop.realm_query_arg_t
import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.realmcJNI
import java.util.ArrayDeque
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import kotlin.jvm.internal.G_2

/**
 * Holds no state, so any instance behaves like any other; the query, naming, type, topics, tag and
 * parsing helpers are all static members of the companion object.
 */
open class RealmQueryInternals : O.Q_2, X2.b_2, com.google.gson.internal.i_2 {
    /**
     * Each call returns a new, empty deque, so callers never share one.
     */
    override fun h(): Any {
        return ArrayDeque<Any>()
    }

    /**
     * Walks the trace once and remembers where each element was last seen; a repeat of an earlier
     * element marks a possibly repeated section that runs from that earlier position up to here.
     */
    override fun c(elements: Array<StackTraceElement>): Array<StackTraceElement> {
        val out = arrayOfNulls<StackTraceElement>(elements.size)
        var outSize = 0
        var repeatCount = 1
        val recordedLine = HashMap<StackTraceElement, Int>()

        // currentPos can jump forward by a whole section, because lastPos moves to the end of a
        // matched repeat.
        var currentPos = 0
        while (currentPos < elements.size) {
            val stackLine = elements[currentPos]
            val lookUpPos = recordedLine[stackLine]
            var lastPos = currentPos
            var repeated = false

            // Example: for A B A B, A is found again at position 2 with lookUpPos 0, so the
            // candidate section is 2 long and elements 2 to 3 are compared with elements 0 to 1.
            if (lookUpPos != null) {
                // Possible repeated section found
                val sectionLength = currentPos - lookUpPos
                // A section that would run past the end of the trace is never checked, and its
                // elements are copied one by one as normal lines.
                if (currentPos + sectionLength <= elements.size) {
                    // The repeated section so far is not at the end of the stack trace
                    var somethingDiffers = false
                    for (k in 0 until sectionLength) {
                        if (!elements[lookUpPos + k].equals(elements[currentPos + k])) {
                            // Mismatch found
                            somethingDiffers = true
                            break // inner loop
                        }
                    }
                    // repeatCount starts at 1 and goes up with each copied repeat, so at most 9
                    // repeats in a row are copied; later ones are skipped whole, since lastPos
                    // still moves past them.
                    if (!somethingDiffers) {
                        // Only the first repetitions of a section are copied
                        if (repeatCount < 10) {
                            System.arraycopy(elements, currentPos, out, outSize, sectionLength)
                            outSize += sectionLength
                            repeatCount++
                        }
                        lastPos = currentPos + sectionLength - 1
                        repeated = true
                    }
                }
            }
            // A non-repeating element restarts the count, so a section that repeats again later
            // gets its own 9 copies.
            if (!repeated) {
                // Normal trace line
                out[outSize] = stackLine
                outSize++
                repeatCount = 1
            }
            // Only the position of the element at currentPos is updated; when a section is
            // skipped, its other elements keep their older recorded positions.
            recordedLine.put(stackLine, currentPos)
            currentPos = lastPos + 1
        }

        val res = arrayOfNulls<StackTraceElement>(outSize)
        System.arraycopy(out, 0, res, 0, outSize)
        // The shortened copy is returned only when something was dropped; otherwise the caller
        // gets its own array back, not a copy.
        if (outSize < elements.size) {
            @Suppress("UNCHECKED_CAST")
            return res as Array<StackTraceElement>
        }
        return elements // No change
    }

    override fun b() {
    }

    override fun d() {
    }

    companion object {

        @JvmStatic
        fun toPrimaryKeyValue(
            allocator: io.realm.kotlin.internal.interop.i_2,
            primaryKey: Any?
        ): realm_value_t {
            // A null key is handed to allocator.i() and needs no converter lookup.
            return if (primaryKey == null) {
                allocator.i()
            } else {
                // The converter comes from the map in v6.m_2.a, keyed by G_2.a.b of the key's
                // class; a type with no entry throws, and the message names the key and that type.
                val transport = (v6.m_2.a as Map<*, *>)[G_2.a.b(primaryKey.javaClass)] as app.core.realm.P0_2?
                    ?: throw IllegalArgumentException("Cannot use object '$primaryKey' of type '${G_2.a.b(primaryKey.javaClass).t()}' as primary key argument")
                transport.a(allocator, primaryKey)
            }
        }

        @JvmStatic
        fun toQueryArgValue(
            allocator: io.realm.kotlin.internal.interop.i_2,
            value: Any?
        ): realm_value_t {
            if (value == null) {
                return allocator.i()
            }
            // Handles the cases that return early or are rejected: values of type G6.g_2, values
            // that are not G6.d_2, and G6.d_2 values holding an object or a collection; any other
            // G6.d_2 continues as realmAny.
            val realmAny: G6.d_2 = try {
                // An object value without a native pointer from C2.c_2.g throws, and the catch
                // below adds the prefix "Invalid query argument:" to the message.
                if (value is G6.g_2) {
                    val nativePointer = C2.c_2.g(value as G6.a_2)
                        ?: throw IllegalArgumentException("Cannot lookup unmanaged objects in realm")
                    return allocator.j(nativePointer)
                }
                // Plain values use the same class-keyed converter map as primary keys.
                if (value !is G6.d_2) {
                    val transport = (v6.m_2.a as Map<*, *>)[G_2.a.b(value.javaClass)] as app.core.realm.P0_2?
                        ?: throw IllegalArgumentException("Cannot convert primitive type '$value' of type '${G_2.a.b(value.javaClass).t()}' as query argument")
                    return transport.a(allocator, value)
                }
                when (value.getType()) {
                    G6.d_2.a_2.OBJECT -> {
                        val nativePointer = C2.c_2.g(value.g(G_2.a.b(G6.a_2::class.java)))
                            ?: throw IllegalArgumentException("Cannot lookup unmanaged objects in realm")
                        return allocator.j(nativePointer)
                    }

                    // Lists and dictionaries held in a single value are refused; real collections
                    // are taken apart by toQueryArgs before they get here.
                    G6.d_2.a_2.LIST, G6.d_2.a_2.DICTIONARY -> throw IllegalArgumentException(
                        "Cannot pass unmanaged collections as input argument"
                    )

                    else -> {}
                }
                value
            } catch (e: IllegalArgumentException) {
                throw IllegalArgumentException("Invalid query argument: " + e.message, e)
            }

            // Each remaining type goes to its own allocator call; only object-id and UUID values
            // use the transport object read here.
            val transport = io.realm.kotlin.internal.interop.h.a
            try {
                return when (realmAny.getType()) {
                    G6.d_2.a_2.INT -> allocator.h(realmAny.h())
                    G6.d_2.a_2.BOOL -> allocator.b(realmAny.k())
                    G6.d_2.a_2.STRING -> allocator.k(realmAny.e())
                    G6.d_2.a_2.BINARY -> allocator.c(realmAny.c())
                    G6.d_2.a_2.TIMESTAMP -> allocator.l(realmAny.l() as v6.n0_2)
                    G6.d_2.a_2.FLOAT -> allocator.f(realmAny.a())
                    G6.d_2.a_2.DOUBLE -> allocator.e(realmAny.j())
                    G6.d_2.a_2.DECIMAL128 -> allocator.d(realmAny.f())
                    G6.d_2.a_2.OBJECT_ID -> transport.a(realmAny.b().j())
                    G6.d_2.a_2.UUID -> transport.b(realmAny.i().a())
                    else -> {
                        // Types with no case here throw UnsupportedOperationException, which the
                        // catch below does not wrap, because it only catches
                        // IllegalArgumentException.
                        throw UnsupportedOperationException("If you want to convert a 'RealmAny' instance containing an object to a 'RealmValue' use 'realmAnyToRealmValue' (when working with 'RealmQuery') or 'realmAnyToRealmValueWithObjectImport' (when using an accessor).")
                    }
                }
            } catch (e: IllegalArgumentException) {
                throw IllegalArgumentException("Invalid query argument: " + e.message, e)
            }
        }

        @JvmStatic
        fun toQueryArgs(
            allocator: io.realm.kotlin.internal.interop.i_2,
            queryArgs: Array<out Any?>
        ): io.realm.kotlin.internal.interop.s_2 {
            // One entry per caller argument, in order, so argument index i in the query matches
            // queryArgs[i].
            val args = ArrayList<io.realm.kotlin.internal.interop.r_2>(queryArgs.size)
            // Collection is checked before Iterable, so sized collections are filled directly, and
            // only other iterables are first turned into a list to learn their size.
            queryArgs.forEach { arg: Any? ->
                when (arg) {
                    is Collection<*> -> {
                        // allocator.a(size) gives a native value array, and each element is
                        // converted and stored at its index, so a list of 3 ids fills slots 0 to
                        // 2.
                        val value = allocator.a(arg.size)
                        arg.forEachIndexed { index: Int, primitiveValue: Any? ->
                            val queryArg =
                                toQueryArgValue(allocator, primitiveValue)
                            val items = value.b
                            realmcJNI.valueArray_setitem(realm_value_t.b(items), items, index, realm_value_t.b(queryArg), queryArg)
                        }
                        // Wraps the filled array as a list argument; the native step below sets it
                        // with is_list true and its own element count.
                        args.add(io.realm.kotlin.internal.interop.t(value))
                    }
                    is Iterable<*> -> {
                        val elements = arg.asSequence().toList()
                        val value = allocator.a(elements.size)
                        elements.forEachIndexed { index: Int, primitiveValue: Any? ->
                            val queryArg =
                                toQueryArgValue(allocator, primitiveValue)
                            val items = value.b
                            realmcJNI.valueArray_setitem(realm_value_t.b(items), items, index, realm_value_t.b(queryArg), queryArg)
                        }
                        args.add(io.realm.kotlin.internal.interop.t(value))
                    }
                    else -> {
                        // Any argument that is not a collection or iterable counts as one value,
                        // including arrays and null.
                        val queryArg = toQueryArgValue(allocator, arg)
                        args.add(io.realm.kotlin.internal.interop.u_2(queryArg))
                    }
                }
            }

            // Everything added to scope.a stays reachable for as long as that scope lives; the
            // list arguments and the final result are added to it.
            val scope = allocator.a
            // A pointer of 0 leaves argArray null, and the !! on the result then throws.
            val arrayPointer = realmcJNI.new_queryArgArray(args.size)
            val argArray: realm_query_arg_t? =
                if (arrayPointer == 0L) null else realm_query_arg_t(arrayPointer, false)
            args.forEachIndexed { index: Int, arg: io.realm.kotlin.internal.interop.r_2 ->
                val outArgument = realm_query_arg_t(realmcJNI.new_realm_query_arg_t(), true)
                // Each native argument records how many values it holds: the list length for list
                // arguments, and exactly 1 for single values.
                when (arg) {
                    is io.realm.kotlin.internal.interop.t -> {
                        val valueList = arg.a
                        realmcJNI.realm_query_arg_t_nb_args_set(outArgument.a, outArgument, valueList.a)
                        realmcJNI.realm_query_arg_t_is_list_set(outArgument.a, outArgument, true)
                        val items = valueList.b
                        realmcJNI.realm_query_arg_t_arg_set(outArgument.a, outArgument, realm_value_t.b(items), items)
                        // List arguments are kept alive by the allocator's scope
                        scope.a.add(arg)
                    }
                    is io.realm.kotlin.internal.interop.u_2 -> {
                        realmcJNI.realm_query_arg_t_nb_args_set(outArgument.a, outArgument, 1L)
                        realmcJNI.realm_query_arg_t_is_list_set(outArgument.a, outArgument, false)
                        val single = arg.a
                        realmcJNI.realm_query_arg_t_arg_set(outArgument.a, outArgument, realm_value_t.b(single), single)
                    }
                }
                // The filled argument is stored at the same index it had in queryArgs.
                realmcJNI.queryArgArray_setitem(argArray?.a ?: 0L, argArray, index, outArgument.a, outArgument)
            }
            // The count passed in is args.size, which equals queryArgs.size, so the native side
            // reads as many entries as were set.
            val result = io.realm.kotlin.internal.interop.s_2(args.size.toLong(), argArray!!)
            scope.a.add(result)
            return result
        }

        @JvmStatic
        fun getInternalName2(
            klass: m7.e_2,
            typeMappingConfiguration: E7.D_2
        ): String {
            // The class's container decides the form of the name: a package prefix, or an
            // enclosing class joined with $.
            val container: m7.k_2 = klass.d_5()
            // When klass.getName() is null, or its b flag is set, the fallback name L7.h.c is used
            // instead.
            val name = (klass.getName()?.takeIf { !it.b } ?: L7.h.c).d()
            // Example: container name a.b and class Outer give a/b/Outer, and a class Inner nested
            // in it gives a/b/Outer$Inner; when the container name's d() is true, the class name
            // stands alone.
            return when (container) {
                is app.classes.D_2 -> {
                    val packageFqName: L7.c_2 = container.c()
                    if (packageFqName.d()) {
                        name
                    } else {
                        "${packageFqName.b().replace(oldChar = '.', newChar = '/')}/$name"
                    }
                }

                is m7.e_2 -> {
                    // The enclosing class is named the same way first, so several levels of
                    // nesting join as Outer$Mid$Inner.
                    getInternalName2(
                        container,
                        typeMappingConfiguration
                    ) + "\$" + name
                }

                else -> throw IllegalArgumentException("Unexpected container: $container for $klass")
            }
        }

        @JvmStatic
        fun toTopicsResult(response: GetTopicsResponse): y0.f_2 {
            // Each plain topic keeps its taxonomy version, model version and topic id, and each
            // encrypted topic keeps its bytes, key identifier and encapsulated key; both lists
            // keep the response's order.
            return y0.f_2(response.topics.map { topic: Topic -> y0.n_2(topic.taxonomyVersion, topic.modelVersion, topic.topicId)
            }, response.encryptedTopics.map { topic: EncryptedTopic -> y0.a_2(topic.encryptedTopic, topic.keyIdentifier, topic.encapsulatedKey) })
        }

        @JvmStatic
        fun mapType(
            kotlinType: c8.z_2,
            mode: E7.E_2,
            writeGenericType: (Any?, Any?, Any?) -> Any?
        ): Any {
            // Annotation mode keeps array element types in the caller's mode, and lets a matching
            // class descriptor map straight to java/lang/Class.
            val isAnnotationMode = mode.c
            // The type is rebuilt from its receiver, context receivers, parameter types and return
            // type, with one more parameter made by c8.C_2.c from suspendTypeConstructor and the
            // return type, and the rebuilt type is mapped in its place.
            if (j7.h.i(kotlinType)) {
                // Suspend function types are mapped through an equivalent plain function type
                j7.h.i(kotlinType)
                val builtIns = i6.r_2.i(kotlinType)
                val annotations = kotlinType.getAnnotations()
                val receiverType = j7.h.f(kotlinType)
                val contextReceiverTypes = j7.h.d(kotlinType)
                val parameterTypes = j7.h.g(kotlinType).map { projection: c8.d0_2 -> projection.getType() }
                val attributes = c8.W_2.c
                val suspendTypeConstructor = j7.n_2.a.g()
                j7.h.h(kotlinType)
                val returnType = J6.u_2.T(kotlinType.F0()).getType()
                return mapType(
                    j7.h.b(
                        builtIns,
                        annotations,
                        receiverType,
                        contextReceiverTypes,
                        J6.u_2.b0(
                            parameterTypes,
                            c8.C_2.c(attributes, suspendTypeConstructor, C2.a_2.f(i6.r_2.a(returnType)), false, null)
                        ),
                        i6.r_2.i(kotlinType).n(),
                        false
                    ).O0_3(kotlinType.I0()),
                    mode,
                    writeGenericType
                )
            }

            // The simple type comes from h; when h gives null, it comes from the flexible type's M
            // form, or from h again, and the !! throws if neither gives a type.
            var simpleType = d8.b_2.a_2.h(kotlinType)
            if (simpleType == null) {
                val flexibleType = d8.b_2.a_2.g(kotlinType)
                simpleType = if (flexibleType != null) {
                    d8.b_2.a_2.M(flexibleType) ?: d8.b_2.a_2.h(kotlinType)!!
                } else {
                    d8.b_2.a_2.h(kotlinType)!!
                }
            }
            val typeConstructor = d8.b_2.a_2.V(simpleType)
            var mapped: E7.s_2? = null
            // Primitives, primitive arrays and classes with a Java counterpart are resolved here;
            // anything else falls through to the descriptor-based cases below.
            if (d8.b_2.a_2.x(typeConstructor)) {
                if (typeConstructor !is c8.Y_2) {
                    val builder = StringBuilder("ClassicTypeSystemContext couldn't handle: ").append(typeConstructor)
                        .append(", ")
                    throw IllegalArgumentException(B0.c_2.b(G_2.a, typeConstructor.javaClass, builder).toString())
                }
                // A Kotlin primitive maps to its own JVM primitive, and becomes its wrapper class
                // when the type is nullable or marked by v7.B_2.p.
                val primitiveType = j7.j_2.s(typeConstructor.i() as m7.e_2)
                if (primitiveType != null) {
                    val primitive = when (primitiveType) {
                        j7.k_2.BOOLEAN -> E7.s_2.a
                        j7.k_2.CHAR -> E7.s_2.b
                        j7.k_2.BYTE -> E7.s_2.c
                        j7.k_2.SHORT -> E7.s_2.d
                        j7.k_2.INT -> E7.s_2.e
                        j7.k_2.FLOAT -> E7.s_2.f
                        j7.k_2.LONG -> E7.s_2.g
                        j7.k_2.DOUBLE -> E7.s_2.h
                    }
                    // Nullable primitives are mapped to their wrapper classes
                    val isNullable = d8.b_2.a_2.G(kotlinType) || d8.b_2.a_2.t(kotlinType, v7.B_2.p)
                    mapped = if (isNullable) {
                        val primitiveJvmType = primitive.i
                        if (primitiveJvmType != null) {
                            E7.s_2.b_2(T7.b_2.b(primitiveJvmType.getWrapperFqName()).d())
                        } else {
                            primitive
                        }
                    } else {
                        primitive
                    }
                } else {
                    val primitiveArrayType = j7.j_2.q(typeConstructor.i() as m7.e_2)
                    if (primitiveArrayType != null) {
                        // A primitive array maps to "[" plus its element descriptor; for an int
                        // array that is [I.
                        mapped = E7.t.a("[" + T7.c_2.get(primitiveArrayType).getDesc())
                    } else {
                        val descriptor = typeConstructor.i()
                        if (descriptor != null && j7.j_2.I(descriptor)) {
                            val fqName = S7.d_2.h(typeConstructor.i() as m7.e_2)
                            val javaClassId = l7.c_2.f(fqName)
                            if (javaClassId != null) {
                                // A Java class id listed in l7.c_2.n is left unmapped unless
                                // mode.g is set, and then goes on to the class mapping below.
                                if (mode.g || !l7.c_2.n.any { it.a == javaClassId }) {
                                    mapped = E7.s_2.b_2(T7.b_2.e(javaClassId))
                                }
                            }
                        }
                    }
                }
            }

            if (mapped != null) {
                // When mode.a is set, a primitive result is also boxed to its wrapper class, even
                // for a non-null type.
                if (mode.a && mapped is E7.s_2.c_2) {
                    val primitiveJvmType = mapped.i
                    if (primitiveJvmType != null) {
                        mapped = E7.s_2.b_2(T7.b_2.b(primitiveJvmType.getWrapperFqName()).d())
                    }
                }
                // writeGenericType is called with the final result, so the caller sees each mapped
                // type once, after any boxing.
                writeGenericType(kotlinType, mapped, mode)
                return mapped
            }

            val kotlinTypeConstructor = kotlinType.H0()
            // An intersection type is mapped through its alternative type; with no alternative it
            // throws an AssertionError that lists the intersected types.
            if (kotlinTypeConstructor is c8.y_2) {
                val alternative = kotlinTypeConstructor.a
                    ?: throw AssertionError(
                        "There should be no intersection type in existing descriptors, but found: "
                                + J6.u_2.R(kotlinTypeConstructor.b, null, null, null, null, 63)
                    )
                return mapType(i6.r_2.q(alternative), mode, writeGenericType)
            }
            val descriptor = kotlinTypeConstructor.i()
                ?: throw UnsupportedOperationException("no descriptor for type constructor of $kotlinType")
            // A descriptor that e8.l_2.f accepts maps to error/NonExistentClass, and
            // writeGenericType is not called.
            if (e8.l_2.f(descriptor)) {
                val errorType = E7.s_2.b_2("error/NonExistentClass")
                descriptor as m7.e_2
                return errorType
            }
            val isClass = descriptor is m7.e_2
            // An array class must have exactly one type argument; an in-projected element maps to
            // java/lang/Object, and other elements are mapped first and prefixed with "[".
            if (isClass && j7.j_2.x(kotlinType)) {
                if (kotlinType.F0().size != 1) {
                    throw UnsupportedOperationException("arrays must have one type argument")
                }
                val memberProjection = kotlinType.F0()[0] as c8.d0_2
                val memberType = memberProjection.getType()
                val arrayElementType = if (memberProjection.c() == c8.p0_2.IN_VARIANCE) {
                    E7.s_2.b_2("java/lang/Object")
                } else {
                    val variance = memberProjection.c()
                    // Outside annotation mode, the element is mapped with the mode for its
                    // variance (h, i or f), falling back to the current mode when that one is
                    // null.
                    val memberMode = if (!isAnnotationMode) {
                        when (variance) {
                            c8.p0_2.IN_VARIANCE -> mode.h ?: mode
                            c8.p0_2.INVARIANT -> mode.i ?: mode
                            else -> mode.f ?: mode
                        }
                    } else {
                        mode
                    }
                    mapType(memberType, memberMode, writeGenericType)
                }
                return E7.t.a("[" + E7.t.b(arrayElementType as E7.s_2))
            }
            if (isClass) {
                // When O7.j_2.b accepts the descriptor and mode.b is off, the type is expanded
                // through F5.E_2.b and mapped again, in a copy of the mode whose second argument
                // is true.
                if (O7.j_2.b(descriptor) && !mode.b) {
                    val expandedType = F5.E_2.b(kotlinType, HashSet()) as c8.z_2?
                    if (expandedType != null) {
                        return mapType(
                            expandedType,
                            E7.E_2(mode.a, true, mode.c, mode.d, mode.e, mode.f, mode.g, mode.h, mode.i, 512),
                            writeGenericType
                        )
                    }
                }
                // In annotation mode, a descriptor that j7.j_2.b matches against j7.m_2.a_2.Q maps
                // to java/lang/Class.
                if (isAnnotationMode) {
                    if (j7.j_2.b(descriptor as m7.e_2, j7.m_2.a_2.Q)) {
                        val classType = E7.s_2.b_2("java/lang/Class")
                        writeGenericType(kotlinType, classType, mode)
                        return classType
                    }
                }
                var classDescriptor = descriptor as m7.e_2
                classDescriptor.a()
                // Enum entries are mapped to their enum class
                if (classDescriptor.getKind() == m7.f_2.ENUM_ENTRY) {
                    // An enum entry is named after its enum class, so every entry maps to the same
                    // class type.
                    classDescriptor = classDescriptor.d_5() as m7.e_2
                }
                // The class type is built from its internal name, with dots turned into slashes
                // and $ between nested classes.
                val internalName = getInternalName2(classDescriptor.a(), E7.D_2.a)
                val classType = E7.s_2.b_2(internalName)
                writeGenericType(kotlinType, classType, mode)
                return classType
            }
            // A descriptor of type app.classes.Z_2 maps through its upper bound, made nullable
            // when the type is; l8.d_2.a is passed as the writer in place of the caller's
            // writeGenericType.
            if (descriptor is app.classes.Z_2) {
                val upperBound = i6.r_2.k(descriptor)
                return mapType(
                    if (kotlinType.I0()) i6.r_2.n(upperBound) else upperBound,
                    mode,
                    l8.d_2.a
                )
            }
            // Only an m7.Y_2 descriptor, and only while mode.j is set, maps through its D() type;
            // every other descriptor throws.
            if (descriptor !is m7.Y_2 || !mode.j) {
                throw UnsupportedOperationException("Unknown type $kotlinType")
            }
            return mapType(descriptor.D(), mode, writeGenericType)
        }

        @JvmStatic
        fun decodePolymorphic(
            format: I8.b_2,
            discriminator: String,
            element: I8.w,
            deserializer: D8.c_2
        ): Any? {
            // Decodes the element with the deserializer, through a J8.v built from the format, the
            // element, the discriminator and the deserializer's descriptor.
            return J8.v(format, element, discriminator, deserializer.getDescriptor()).e(deserializer)
        }

        @JvmStatic
        fun setOwnerTag(view: View, owner: androidx.activity.v?) {
            // Stores owner on the view under one fixed tag key, so code that reads the same key
            // finds it; a null owner puts null under that key.
            view.setTag(2131299031, owner)
        }

        @JvmStatic
        fun toUIntOrNull(text: String): I6.s_2? {
            E.e_2.e(10)
            val length = text.length
            // Empty text gives null.
            if (length == 0) {
                return null
            }
            var result = 0
            val firstChar = text[0]
            var index: Int
            // A leading '+' is skipped; any other character below '0' (such as '-'), or a lone
            // "+", gives null, so "+7" gives 7 and "-3" gives null.
            if (firstChar < '0') {
                index = 1
                if (length == 1 || firstChar != '+') {
                    return null
                }
            } else {
                index = 0
            }
            // Values above this limit may overflow when multiplied by the radix
            var limitBeforeMul = 119304647
            // Each character must be a decimal digit, or the result is null; "4x" stops at the x.
            while (index < length) {
                val digit = Character.digit(text[index].code, 10)
                if (digit < 0) {
                    return null
                }
                // The starting limit is a quick first bound; the first time result passes it, the
                // limit is replaced by the unsigned maximum divided by 10, and passing that exact
                // bound as well gives null.
                if (java.lang.Integer.compareUnsigned(result, limitBeforeMul) > 0) {
                    if (limitBeforeMul != 119304647) {
                        return null
                    }
                    limitBeforeMul = java.lang.Integer.divideUnsigned(-1, 10)
                    if (java.lang.Integer.compareUnsigned(result, limitBeforeMul) > 0) {
                        return null
                    }
                }
                // Example: for "42", result goes from 0 to 4, then 4 times 10 plus 2 gives 42.
                val beforeAdding = result * 10
                result = digit + beforeAdding
                // When result is smaller than beforeAdding as unsigned values, adding the digit
                // wrapped past the unsigned maximum, so the text is out of range and null is
                // returned.
                if (java.lang.Integer.compareUnsigned(result, beforeAdding) < 0) {
                    return null
                }
                index++
            }
            // Returns the 32 parsed bits wrapped as an I6.s_2.
            return I6.s_2(result)
        }

        @JvmStatic
        fun toULongOrNull(text: String): I6.u_2? {
            E.e_2.e(10)
            val length = text.length
            if (length == 0) {
                return null
            }
            var index = 0
            val firstChar = text[0]
            // Same sign rule as the Int parser: only a leading '+' is skipped, and a lone "+"
            // gives null.
            if (firstChar < '0') {
                index = 1
                if (length == 1 || firstChar != '+') {
                    return null
                }
            }
            val radix = 10L
            var result = 0L
            // Values above this limit may overflow when multiplied by the radix
            var limitBeforeMul = 512409557603043100L
            // Same digit loop as the Int parser, with a 64-bit result compared as unsigned.
            while (index < length) {
                val digit = Character.digit(text[index].code, 10)
                if (digit < 0) {
                    return null
                }
                // As in the Int parser, the starting limit is replaced once by the unsigned
                // maximum divided by 10, and passing that bound too gives null.
                if (java.lang.Long.compareUnsigned(result, limitBeforeMul) > 0) {
                    if (limitBeforeMul != 512409557603043100L) {
                        return null
                    }
                    limitBeforeMul = java.lang.Long.divideUnsigned(-1L, radix)
                    if (java.lang.Long.compareUnsigned(result, limitBeforeMul) > 0) {
                        return null
                    }
                }
                val beforeAdding = result * radix
                // The digit is 0 to 9 here, so masking it to 32 bits leaves it unchanged.
                result = (digit.toLong() and 0xffffffffL) + beforeAdding
                // A result below beforeAdding, compared as unsigned values, means the addition
                // wrapped, so the text does not fit and null is returned.
                if (java.lang.Long.compareUnsigned(result, beforeAdding) < 0) {
                    return null
                }
                index++
            }
            return I6.u_2(result)
        }
    }
}
