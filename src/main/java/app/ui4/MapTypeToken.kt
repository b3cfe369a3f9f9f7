/*
 * Subclass fixing the TypeToken type argument to Map<String, Any?>.
 */
package app.ui4

import app.typeref.TypeToken

class MapTypeToken : TypeToken<Map<String, Any?>>()
