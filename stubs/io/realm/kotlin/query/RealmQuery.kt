// Stand-in for Realm Kotlin's queries (see ../Realm.kt): filters, sorts and limits the objects of
// one class with the query language subset the app writes (comparisons, AND/OR/NOT, parentheses,
// TRUEPREDICATE/FALSEPREDICATE, CONTAINS/BEGINSWITH/ENDSWITH/LIKE with [c], IN).
package io.realm.kotlin.query

import io.realm.kotlin.types.TypedRealmObject
import kotlin.reflect.KClass

enum class Sort { ASCENDING, DESCENDING }

class RealmResults<T> internal constructor(items: List<T>) : List<T> by items

class RealmSingleQuery<T> internal constructor(private val item: T?) {
    fun find(): T? = item
}

class RealmScalarQuery<T> internal constructor(private val value: T) {
    fun find(): T = value
}

class RealmScalarNullableQuery<T> internal constructor(private val value: T?) {
    fun find(): T? = value
}

/**
 * Each call filters, sorts, deduplicates or trims an in-memory list straight away and returns a
 * new query over the result, whereas Realm Kotlin builds the query lazily and evaluates it against
 * the database only when find() runs.
 */
class RealmQuery<T : TypedRealmObject> internal constructor(private val items: List<T>) {
    fun query(filter: String, vararg arguments: Any?): RealmQuery<T> {
        val predicate = Predicate.parse(filter, arguments.toList())
        return RealmQuery(items.filter { predicate.test(it) })
    }

    fun sort(property: String, sortOrder: Sort = Sort.ASCENDING): RealmQuery<T> {
        val comparator = Comparator<T> { a, b -> Predicate.compare(Predicate.valueOf(a, property), Predicate.valueOf(b, property)) }
        return RealmQuery(items.sortedWith(if (sortOrder == Sort.ASCENDING) comparator else comparator.reversed()))
    }

    fun distinct(property: String, vararg extraProperties: String): RealmQuery<T> =
        RealmQuery(items.distinctBy { item -> listOf(property, *extraProperties).map { Predicate.valueOf(item, it) } })

    fun limit(limit: Int): RealmQuery<T> = RealmQuery(items.take(limit))

    fun find(): RealmResults<T> = RealmResults(items)

    fun first(): RealmSingleQuery<T> = RealmSingleQuery(items.firstOrNull())

    fun count(): RealmScalarQuery<Long> = RealmScalarQuery(items.size.toLong())

    fun <R : Any> max(property: String, type: KClass<R>): RealmScalarNullableQuery<R> = extreme(property, type, 1)

    fun <R : Any> min(property: String, type: KClass<R>): RealmScalarNullableQuery<R> = extreme(property, type, -1)

    private fun <R : Any> extreme(property: String, type: KClass<R>, sign: Int): RealmScalarNullableQuery<R> {
        val value = items.map { Predicate.valueOf(it, property) }.filterNotNull()
            .reduceOrNull { a, b -> if (Predicate.compare(a, b) * sign >= 0) a else b }
        @Suppress("UNCHECKED_CAST")
        return RealmScalarNullableQuery(value?.let { Predicate.convert(it, type.javaObjectType) } as R?)
    }
}
