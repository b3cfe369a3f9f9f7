package app.ui5

import app.typeref.TypeToken

/**
 * The subclass records Int? as its generic superclass argument, readable at runtime.
 */
class IntegerHolder : TypeToken<Int?>()
