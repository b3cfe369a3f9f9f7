/*
 * Fixes Map<String, Any> as the type argument of a TypeToken subclass.
 */
package app.backup2

import app.typeref.TypeToken

class MapTypeToken : TypeToken<Map<String, Any>>()
