package app.ui5

import app.typeref.a_2

/**
 * Type token for Any?, passed to Gson by putSerializable.
 */
class ObjectTypeToken : a_2<Any?>()
