// Stand-in for Realm Kotlin's storage engine (see Realm.kt in this folder): objects by class and
// primary key, persisted as JSON ({"ClassName": [{field: value}]}) in the app's files directory.
package io.realm.kotlin

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.realm.kotlin.internal.RealmInitializer
import io.realm.kotlin.query.RealmQuery
import io.realm.kotlin.types.BaseRealmObject
import io.realm.kotlin.types.TypedRealmObject
import io.realm.kotlin.types.annotations.Ignore
import io.realm.kotlin.types.annotations.PrimaryKey
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import kotlin.reflect.KClass

internal class RealmStore private constructor(override val configuration: RealmConfiguration, private val file: File?) : Realm, MutableRealm {
    private val objects = LinkedHashMap<Class<*>, LinkedHashMap<Any, Any>>()
    private var closed = false
    private var writing = false

    override fun <T : TypedRealmObject> query(clazz: KClass<T>, query: String, vararg args: Any?): RealmQuery<T> {
        @Suppress("UNCHECKED_CAST")
        val all = (objects[clazz.java]?.values?.toList() ?: emptyList()) as List<T>
        return RealmQuery(all).query(query, *args)
    }

    /**
     * Realm rolls back a write whose block throws; here, changes made before the exception stay in
     * memory, and only the save to the file is skipped.
     */
    override fun <R> writeBlocking(block: MutableRealm.() -> R): R = synchronized(this) {
        writing = true
        try {
            block().also { save() }
        } finally {
            writing = false
        }
    }

    override suspend fun <R> write(block: MutableRealm.() -> R): R = writeBlocking(block)

    /**
     * This only sets a flag that open() checks; queries and writes still work afterwards, where
     * Realm throws once a realm is closed.
     */
    override fun close() { closed = true }

    override fun isClosed() = closed

    /**
     * Changing the returned object outside a write is not rejected here, whereas Realm throws when
     * a managed object is changed outside a write transaction.
     */
    override fun <T : TypedRealmObject> copyToRealm(instance: T, updatePolicy: UpdatePolicy): T {
        checkWrite()
        val table = objects.getOrPut(instance.javaClass) { LinkedHashMap() }
        val key = primaryKey(instance) ?: Any()
        val existing = table[key]
        if (existing != null && updatePolicy == UpdatePolicy.ERROR) {
            throw IllegalArgumentException("Attempting to create an object of type '${instance.javaClass.simpleName}' with an existing primary key value '$key'.")
        }
        @Suppress("UNCHECKED_CAST")
        val managed = (existing ?: newInstance(instance.javaClass)) as T
        fields(instance.javaClass).forEach { it.set(managed, it.get(instance)) }
        table[key] = managed
        return managed
    }

    override fun <T : BaseRealmObject> findLatest(obj: T): T? {
        val table = objects[obj.javaClass] ?: return null
        @Suppress("UNCHECKED_CAST")
        return (primaryKey(obj)?.let { table[it] } ?: table.values.firstOrNull { it === obj }) as T?
    }

    override fun delete(deleteable: Any) {
        checkWrite()
        val items = if (deleteable is Iterable<*>) deleteable.toList() else listOf(deleteable)
        for (item in items) {
            val table = objects[item!!.javaClass] ?: continue
            table.entries.removeAll { it.value === item || (primaryKey(item) != null && it.key == primaryKey(item)) }
        }
    }

    override fun <T : TypedRealmObject> delete(schemaClass: KClass<T>) {
        checkWrite()
        objects.remove(schemaClass.java)
    }

    override fun deleteAll() {
        checkWrite()
        objects.clear()
    }

    private fun checkWrite() = check(writing) { "Changing Realm data can only be done on a live object from inside a write transaction." }

    private fun save() {
        val file = file ?: return
        val json = objects.entries.associate { (clazz, table) ->
            clazz.name to table.values.map { obj -> fields(clazz).associate { it.name to it.get(obj) } }
        }
        file.parentFile?.mkdirs()
        file.writeText(Gson().toJson(json))
    }

    private fun load(json: String) {
        val type = object : TypeToken<Map<String, List<Map<String, Any?>>>>() {}.type
        val data: Map<String, List<Map<String, Any?>>> = Gson().fromJson(json, type) ?: return
        val byName = configuration.schema.associateBy({ it.java.name }, { it.java }) + configuration.schema.associateBy({ it.java.simpleName }, { it.java })
        for ((name, rows) in data) {
            val clazz = byName[name] ?: continue
            val table = objects.getOrPut(clazz) { LinkedHashMap() }
            for (row in rows) {
                val obj = newInstance(clazz)
                for (field in fields(clazz)) {
                    if (row.containsKey(field.name)) field.set(obj, convert(row[field.name], field.type))
                }
                table[primaryKey(obj) ?: Any()] = obj
            }
        }
    }

    companion object {
        private val open = HashMap<String, RealmStore>()

        /**
         * Opening a name that is already open returns that same instance here, while Realm.open
         * gives a new instance on each call; the schema version is never checked, so no migration
         * runs.
         */
        fun open(configuration: RealmConfiguration): RealmStore = synchronized(open) {
            open[configuration.name]?.takeIf { !it.closed }?.let { return it }
            val context: Context? = RealmInitializer.context
            val file = context?.let { File(it.filesDir, configuration.name) }
            val store = RealmStore(configuration, file)
            val initial = configuration.initialRealmFile
            when {
                file != null && file.exists() -> store.load(file.readText())
                initial != null && context != null -> {
                    store.load(context.assets.open(initial).bufferedReader().use { it.readText() })
                    store.save()
                }
            }
            open[configuration.name] = store
            store
        }

        private val fieldCache = HashMap<Class<*>, List<Field>>()

        /** The persisted fields: declared, not static or transient, not @Ignore, no delegates. */
        fun fields(clazz: Class<*>): List<Field> = synchronized(fieldCache) {
            fieldCache.getOrPut(clazz) {
                generateSequence(clazz) { it.superclass }.takeWhile { it != Any::class.java }
                    .flatMap { it.declaredFields.asSequence() }
                    .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) }
                    .filter { !it.isAnnotationPresent(Ignore::class.java) && !it.name.endsWith("\$delegate") }
                    .onEach { it.isAccessible = true }
                    .toList()
            }
        }

        fun primaryKey(obj: Any): Any? = fields(obj.javaClass).firstOrNull { it.isAnnotationPresent(PrimaryKey::class.java) }?.get(obj)

        private fun newInstance(clazz: Class<*>): Any = clazz.getDeclaredConstructor().apply { isAccessible = true }.newInstance()

        private fun convert(value: Any?, type: Class<*>): Any? = when {
            value !is Number -> if (type == Char::class.javaPrimitiveType && value is String) value.firstOrNull() else value
            type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> value.toInt()
            type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> value.toLong()
            type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType -> value.toFloat()
            type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> value.toDouble()
            type == Short::class.javaPrimitiveType || type == Short::class.javaObjectType -> value.toShort()
            type == Byte::class.javaPrimitiveType || type == Byte::class.javaObjectType -> value.toByte()
            else -> value
        }
    }
}
