/*
 * Declares a TypeToken subclass that captures the full ArrayList<Int> type.
 */
package app.ui4

import app.typeref.TypeToken

class IntegerListTypeToken : TypeToken<ArrayList<Int>>()
