/*
 * Captures the generic type Map<String, Any> so that JSON parsing can target it through its type.
 */
package app.zallalin

import app.typeref.TypeToken

class MapTypeToken : TypeToken<Map<String, Any>>()
