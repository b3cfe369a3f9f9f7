/*
 * Subclass that captures Any? as a reflective type, which putSerializable passes to Gson.
 */
package app.ui5

import app.typeref.TypeToken

class ObjectTypeToken : TypeToken<Any?>()
