/*
 * Finds classes by id through the entries in items and exposes those entries as a list and an
 * adapter; findClass needs items to be a ClassList, and the other members need it to be an
 * ArrayList.
 */
package app.classlookup

import adapters.ClassAdapter
import adapters.MultiClassAdapter
import adapters.SingleClassAdapter
import app.classes.ClassEntry
import app.classes.ClassList
import deferred.resolution.ClassFinder
import deferred.resolution.KTypeRef
import deferred.resolution.ResolvedClass
import entries.ItemEntry
import app.util.ArrayListFactory
import naming.ClassId

class ClassIdResolver(@JvmField val items: Any) : ClassSource, ClassFinder {
    /**
     * Only KTypeRef entries of the id's package are asked, in list order; the first non-null
     * result wins and null means none of them knew the id.
     */
    override fun findClass(classId: ClassId): ResolvedClass? {
        val classEntries: List<ClassEntry> = ArrayListFactory.entriesOf(items as ClassList, classId.packageName)
        for (entry in classEntries) {
            if (entry is KTypeRef) {
                val resolvedClass = entry.finder.findClass(classId)
                if (resolvedClass != null) {
                    return resolvedClass
                }
            }
        }
        return null
    }

    /**
     * The first element is read unconditionally, so an empty list throws
     * IndexOutOfBoundsException.
     */
    override fun createAdapter(): ClassAdapter {
        val list = items as ArrayList<*>
        if ((list[0] as ItemEntry).isSingletonItem()) {
            return MultiClassAdapter(list)
        }
        return SingleClassAdapter(list)
    }

    override fun asList(): List<*> = items as ArrayList<*>

    /**
     * An empty list short-circuits to false on the size check without reading an element.
     */
    override fun isSingleton(): Boolean {
        val list = items as ArrayList<*>
        return list.size == 1 && (list[0] as ItemEntry).isSingletonItem()
    }
}
