package app.backup2

/**
 * Subclassing keeps the type argument Map<String, Any> available at runtime.
 */
class MapTypeToken : c4.a_2<Map<String, Any>>()
