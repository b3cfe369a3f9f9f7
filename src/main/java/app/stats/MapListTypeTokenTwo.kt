package app.stats

import app.typeref.a_2

/**
 * This subclass fixes a_2's type argument as List<Map<String, Any?>>.
 */
class MapListTypeTokenTwo : a_2<List<Map<String, Any?>>>()
