package app.lineup

import app.typeref.TypeToken

/**
 * Subclassing keeps HashSet<String> as TypeToken's type argument at runtime.
 */
class StringSetTypeToken : TypeToken<HashSet<String>>()
