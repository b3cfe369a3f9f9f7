/*
 * Collects annotation argument lists per class member into annotationMap. visitMember keys a
 * MemberAnnotationCollector by name.b() followed by s. The collector's b() hands each class id to
 * typeResolver.q along with the collector's own args list, and a() then stores that list.
 */
package app.metadata

import D7.e_2
import D7.k_2
import D7.u
import D7.w
import java.util.ArrayList
import java.util.HashMap

class AnnotationCollector(
    val typeResolver: e_2<Any?, Any?>,
    val annotationMap: HashMap<w, MutableList<Any?>>,
    val kotlinClass: u,
    map: HashMap<*, *>
) {
    fun visitMember(name: K7.f_2, s: String): MemberAnnotationCollector {
        val signature = name.b() + s
        val memberName = w(signature)
        return MemberAnnotationCollector(memberName)
    }

    open inner class AnnotationVisitorBase(val memberName: w) : u.c_2 {
        val args = ArrayList<Any?>()

        override fun b(classId: K7.b_2, source: q7.b_2): u.a_2? {
            return typeResolver.q(classId, source, args)
        }

        override fun a() {
            if (args.isNotEmpty()) {
                // Members without annotations get no key, and a later a() for the same key
                // replaces the stored list.
                annotationMap[memberName] = args
            }
        }
    }

    inner class MemberAnnotationCollector(memberName: w) : AnnotationVisitorBase(memberName) {
        // Аннотации параметра хранятся под ключом "<member>@<index>"
        fun visitParameterAnnotation(index: Int, classId: K7.b_2, source: q7.b_2): k_2? {
            val name = "${memberName.a}@$index"
            val parameterName = w(name)
            // Calls for the same index share one list, and that list stays in the map even if it
            // remains empty.
            val list = annotationMap.getOrPut(parameterName) { mutableListOf<Any?>() }
            return typeResolver.q(classId, source, list)
        }
    }
}
