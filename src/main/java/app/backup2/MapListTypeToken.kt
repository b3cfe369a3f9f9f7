/*
 * Subclasses GenericTypeHolder fixed to List<Map<String, Any?>>, keeping that type argument in its
 * supertype.
 */
package app.backup2

import app.typeref.GenericTypeHolder

class MapListTypeToken : GenericTypeHolder<List<Map<String, Any?>>>()
