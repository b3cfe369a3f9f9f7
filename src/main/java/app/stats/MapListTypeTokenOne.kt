package app.stats

import app.typeref.TypeToken

/**
 * This subclass fixes TypeToken's type argument as List<Map<String, Any?>>.
 */
class MapListTypeTokenOne : TypeToken<List<Map<String, Any?>>>()
