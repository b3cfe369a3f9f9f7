package app.backup2

/**
 * Subclassing keeps the type argument Map<String, Int> available at runtime.
 */
class IntMapTypeToken : c4.a_2<Map<String, Int>>()
