/*
 * Holds a private concurrent map and a static zero constant.
 */
package app.util

import java.util.concurrent.ConcurrentHashMap

private val registry = ConcurrentHashMap<Any, Any>()



@JvmField
val INITIAL_VALUE = 0
