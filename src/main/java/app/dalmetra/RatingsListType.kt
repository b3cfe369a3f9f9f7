package app.dalmetra

import app.typeref.a_2

/**
 * An empty subclass whose only content is the type argument.
 */
class RatingsListType : a_2<List<Map<String, Any>>>()
