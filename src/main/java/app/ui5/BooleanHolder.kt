/*
 * A TypeToken subclass whose supertype carries the type Boolean?.
 */
package app.ui5

import app.typeref.TypeToken

class BooleanHolder : TypeToken<Boolean?>()
