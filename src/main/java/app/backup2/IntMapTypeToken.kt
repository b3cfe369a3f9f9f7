/*
 * Fixes Map<String, Int> as the type argument of a TypeToken subclass.
 */
package app.backup2

import app.typeref.TypeToken

class IntMapTypeToken : TypeToken<Map<String, Int>>()
