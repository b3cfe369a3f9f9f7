/*
 * Subclasses GenericTypeHolder fixed to ArrayList<Map<String, Any?>>, keeping that type argument
 * in its supertype.
 */
package app.backup2

import app.typeref.GenericTypeHolder

class MapArrayListTypeToken : GenericTypeHolder<ArrayList<Map<String, Any?>>>()
