/*
 * Subclass that pins TypeToken's type argument to Map<String, Any?>.
 */
package app.squad

import app.typeref.TypeToken

class MapTypeToken : TypeToken<Map<String, Any?>>()
