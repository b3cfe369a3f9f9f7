package app.backup2

/**
 * Subclassing keeps the type argument ArrayList<String> available at runtime.
 */
class StringListTypeToken : c4.a_2<ArrayList<String>>()
