/*
 * Packs several operations into one function object. kind, fixed at construction, selects the
 * branch; context is cast to whatever that branch needs, and p1 is the call argument, so
 * mismatched types throw ClassCastException. Kinds 0 to 7 each have their own branch, and any
 * other kind reaches the last one. Branch 0 fills an annotation map through AnnotationCollector,
 * and branch 2 parses stored bytes into filtered descriptors. Branch 3 builds a HIDDEN annotation
 * for a redundant List member, and the last branch narrows candidates that share a string key.
 */
package app.metadata

import D7.e_2
import D7.i
import D7.u
import D7.w
import D7.x
import Z7.`n_2$b_2$a`
import b8.k0_2
import java.io.ByteArrayInputStream
import l7.S_2

class MetadataFunction(val context: Any?, val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val loader = context as e_2<Any?, Any?>
                val kotlinClass = p1 as u
                val map = HashMap<w, MutableList<Any?>>()
                val map1 = HashMap<w, Any?>()
                val map2 = HashMap<w, Any?>()
                // The collector writes into map during this visit, so the i built next holds the
                // filled map.
                kotlinClass.b(AnnotationCollector(loader, map, kotlinClass, map1))
                return i(map, map1, map2)
            }
            1 -> return context as b8.z
            2 -> {
                val scope = context as Z7.n_2.b_2
                val name = p1 as K7.f_2
                val bytesByName = scope.a
                val parser = F7.h_2.v
                val outer = scope.`this$0`
                val bs = bytesByName[name] as ByteArray?
                val list: List<F7.h_2>
                if (bs != null) {
                    val stream = ByteArrayInputStream(bs)
                    val reader = `n_2$b_2$a`(parser, stream, outer)
                    // Each element of the sequence comes from another reader.invoke() call on the
                    // same stream.
                    val sequence = m8.g_2(reader) { _: Any? -> reader.invoke() }
                    list = m8.o_2.w(m8.a_2(sequence)) as List<F7.h_2>
                } else {
                    // A name with no stored bytes skips parsing and uses I6.y_2.a as the proto
                    // list.
                    list = I6.y_2.a as List<F7.h_2>
                }
                val descriptors = ArrayList<Any?>(list.size)
                for (proto in list) {
                    val deserializer = outer.b.i
                    var descriptor: Z7.s_2? = deserializer.e(proto)
                    // Descriptors rejected by outer.r are dropped, as are null ones, so
                    // descriptors can end up shorter than list.
                    if (!outer.r(descriptor)) {
                        descriptor = null
                    }
                    if (descriptor != null) {
                        descriptors.add(descriptor)
                    }
                }
                outer.j(name, descriptors)
                return k8.a_2.f(descriptors)
            }
            3 -> {
                val owner = context as k7.i
                val pair = p1 as H6.k_2<*, *>
                val memberName = pair.a as String
                val replacement = pair.b as String
                val target = owner.a.d
                val msg = "'$memberName()' member of List is redundant in Kotlin and might be removed soon. Please use '$replacement()' stdlib extension instead"
                // For example, the pair (getFirst, first) gives the name first() and a message
                // that names both getFirst() and first().
                val name = "$replacement()"
                val annotation = m7.e_2.a(target, msg, name, "HIDDEN")
                val list = I6.o_2.c(annotation)
                return if (list.isEmpty()) m7.f_2.a_2.a else m7.g_2(list)
            }
            4 -> {
                val parent = context as K7.c_2
                val child = p1 as K7.c_2
                // Returns true only when child.d() is false and child.e() equals parent.
                return if (child.d() || child.e() != parent) false else true
            }
            5 -> {
                val primitiveType = context as i7.j_2
                val module = p1 as l7.C_2
                return module.n().h(k0_2.INVARIANT, primitiveType.u())
            }
            6 -> {
                val annotationContext = context as x7.c_2
                val annotation = p1 as B7.a_2
                return v7.c_2.b(annotation, annotationContext.a, annotationContext.c)
            }
            7 -> return (context as y7.h_2).O(p1 as K7.f_2)
            else -> {
                val scope = context as y7.n_2
                val name = p1 as K7.f_2
                val linkedHashSet = LinkedHashSet<Any?>((scope.f as a8.c_2.k_2).invoke(name) as Collection<Any?>)
                val results = LinkedHashMap<String?, MutableList<Any?>>()
                for (o in linkedHashSet) {
                    // Candidates are grouped by their x.a(o, 2) string; for example, keys A, A and
                    // B make one group of 2 and one group of 1.
                    val sig = x.a(o as S_2, 2)
                    val innerList = results.getOrPut(sig) { ArrayList() }
                    innerList.add(o)
                }
                for (list in results.values) {
                    // Only groups with more than one member are narrowed: their items leave the
                    // set, and the picks from N7.p_2.a are appended at the end.
                    if (list.size != 1) {
                        val selected = N7.p_2.a(list, y7.m_2.b) as Collection<Any?>
                        linkedHashSet.removeAll(list)
                        linkedHashSet.addAll(selected)
                    }
                }
                // scope.m sees the narrowed set before the resolver flattens it.
                scope.m(linkedHashSet, name)
                val resolver = scope.b
                val flattened = (resolver.c as x7.a_2).r.c(resolver, linkedHashSet)
                return I6.w.o0(flattened)
            }
        }
    }
}
