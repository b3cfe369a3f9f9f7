/*
 * Holds the same fixed type as MapListTypeToken, List<Map<String, Any?>>, but as a separate class.
 */
package app.backup2

import app.typeref.GenericTypeHolder

class MapListTypeTokenAlt : GenericTypeHolder<List<Map<String, Any?>>>()
