package app.lineup

import app.typeref.a_2

/**
 * Subclassing keeps HashSet<String> as a_2's type argument at runtime.
 */
class StringSetTypeToken : a_2<HashSet<String>>()
