package app.zallalin

import app.typeref.a_2

/**
 * Its b carries the Map<String, Any> type handed to Gson's fromJson.
 */
class MapTypeToken : a_2<Map<String, Any>>()
